package com.dorridex.lib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.android.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

/**
 * RecyclerView 通用 ViewHolder：按 id 缓存子 View，记住自己的布局 id
 */
public class ViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private final Context context;
	private final int layoutId;

	public ViewHolder(Context context, View itemView, int layoutId) {
		super(itemView);
		this.context = context;
		this.layoutId = layoutId;
	}

	public static ViewHolder get(Context context, ViewGroup parent, int layoutId) {
		View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new ViewHolder(context, itemView, layoutId);
	}

	public int getLayoutId() {
		return layoutId;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	/**
	 * 加载网络图片，加载中和失败时显示 placeholder；url 为空时直接显示 placeholder
	 */
	public ViewHolder setImageUrl(int viewId, String url, int placeholder) {
		ImageView iv = getView(viewId);
		if (TextUtils.isEmpty(url)) {
			iv.setImageResource(placeholder);
		} else {
			Picasso.with(context).load(url).placeholder(placeholder).error(placeholder).into(iv);
		}
		return this;
	}

	/**
	 * 同 setImageUrl，图片裁成圆角头像
	 */
	public ViewHolder setHeaderImageUrl(int viewId, String url, int placeholder) {
		ImageView iv = getView(viewId);
		if (TextUtils.isEmpty(url)) {
			iv.setImageResource(placeholder);
		} else {
			Picasso.with(context).load(url).placeholder(placeholder).error(placeholder)
					.transform(new RoundedTransformation(200, 0)).into(iv);
		}
		return this;
	}
}
