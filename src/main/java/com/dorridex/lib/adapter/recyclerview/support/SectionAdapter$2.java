package com.dorridex.lib.adapter.recyclerview.support;

import com.dorridex.lib.adapter.recyclerview.MultiItemTypeSupport;

class SectionAdapter$2 implements MultiItemTypeSupport {
	final SectionAdapter adapter;

	SectionAdapter$2(SectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getLayoutId(int itemType) {
		// Type 0 gets the section layout; all data rows share one layoutId.
		return itemType == 0?adapter.sectionSupport.getSectionType():adapter.layoutId;
	}

	@Override
	public int getItemViewType(int position, Object item) {
		this.adapter.getDataPosition(position);
		// Stored header positions are type 0.
		return adapter.sectionPositions.values().contains(Integer.valueOf(position))?0:1;
	}
}
