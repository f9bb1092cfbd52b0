/*
 * Renders a section header in the invite list that shows only the label text given at
 * construction.
 */
package com.priviren.llama.adapter.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;

public class InviteLabelNode extends AbsInviteNode {
    private String label;

    public InviteLabelNode(String label) {
        this.label = label;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_invite_label;
    }

    @Override
    protected boolean isSelectable() {
        // Returns false so the header, unlike the contact rows, is reported as not selectable.
        return false;
    }

    @Override
    public int getViewType() {
        return TYPE_LABEL;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(), currentPosition);
        // No image is loaded here, so the header layout only needs the title view.
        TextView text = holder.<TextView>findView(R.id.txtTitle);
        text.setText(label);
        return holder.getRootView();
    }
}
