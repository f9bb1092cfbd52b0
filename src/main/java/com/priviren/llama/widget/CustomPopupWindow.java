/*
 * Shows a small bubble with cancel and delete buttons positioned above an anchor view, leaving
 * each button's action to subclasses. The constructor inflates the layout, computes the offsets
 * from the anchor's current size and builds the popup once. A tap on either button runs the
 * matching abstract callback and then dismisses the bubble; show and dismiss reuse the same popup.
 */
package com.priviren.llama.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.priviren.llama.R;
import com.priviren.llama.android.util.DensityUtil;

public abstract class CustomPopupWindow implements View.OnClickListener {

    private View anchor;

    private final int xOffset;

    private final int yOffset;

    private PopupWindow popupWindow;

    public CustomPopupWindow(final Context context, final View anchor) {
        super();
        this.anchor = anchor;
        final View view = View.inflate(context, R.layout.list_view_pop_bubble, null);
        final RadioButton btnCancel = (RadioButton) view.findViewById(R.id.btnCancel);
        final RadioButton btnDel = (RadioButton) view.findViewById(R.id.btnDel);
        // The bubble is 100 by 50 dp, converted to pixels for the current screen density.
        final int width = DensityUtil.dip2px(context, 100f);
        final int height = DensityUtil.dip2px(context, 50f);
        // centre the bubble horizontally above the anchor
        xOffset = anchor.getWidth() / 2 - width / 2;
        // Anchor size is read at construction, so the anchor should already be laid out; since
        // showAsDropDown places the popup below the anchor, moving up by anchor height plus popup
        // height puts it above, e.g. a 40 px anchor and 150 px popup give -190.
        yOffset = -anchor.getHeight() - height;
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        bindButtons(btnCancel, btnDel);
    }

    private void bindButtons(final RadioButton btnCancel, final RadioButton btnDel) {
        btnCancel.setOnClickListener(this);
        btnDel.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                onCancelClick();
                break;
            case R.id.btnDel:
                onDeleteClick();
                break;
            default:
                break;
        }
        // Runs after any click, including ids not matched above.
        popupWindow.dismiss();
    }

    public void show() {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public abstract void onCancelClick();

    public abstract void onDeleteClick();

}
