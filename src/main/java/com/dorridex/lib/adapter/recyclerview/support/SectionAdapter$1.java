package com.dorridex.lib.adapter.recyclerview.support;

import android.support.v7.widget.RecyclerView;

class SectionAdapter$1 extends RecyclerView.AdapterDataObserver {
	final SectionAdapter adapter;

	SectionAdapter$1(SectionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		// Rebuild header positions whenever the whole data set is reported changed.
		adapter.computeSections();
	}
}
