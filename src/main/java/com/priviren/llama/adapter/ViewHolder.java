/*
 * Caches a row's inflated root view and its child views for list adapters. obtain either inflates
 * a new root and tags it with a fresh holder, or reads the holder back from a recycled view's tag.
 * findView then looks up each id once and serves later calls from the cache.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private View rootView;

    private SparseArray<View> views;

    private int position;

    public ViewHolder(Context context, ViewGroup parent, int layout, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        // Inflating with a null root drops the layout's root params, so callers that need a size
        // must set them, as HomeSearchAdapter does.
        rootView = LayoutInflater.from(context).inflate(layout, null);
        rootView.setTag(this);
    }

    /**
     * A non-null converView must have been created by this class, because its tag is cast to
     * ViewHolder.
     */
    public static ViewHolder obtain(Context context, View converView,
                                    ViewGroup parent, int layout, int position) {
        ViewHolder holder = null;
        if (converView == null) {
            holder = new ViewHolder(context, parent, layout, position);
        } else {
            holder = (ViewHolder) converView.getTag();
            holder.position = position;

        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
