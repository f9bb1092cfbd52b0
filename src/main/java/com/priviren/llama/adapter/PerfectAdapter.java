/*
 * Binds a list of SimpleUser_2 entries to rows that show a rounded avatar and the user's name,
 * reusing rows through a ViewHolder stored in each view's tag. Tapping a row opens
 * ProfileOtherActivity for that user, unless the uid matches the id stored in shared preferences
 * under "user"/"id".
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.bean.SimpleUser_2;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

public class PerfectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<SimpleUser_2> list;

	private Context context;
	private DisplayImageOptions options;
	 private class ViewHolder {
		 RelativeLayout rlzan;
		BratanoCircularImage ivPerson;
		TextView tvName;
	}

	/**
	 * Must run before getView, because it builds the avatar options and initializes the shared
	 * image loader from the context. The list is kept by reference.
	 */
	public PerfectAdapter(List<SimpleUser_2> list, Context context) {
		this.list = list;
		this.context = context;
		// Shows the userhead drawable while loading, for empty URIs and on failure, rounds corners
		// with RoundedBitmapDisplayer(10), and caches images in memory and on disk as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userhead)
				.showImageForEmptyUri(R.drawable.userhead)
				.showImageOnFail(R.drawable.userhead)
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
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
		// Ids equal positions, so they change when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflates a new row and stores its holder only when no recycled view is passed in;
		// otherwise the cached holder is reused.
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_perfect, null);
			holder = new ViewHolder();
			holder.ivPerson=(BratanoCircularImage) convertView.findViewById(R.id.ivPerson);
			holder.tvName= (TextView) convertView.findViewById(R.id.tvName);
			holder.rlzan=(RelativeLayout) convertView.findViewById(R.id.rlzan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item's avatar URL gets the same fixed query suffix appended before loading.
		imageLoader.displayImage(list.get(position).getImgUrl()+"?imageView2/1/w/200/h/200/q/75", holder.ivPerson, options);
		holder.tvName.setText(list.get(position).getUname());
		// The listener is set again on every bind, so a recycled row gets the current item's
		// handler. It captures the final position and looks the item up at tap time.
		holder.rlzan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getUid() must be non-null. Rows for the current user do nothing when tapped.
				if (!list.get(position).getUid().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))) {
					Bundle bundle=new Bundle();
					bundle.putString("uid", list.get(position).getUid());
					Intent intent=new Intent(context,ProfileOtherActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}
}
