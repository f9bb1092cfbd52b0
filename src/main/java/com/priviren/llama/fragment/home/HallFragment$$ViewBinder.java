/*
 * Connects HallFragment's recyclerView field to the layout view with id mEmptyRecyclerView. bind
 * fails through findRequiredView when that view is absent, and unbind clears the field so the
 * fragment stops holding the view.
 */
package com.priviren.llama.fragment.home;

import android.view.View;

import butterknife.ButterKnife;

import com.dorridex.lib.adapter.recyclerview.EmptyRecyclerView;
import com.priviren.llama.R;

public class HallFragment$$ViewBinder<T extends HallFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mEmptyRecyclerView, "field 'mEmptyRecyclerView'");
    target.recyclerView = (EmptyRecyclerView) finder.castView(view, R.id.mEmptyRecyclerView, "field 'mEmptyRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
