/*
 * Connects the profile screen's layout to its fragment. bind finds each view by id in source,
 * stores eleven of them in the fragment's fields, and sends clicks from twelve views to the
 * fragment's single onClick, which tells them apart by view id. unbind clears the same eleven
 * fields and nothing else, so the click listeners stay on the views until those views are
 * discarded. bind must run before the fragment reads any of these fields.
 */
package com.priviren.llama.fragment.module;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.priviren.llama.R;

public class ProfileFragment$$ViewBinder<T extends com.priviren.llama.fragment.module.ProfileFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If a view id is missing from source, findRequiredView fails with the
   * quoted description in its message, so the layout must contain all fifteen ids used here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rlHeaderContainer, "field 'mRlHeaderContainer'");
    // castView converts the found view to the field's declared type. If the layout holds a view of
    // another class, it fails with the same description.
    target.headerContainer = finder.castView(view, R.id.rlHeaderContainer, "field 'mRlHeaderContainer'");
    view = finder.findRequiredView(source, R.id.txtBalance, "field 'mTxtBalance'");
    target.balanceText = finder.castView(view, R.id.txtBalance, "field 'mTxtBalance'");
    view = finder.findRequiredView(source, R.id.txtSign, "field 'mTxtSign' and method 'onClick'");
    target.signText = finder.castView(view, R.id.txtSign, "field 'mTxtSign'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending.
    // Every clickable view here gets that behaviour and forwards to the same target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtFen, "field 'mTxtFen' and method 'onClick'");
    target.fansText = finder.castView(view, R.id.txtFen, "field 'mTxtFen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtFocus, "field 'mTxtFocus' and method 'onClick'");
    target.focusText = finder.castView(view, R.id.txtFocus, "field 'mTxtFocus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtUsername, "field 'mTxtUsername' and method 'onClick'");
    target.usernameText = finder.castView(view, R.id.txtUsername, "field 'mTxtUsername'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtActor, "field 'mTxtActor' and method 'onClick'");
    target.actorText = finder.castView(view, R.id.txtActor, "field 'mTxtActor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txtDirector, "field 'mTxtDirector' and method 'onClick'");
    target.directorText = finder.castView(view, R.id.txtDirector, "field 'mTxtDirector'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The gender icon is stored but gets no listener, unlike the header and play images after it.
    view = finder.findRequiredView(source, R.id.img_sex, "field 'mImgSex'");
    target.sexImage = finder.castView(view, R.id.img_sex, "field 'mImgSex'");
    view = finder.findRequiredView(source, R.id.imgHeader, "field 'mImgHeader' and method 'onClick'");
    target.headerImage = finder.castView(view, R.id.imgHeader, "field 'mImgHeader'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imgPlay, "field 'mImgPay' and method 'onClick'");
    target.playImage = finder.castView(view, R.id.imgPlay, "field 'mImgPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last four views only get click listeners and no field, but their lookup is still
    // required, so the layout must contain them.
    view = finder.findRequiredView(source, R.id.imgVideoUpload, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imgSetting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rlBalance, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rlOrder, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are nulled. After this the fragment must not touch these eleven views until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.headerContainer = null;
    target.balanceText = null;
    target.signText = null;
    target.fansText = null;
    target.focusText = null;
    target.usernameText = null;
    target.actorText = null;
    target.directorText = null;
    target.sexImage = null;
    target.headerImage = null;
    target.playImage = null;
  }
}
