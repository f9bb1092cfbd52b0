package com.dorridex.lib.adapter.recyclerview.support;

/**
 * 分组接口
 */
public interface SectionSupport<T> {

	/**
	 * 指定Section的布局ID
	 */
	int getSectionType();

	/**
	 * 指定Section中显示标题的控件ID
	 */
	int getSectionLayoutId();

	/**
	 * 返回每项所属分组的标题
	 */
	String getSectionTitle(T t);

}
