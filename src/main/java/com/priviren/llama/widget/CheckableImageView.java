/*
 * An ImageView that keeps a checked flag and adds the checked drawable state while the flag is
 * set, so state-list drawables can change with it. setChecked and toggle both go through one path
 * that refreshes the drawable state only when the flag actually changes.
 */
package com.priviren.llama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckableImageView extends ImageView implements Checkable {
    /**
     * Checked State Set
     */
    private static final int[] CHECKED_STATE = new int[] { android.R.attr.state_checked };

    private boolean checked = false;

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the single checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean chk) {
        // Equal values return early, avoiding a redundant drawable refresh.
        if (this.checked != chk) {
            this.checked = chk;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

}
