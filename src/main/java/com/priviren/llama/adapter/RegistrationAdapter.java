/*
 * Binds a list of SimpleUser_2 entries into rows of the listitem_scriptdetail layout, each showing
 * the user's picture and name. Rows are recycled through a ViewHolder kept as the view tag, so
 * each getView call has to rewrite all per-row state. Tapping a row's ivChoice view opens
 * ProfileOtherActivity for that user, unless the uid matches the id saved in the "user"
 * preferences. The row whose uid equals the chosen value gets its own background, and every other
 * row gets a plain color.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.bean.SimpleUser_2;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;

import java.util.List;

public class RegistrationAdapter extends BaseAdapter {
	private List<SimpleUser_2> list;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Shared display options: the defalut drawable is shown while loading, for an empty URI and on
	 * failure, and images are cached in memory and on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String chosen;

	public RegistrationAdapter(String chosen, Context context,
			List<SimpleUser_2> list) {
		this.context = context;
		this.list = list;
		this.chosen = chosen;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defalut)
				.showImageForEmptyUri(R.drawable.defalut)
				.showImageOnFail(R.drawable.defalut).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the process-wide loader singleton with a default configuration built from
		// this context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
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
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_scriptdetail,
					null);
			holder = new ViewHolder();
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.ivChoice = (ImageView) convertView
					.findViewById(R.id.ivChoice);
			holder.nochoicebg = (TextView) convertView
					.findViewById(R.id.nochoicebg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fixed query suffix is appended to each image URL before it is loaded.
		imageLoader.displayImage(list.get(position).getImgUrl()
				+ "?imageView2/1/w/300/h/300/q/75", holder.pic, options);
		holder.tvName.setText(list.get(position).getUname());
		// A new listener is set on every bind, so a recycled row never keeps the position of the
		// item it showed before.
		holder.ivChoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Compares against the logged-in user's id from shared preferences, so tapping
				// your own entry does nothing.
				if (!list.get(position).getUid()
						.equals(BratanoSharedPreferenceUtil
								.getSharedPreferences(context, "user", "id"))) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", list.get(position).getUid());
					Intent intent = new Intent(context, ProfileOtherActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		// Both branches set the background, so a recycled row that once showed the winner drawable
		// is reset. A null chosen means no row is marked.
		if (chosen != null && list.get(position).getUid().equals(chosen)) {
			holder.nochoicebg.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.winner));
		} else {
			holder.nochoicebg.setBackgroundColor(context.getResources()
					.getColor(R.color.black_script));
		}
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		ImageView pic;
		TextView tvName;
		ImageView ivChoice;
		TextView nochoicebg;
	}
}
