package com.dorridex.lib.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorridex.lib.adapter.ViewHolder;

import java.util.List;

/**
 * 多布局 RecyclerView 适配器：类型与布局由 MultiItemTypeSupport 给出，子类在 convert 中绑定数据
 */
public abstract class MultiItemCommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

	protected Context context;
	protected List<T> datas;
	/** 单一布局时的布局 id；SectionAdapter 的类型支持也读它 */
	public int layoutId;
	protected MultiItemTypeSupport<T> itemTypeSupport;

	public MultiItemCommonAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
		this.context = context;
		this.datas = datas;
		this.itemTypeSupport = multiItemTypeSupport;
	}

	public abstract void convert(ViewHolder holder, T t);

	@Override
	public int getItemViewType(int position) {
		return itemTypeSupport.getItemViewType(position, datas.get(position));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return ViewHolder.get(context, parent, itemTypeSupport.getLayoutId(viewType));
	}

	/**
	 * position 为数据下标
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		convert(holder, datas.get(position));
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	/**
	 * 该位置是否可点击
	 */
	protected boolean isEnabled(int position) {
		return true;
	}

	/**
	 * holder 对应的数据下标
	 */
	protected int getHolderDataPosition(RecyclerView.ViewHolder holder) {
		return holder.getAdapterPosition();
	}
}
