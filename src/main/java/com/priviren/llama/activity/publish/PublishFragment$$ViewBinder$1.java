package com.priviren.llama.activity.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for imgPublishTextScript. ButterKnife's debouncing base drops repeat clicks that
 * come in before the first one is handled.
 */
class PublishFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  final PublishFragment$$ViewBinder binder;
  final PublishFragment target;
  
  PublishFragment$$ViewBinder$1(PublishFragment$$ViewBinder binder, PublishFragment target)
  {
    this.binder = binder;
    this.target = target;
  }
  
  @Override
  public void doClick(View view)
  {
    this.target.onClick(view);
  }
}
