/*
 * Binds a list of TradePOD rows to the listitem_trad layout for a ListView. Each recycled row
 * keeps its ViewHolder, so findViewById runs only once per created row. The adapter reads the list
 * it was given on every call and does not copy it.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.parser.model.TradePOD;
import com.priviren.llama.util.TimeFormat;

import java.util.List;

/**
 * 交易记录列表：标题、时间和金额（金额以分为单位存放，显示为元）
 */
public class TradListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TradePOD> list;
	private Context context;

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
		TextView tvMoney;
	}

	public TradListAdapter(List<TradePOD> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle: inflate one and tag it with a new
		// holder.
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_trad, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradePOD trade = list.get(position);
		holder.tvTitle.setText(trade.getTitle());
		// The long time is turned into a string before formatting.
		holder.tvTime.setText(TimeFormat.getStandardDate(trade.getTime() + ""));
		// The amount is divided by 100.0, so 1250 shows as ¥12.5 and 1200 as ¥12.0.
		holder.tvMoney.setText("¥" + trade.getAmount() / 100.0);
		return convertView;
	}
}
