/*
 * Base class for ListView adapters backed by a List, with helpers that load images into an
 * ImageView through Picasso. Subclasses supply getView and use items, context and inflater
 * directly; the count, item lookup and ids all come from list positions. The loaders differ in
 * their fallback drawable, in whether the image is fitted and center-cropped, and in whether the
 * shared RoundedTransformation is applied.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.priviren.llama.android.util.RoundedTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;

    /**
     * One transformation instance is reused by every rounded load this adapter issues.
     */
    protected RoundedTransformation transformation = new RoundedTransformation(200,0);

    /**
     * Kept by reference, not copied, so changes to the caller's list appear after
     * notifyDataSetChanged.
     */
    public List<T> items;
    public Context context;

    public CommonAdapter(Context context, List<T> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    protected void loadImage(Context context, String url, ImageView iv) {
        // An empty string becomes null because Picasso throws on an empty path but accepts null.
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        // Cancels any pending load into this recycled view, so an earlier row's image cannot
        // arrive after the new one.
        Picasso.with(context).cancelRequest(iv);
        Picasso.with(context).load(url).error(R.drawable.message_recv_default)
                .fit().centerCrop().transform(transformation).into(iv);
    }

    /**
     * With no url, the placeholder resource itself is drawn, rounded but not fitted. With a url,
     * resId serves only as the error fallback.
     */
    protected void loadImageWithPlaceholder(Context context, String url, int resId, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(resId).transform(transformation).into(iv);
        } else {
            Picasso.with(context).cancelRequest(iv);
            Picasso.with(context).load(url).error(resId).fit().centerCrop().transform(transformation).into(iv);
        }
    }

    /**
     * Uses the same branching as loadImageWithPlaceholder but without the rounded transformation.
     */
    protected void loadImageWithError(Context context, String url, int resId, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(resId).into(iv);
        } else {
            Picasso.with(context).cancelRequest(iv);
            Picasso.with(context).load(url).error(resId).fit().centerCrop().into(iv);
        }
    }

    protected void loadIconImage(Context context, String url, ImageView iv) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        Picasso.with(context).cancelRequest(iv);
        Picasso.with(context).load(url).error(R.drawable.icon_llama).into(iv);
    }

    /**
     * Loads at natural size with no fit, crop or rounding. Passing hasError as false sets no
     * fallback drawable for a failed load.
     */
    protected void loadImageOptional(Context context, String url, ImageView iv, boolean hasError) {
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        Picasso.with(context).cancelRequest(iv);
        RequestCreator request = Picasso.with(context).load(url);
        if (hasError) {
            request.error(R.drawable.icon_llama);
        }
        request.into(iv);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
