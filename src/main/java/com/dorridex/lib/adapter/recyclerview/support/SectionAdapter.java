/*
 * Lays a list out in groups, inserting a header row before the first item of each distinct title
 * that SectionSupport returns. computeSections records each header's adapter position in
 * sectionPositions. getItemCount, getDataPosition and both type supports read that map to tell
 * headers from items and to turn an adapter position into an index into datas. Headers use view
 * type 0, and other rows use either a single layout id or a wrapped MultiItemTypeSupport. The map
 * is rebuilt at construction and on each full data-set change.
 */
package com.dorridex.lib.adapter.recyclerview.support;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.dorridex.lib.adapter.ViewHolder;
import com.dorridex.lib.adapter.recyclerview.MultiItemCommonAdapter;
import com.dorridex.lib.adapter.recyclerview.MultiItemTypeSupport;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 实现带有Section功能的RecyclerAdapter
 */
public abstract class SectionAdapter<T> extends MultiItemCommonAdapter<T> {

	/**
	 * Both type supports return 0 for header rows, so a wrapped support that returned 0 for an
	 * item would have that item bound as a header.
	 */
	private static final int sectionType = 0;
	SectionSupport sectionSupport;
	private MultiItemTypeSupport<T> typeSupport;
	LinkedHashMap<String, Integer> sectionPositions;

	public SectionAdapter(Context context, int layoutId,
						  MultiItemTypeSupport multiItemTypeSupport, List<T> datas,
						  SectionSupport sectionSupport) {
		// The type support is passed as null because it needs this adapter; initTypeSupport builds
		// it and it is stored right after. computeSections needs sectionSupport to be set first.
		super(context, datas, null);
		this.layoutId = layoutId;
		initTypeSupport(layoutId, multiItemTypeSupport);
		itemTypeSupport = typeSupport;
		this.sectionSupport = sectionSupport;
		sectionPositions = new LinkedHashMap<String, Integer>();
		computeSections();
		registerAdapterDataObserver(dataObserver);
	}

	public SectionAdapter(Context context, int layoutId, List<T> datas,
						  SectionSupport sectionSupport) {
		this(context, layoutId, null, datas, sectionSupport);
	}

	public SectionAdapter(Context context,
						  MultiItemTypeSupport multiItemTypeSupport, List<T> datas,
						  SectionSupport sectionSupport) {
		this(context, -1, multiItemTypeSupport, datas, sectionSupport);
	}

	final RecyclerView.AdapterDataObserver dataObserver = new SectionDataObserver(this);

	/**
	 * 初始化TypeSUpport
	 */
	private void initTypeSupport(int layoutId,
								 MultiItemTypeSupport multiItemTypeSupport) {
		if (layoutId != -1) {
			typeSupport = new SingleLayoutTypeSupport(this);
		} else {
			if (multiItemTypeSupport == null) {
				throw new RuntimeException(
						"layoutId or MultiItemTypeSupport must set one.");
			}
			typeSupport = new WrappedTypeSupport(this, multiItemTypeSupport);
		}
	}

	@Override
	protected boolean isEnabled(int position) {
		// With any data, position 0 always holds the first header, since the first item's title is
		// recorded at 0 + 0.
		return position == 0 ? false : super.isEnabled(position);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// The constructor already registered the observer; removing it first keeps it from being
		// added twice, which RecyclerView rejects with an exception.
		unregisterAdapterDataObserver(dataObserver);
		registerAdapterDataObserver(dataObserver);
	}

	/**
	 * 根据当前列表信息计算Section，并标记section
	 */
	public void computeSections() {
		// A header goes at i plus the number of headers placed before it: titles A, A, B, B, B
		// give A at 0 and B at 2 + 1 = 3. A title that comes back after another title gets no
		// second header.
		int sectionCount = 0;
		int listSize = datas.size();
		sectionPositions.clear();
		for (int i = 0; i < listSize; i++) {
			String sectionTitle = sectionSupport.getSectionTitle(datas.get(i));
			if (!sectionPositions.containsKey(sectionTitle)) {
				sectionPositions.put(sectionTitle, i + sectionCount);
				++sectionCount;
			}
		}
	}

	/**
	 * 获取item总数，包括分组数量
	 */
	@Override
	public int getItemCount() {
		return super.getItemCount() + sectionPositions.size();
	}

	/**
	 * 获取某一指定位置的数据索引
	 */
	public int getDataPosition(int position) {
		// Subtracts the headers that come before position. With headers at 0 and 3, position 4
		// maps to 4 - 2 = 2. Header 3 maps to 3 - 1 = 2, the first item of its section, whose
		// title onBindViewHolder shows.
		int invalidCount = 0;
		Iterator<Map.Entry<String, Integer>> iterator = sectionPositions.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Integer> entry = iterator.next();
			if (entry.getValue() < position) {
				++invalidCount;
			}
		}
		return position - invalidCount;
	}

	@Override
	protected int getHolderDataPosition(RecyclerView.ViewHolder holder) {
		return getDataPosition(holder.getAdapterPosition());
	}

	@Override
	public int getItemViewType(int position) {
		return itemTypeSupport.getItemViewType(position, null);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		int dataPosition = getDataPosition(position);
		if (holder.getItemViewType() == sectionType) {
			holder.setText(
					sectionSupport.getSectionLayoutId(),
					sectionSupport
							.getSectionTitle(datas.get(dataPosition)));
		} else {
			super.onBindViewHolder(holder, dataPosition);
		}
	}

	/**
	 * Only onChanged is overridden, so range notifications leave sectionPositions unchanged.
	 */
	private static class SectionDataObserver extends RecyclerView.AdapterDataObserver {
		final SectionAdapter adapter;

		SectionDataObserver(SectionAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onChanged() {
			super.onChanged();
			adapter.computeSections();
		}
	}

	private static class SingleLayoutTypeSupport implements MultiItemTypeSupport {
		final SectionAdapter adapter;

		SingleLayoutTypeSupport(SectionAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public int getLayoutId(int itemType) {
			return itemType == 0?adapter.sectionSupport.getSectionType():adapter.layoutId;
		}

		@Override
		public int getItemViewType(int position, Object item) {
			this.adapter.getDataPosition(position);
			return adapter.sectionPositions.values().contains(Integer.valueOf(position))?0:1;
		}
	}

	private static class WrappedTypeSupport implements MultiItemTypeSupport {
		final SectionAdapter adapter;
		final MultiItemTypeSupport support;

		WrappedTypeSupport(SectionAdapter adapter, MultiItemTypeSupport support) {
			this.adapter = adapter;
			this.support = support;
		}

		@Override
		public int getLayoutId(int itemType) {
			return itemType == 0?adapter.sectionSupport.getSectionType():this.support.getLayoutId(itemType);
		}

		@Override
		public int getItemViewType(int position, Object item) {
			int dataPosition = adapter.getDataPosition(position);
			// Item rows ask the wrapped support using the index into datas, not the adapter
			// position.
			return adapter.sectionPositions.values().contains(Integer.valueOf(position))?0:this.support.getItemViewType(dataPosition, item);
		}
	}
}
