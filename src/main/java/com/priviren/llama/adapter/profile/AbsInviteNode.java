/*
 * Base for rows of the invite list: subclasses give a view type, a layout, selectability and a row
 * view. They share loadImage, which rounds the image and falls back to a resource. Subclasses
 * return the type codes 0 to 3 for label, followed, unfollowed and unregistered-contact rows.
 */
package com.priviren.llama.adapter.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priviren.llama.android.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public abstract class AbsInviteNode {
    protected final int TYPE_LABEL = 0;
    protected final int TYPE_FOLLOWED = 1;
    protected final int TYPE_UNFOLLOW = 2;
    protected final int TYPE_UNREGISTER = 3;
    private RoundedTransformation transformation = new RoundedTransformation(200, 0);

    public abstract int getViewType();

    protected abstract int getLayoutResId();

    protected abstract boolean isSelectable();

    public abstract View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition);

    /**
     * An empty URL loads the fallback directly, without cancelling. A non-empty URL first cancels
     * the view's pending request, then fits, center-crops and rounds the image, using the resource
     * on error.
     */
    protected void loadImage(Context context, String url, int id, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(id).transform(transformation).into(imageView);
        } else {
            Picasso.with(context).cancelRequest(imageView);
            Picasso.with(context).load(url).error(id).fit().centerCrop().transform(transformation).into(imageView);
        }
    }
}
