/*
 * Binds a list of UserCommentPod entries to comment rows, each showing the commenter's avatar,
 * name, formatted time, text and an optional reply prefix. Rows are inflated once and cached
 * through a ViewHolder tag, then refilled for each position in getView. Avatars load
 * asynchronously through the shared ImageLoader singleton, using one set of display options built
 * in the constructor. Tapping an avatar opens ProfileOtherActivity for that commenter.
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
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.parser.model.UserCommentPod;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.util.TimeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater mInflater;
	private List<UserCommentPod> list;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public CommentAdapter(List<UserCommentPod> list,Context context){
		this.list=list;
		this.context=context;
		// The userhead drawable stands in while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel, and the rounded displayer is given a radius of 0.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userhead)
				.showImageForEmptyUri(
						R.drawable.userhead)
				.showImageOnFail(
						R.drawable.userhead)
				.displayer(new RoundedBitmapDisplayer(0))
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The process-wide ImageLoader singleton gets a default configuration here, so it is ready
		// before getView calls displayImage.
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
		// The position doubles as the id, so an id follows the slot and not the comment when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_comment, null);
			vh = new ViewHolder();
			vh.ivPerson = (BratanoCircularImage) convertView
					.findViewById(R.id.ivPerson);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			vh.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
			vh.tvContenthui=(TextView) convertView.findViewById(R.id.tvContenthui);
			// Storing the holder as the tag lets recycled rows skip the findViewById lookups in
			// the else branch.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns the time value into the String that TimeFormat.getStandardDate is
		// given.
		vh.tvTime.setText(TimeFormat.getStandardDate(list.get(position).getTime()+""));
		vh.tvContent.setText(list.get(position).getContent());
		vh.tvName.setText(list.get(position).getUname());
		imageLoader.displayImage(list.get(position).getImgUrl()+"?imageView2/1/w/200/h/200/q/75", vh.ivPerson, options);
		// A target counts as absent when it is null or the literal string "null"; the else branch
		// clears the prefix so a recycled row does not keep the previous comment's reply text.
		if(list.get(position).getTarget()!=null&&!list.get(position).getTarget().equals("null")){
			vh.tvContenthui.setText("回复"+list.get(position).getTarget()+":");
		}else{
			vh.tvContenthui.setText("");
		}
		// Open the commenter's profile unless it is the current user
		vh.ivPerson.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The current user's id is read from the "user" preferences under "id"; tapping
				// your own avatar does nothing, and the listener is rebuilt on each bind so it
				// captures the current position.
				if(!list.get(position).getUid().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))){
					Bundle bundle=new Bundle();
					// The profile screen receives the commenter's uid under the key "uid".
					bundle.putString("uid", list.get(position).getUid());
					Intent intent = new Intent(context,
							ProfileOtherActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		BratanoCircularImage ivPerson;
		TextView tvTime;
		TextView tvContent;
		TextView tvName;
		TextView tvContenthui;
	}
}
