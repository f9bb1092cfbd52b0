package com.priviren.llama.activity.publish;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for imgPublishCamera. It forwards to the same onClick, which tells the two
 * buttons apart by view id.
 */
class PublishFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  final PublishFragment$$ViewBinder binder;
  final PublishFragment target;
  
  PublishFragment$$ViewBinder$2(PublishFragment$$ViewBinder binder, PublishFragment target)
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
