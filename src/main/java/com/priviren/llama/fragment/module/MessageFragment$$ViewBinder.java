/*
 * Finds the view with id lvMessageRecv and assigns it to MessageFragment's listView, with
 * ButterKnife throwing if the id is missing, and unbind sets that field back to null.
 */
package com.priviren.llama.fragment.module;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.priviren.llama.R;

public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.lvMessageRecv, "field 'mLvMessageRecv'");
    target.listView = (ListView) finder.castView(view, R.id.lvMessageRecv, "field 'mLvMessageRecv'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
