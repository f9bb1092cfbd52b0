/*
 * Defines the base for message-list rows: each subclass reports a view type, a layout resource and
 * whether it is selectable, and builds its own row view in createItemView. This base supplies
 * shared Picasso image loaders for subclasses to call while binding a row. The loaders differ in
 * their fallback image and in whether the shared rounded transformation, fit and center-crop are
 * applied.
 */
package com.priviren.llama.adapter.message.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.priviren.llama.android.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

public abstract class AbsMessageCategoryTypeNode {

    /**
     * View-type codes that subclasses return from getViewType; the four values 0 to 3 are
     * distinct, so each row kind can be told apart by its type.
     */
    protected static final int TYPE_PRAISE = 0;
    protected static final int TYPE_COMMENT = 1;
    protected static final int TYPE_ORDER = 2;
    protected static final int TYPE_DETAIL = 3;

    protected static final int TYPE_EXTRA_1 = 0;
    protected static final int TYPE_EXTRA_2 = 0;
    protected static final int TYPE_EXTRA_3 = 0;

    /**
     * A single instance reused by every loader below that rounds its image.
     */
    private RoundedTransformation transformation = new RoundedTransformation(200, 0);

    public abstract int getViewType();

    protected abstract int getLayoutResId();

    protected abstract boolean isSelectable();

    public abstract View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int currentPosition);

    /**
     * With no URL, loads the fallback resource directly. Otherwise it first cancels any pending
     * request on the view, so a recycled row does not get an image meant for an earlier item, then
     * loads the URL and uses the resource on error.
     */
    protected void loadImage(Context context, String url, int id, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(id).transform(transformation).into(imageView);
        } else {
            Picasso.with(context).cancelRequest(imageView);
            Picasso.with(context).load(url).error(id).fit().centerCrop().transform(transformation).into(imageView);
        }
    }

    protected void loadResourceImage(Context context, int sourceId, int placeholderSource, ImageView imageView) {
        Picasso.with(context).cancelRequest(imageView);
        Picasso.with(context).load(sourceId).error(placeholderSource).fit().centerCrop().transform(transformation).into(imageView);
    }

    /**
     * Empty strings become null because Picasso rejects an empty path but accepts null. The
     * default received-message drawable is the error image.
     */
    protected void loadImageOrDefault(Context context, String imageUrl, ImageView imgHeader) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = null;
        }
        Picasso.with(context).cancelRequest(imgHeader);
        Picasso.with(context).load(imageUrl).error(R.drawable.message_recv_default).fit().centerCrop().transform(transformation).into(imgHeader);
    }

    /**
     * Uses the same empty-to-null step, but falls back to the app icon and skips the
     * transformation, fit and crop, so the image keeps its own size and shape.
     */
    protected void loadImageWithIcon(Context context, String imageUrl, ImageView imgHeader) {
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = null;
        }
        Picasso.with(context).cancelRequest(imgHeader);
        Picasso.with(context).load(imageUrl).error(R.drawable.icon_llama).into(imgHeader);
    }

    /**
     * Works like loadImage but never applies the rounded transformation. An empty URL loads the
     * placeholder without cancelling earlier requests.
     */
    protected void loadImageOrPlaceholder(Context context, String url, int placeholderResId, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(placeholderResId).into(imageView);
        } else {
            Picasso.with(context).cancelRequest(imageView);
            Picasso.with(context).load(url).error(placeholderResId).fit().centerCrop().into(imageView);
        }
    }
}
