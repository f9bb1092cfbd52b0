package com.dorridex.lib.adapter.recyclerview.support;

import com.dorridex.lib.adapter.recyclerview.MultiItemTypeSupport;

class SectionAdapter$3 implements MultiItemTypeSupport {
	final SectionAdapter adapter;
	final MultiItemTypeSupport support;

	SectionAdapter$3(SectionAdapter adapter, MultiItemTypeSupport support) {
		this.adapter = adapter;
		this.support = support;
	}

	@Override
	public int getLayoutId(int itemType) {
		return itemType == 0?adapter.sectionSupport.getSectionType():this.support.getLayoutId(itemType);
	}

	@Override
	public int getItemViewType(int position, Object item) {
		// The wrapped support sees data indexes, not adapter positions.
		int dataPosition = adapter.getDataPosition(position);
		// Header positions return 0 before the wrapped support is consulted.
		return adapter.sectionPositions.values().contains(Integer.valueOf(position))?0:this.support.getItemViewType(dataPosition, item);
	}
}
