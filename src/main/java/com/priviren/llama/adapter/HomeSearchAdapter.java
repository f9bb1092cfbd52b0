/*
 * Renders search results as square grid cells, each showing a video thumbnail, a fee and a like
 * count. The constructor computes the cell size once from the screen width, and getView applies it
 * to each row view.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.bean.http.message.response.SimplePlay;
import com.priviren.llama.android.util.DensityUtil;

import java.util.List;

public class HomeSearchAdapter extends CommonAdapter<SimplePlay> {

	private final int itemSize;

	public HomeSearchAdapter(Context context, List<SimplePlay> items) {
		super(context, items);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width minus 16dp of margin. If dpToPx gives 48 on a screen 1080 pixels wide,
		// itemSize is 1032 and each cell is 516 by 516.
		int width = wm.getDefaultDisplay().getWidth() - DensityUtil.dpToPx(context, 16);
		itemSize = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimplePlay item = items.get(position);
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.item_home_search, position);
		ImageView img_Bg = holder.findView(R.id.img_bg);

		TextView txt_fee = holder.findView(R.id.txt_fee);
		TextView txt_like = holder.findView(R.id.txt_like);

		// Passing false sets no error drawable, so a failed thumbnail load leaves the view without
		// a fallback.
		loadImageOptional(context, item.getVideoThumb(), img_Bg, false);

		// Concatenating "" hands setText a string, so a numeric value is never read as a string
		// resource id.
		txt_fee.setText(item.getFee() + "");

		txt_like.setText(item.getZanAccount() + "");

		View view = holder.getRootView();
		// Layout params are set on every bind because ViewHolder inflates without a parent, which
		// drops the layout's own root params.
		view.setLayoutParams(new AbsListView.LayoutParams(itemSize / 2, itemSize / 2));
		return view;
	}

}
