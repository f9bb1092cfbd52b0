package com.priviren.llama.activity.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.priviren.llama.R;

/**
 * Both views are looked up as required, so a layout missing either id fails at bind time. unbind
 * has nothing to clear because no view fields are kept.
 */
public class PublishFragment$$ViewBinder<T extends PublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View textScriptView = finder.findRequiredView(source, R.id.imgPublishTextScript, "method 'onClick'");
    textScriptView.setOnClickListener(new PublishFragment$$ViewBinder$1(this, target));
    View cameraView = finder.findRequiredView(source, R.id.imgPublishCamera, "method 'onClick'");
    cameraView.setOnClickListener(new PublishFragment$$ViewBinder$2(this, target));
  }
  
  @Override
  public void unbind(T target) {}
}
