package com.dorridex.lib.adapter.recyclerview;

/**
 * 多布局支持：每个位置的类型，以及每种类型的布局
 */
public interface MultiItemTypeSupport<T> {

	int getLayoutId(int itemType);

	int getItemViewType(int position, T t);
}
