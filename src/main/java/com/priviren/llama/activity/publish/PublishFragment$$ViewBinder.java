package com.priviren.llama.activity.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.priviren.llama.R;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Both views are looked up as required, so a layout missing either id fails at bind time. unbind
 * has nothing to clear because no view fields are kept.
 */
public class PublishFragment$$ViewBinder<T extends PublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View textScriptView = finder.findRequiredView(source, R.id.imgPublishTextScript, "method 'onClick'");
    textScriptView.setOnClickListener(new PublishClick(this, target));
    View cameraView = finder.findRequiredView(source, R.id.imgPublishCamera, "method 'onClick'");
    cameraView.setOnClickListener(new PublishClick(this, target));
  }
  
  @Override
  public void unbind(T target) {}

  /**
   * Click listener for imgPublishTextScript and imgPublishCamera. ButterKnife's debouncing base
   * drops repeat clicks that come in before the first one is handled; onClick tells the two buttons
   * apart by view id.
   */
  private static class PublishClick extends DebouncingOnClickListener {
    final PublishFragment$$ViewBinder binder;
    final PublishFragment target;

    PublishClick(PublishFragment$$ViewBinder binder, PublishFragment target)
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
}
