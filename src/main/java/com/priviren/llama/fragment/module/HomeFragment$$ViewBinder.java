/*
 * Binds HomeFragment's view pager and its two tab labels by id, and sends taps on either label to
 * the fragment's onClick through a debouncing click listener. findRequiredView makes ButterKnife
 * throw if any id is missing from the inflated layout, and the quoted strings only name the field
 * or method in that error.
 */
package com.priviren.llama.fragment.module;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priviren.llama.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, R.id.txtActor, "field 'mTxtActor' and method 'onClick'");
    target.actorText = (TextView) finder.castView(view, R.id.txtActor, "field 'mTxtActor'");
    // DebouncingOnClickListener drops further clicks that arrive immediately after one it has
    // already handled, so a double tap switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.txtDirector, "field 'mTxtDirector' and method 'onClick'");
    target.directorText = (TextView) finder.castView(view, R.id.txtDirector, "field 'mTxtDirector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clearing the three fields drops the fragment's references to the destroyed views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.actorText = null;
    target.directorText = null;
  }
}
