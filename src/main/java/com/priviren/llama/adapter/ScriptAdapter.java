/*
 * Binds SimplePlayPOD entries into listitem_script rows: an optional script image, a private
 * marker, the creator's avatar and name, a fee badge, HTML-prefixed content, a formatted creation
 * time and a sign-up line. Inflated rows are reused through a ViewHolder kept in the view tag.
 * Because of this, every getView call sets each visibility, color and background again instead of
 * relying on the row's previous state. Tapping the avatar opens ProfileOtherActivity for the
 * creator, unless the creator is the current user. The same display options serve both the script
 * image and the avatar.
 */
package com.priviren.llama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.bean.SimplePlayPOD;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.util.TimeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

public class ScriptAdapter extends BaseAdapter {
	private List<SimplePlayPOD> list;
	private LayoutInflater mInflater;
	private Context context;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Used to start the profile activity; context is used for inflation, resources and
	 * preferences.
	 */
	private Activity activity;

	public ScriptAdapter(Activity activity, Context context,
			List<SimplePlayPOD> list) {
		this.context = context;
		this.list = list;
		this.activity = activity;
		// The placeholder drawable covers loading, an empty URI and failure.
		// RoundedBitmapDisplayer with radius 0 draws with no corner rounding. Images are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defalut)
				.showImageForEmptyUri(R.drawable.defalut)
				.showImageOnFail(R.drawable.defalut)
				.displayer(new RoundedBitmapDisplayer(0)).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the shared loader singleton with a default configuration from this context.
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_script, null);
			holder = new ViewHolder();
			holder.ivScript = (ImageView) convertView.findViewById(R.id.ivScript); // 剧本图片
			holder.tvPrivate = (ImageView) convertView.findViewById(R.id.tvPrivate); // 是否为私有剧本
			holder.ivhead = (BratanoCircularImage) convertView.findViewById(R.id.ivhead); // 发布者头像
			holder.tvname = (TextView) convertView.findViewById(R.id.tvname); // 发布者名称
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoneyy);// 发布者支付的赏金
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);// 剧本文字内容
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);// 剧本创建时间
			holder.tvNumPerson = (TextView) convertView.findViewById(R.id.tvNumPerson);// 剧本报名人数
			holder.tvNumPer = (TextView) convertView.findViewById(R.id.tvNumPer); // 人参加
			// Saves the layout's original text colors so a row recycled after a zero-count item
			// can restore them.
			holder.numPersonColors = holder.tvNumPerson.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set again on every call so the captured position matches the item currently shown in
		// this row.
		holder.ivhead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Opening the profile is skipped when the creator's uid equals the id stored in
				// the "user" preferences.
				if (!list.get(position).getCreater().getUid()
						.equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", list.get(position).getCreater()
							.getUid());
					Intent intent = new Intent(activity, ProfileOtherActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}

		});
		if (list.get(position).isSecret()) {
			holder.tvPrivate.setVisibility(View.VISIBLE);
		} else {
			holder.tvPrivate.setVisibility(View.GONE);
		}
		// An empty URL and the literal text "null" both hide the image. Otherwise the image is
		// loaded with a fixed query suffix and made visible again, since a recycled row may have
		// been hidden.
		if (BratanoStrUtil.isEmpty(list.get(position).getImageURL())||list.get(position).getImageURL().equals("null")) {
			holder.ivScript.setVisibility(View.GONE);
		}else {
			imageLoader.displayImage(list.get(position).getImageURL()
					+ "?imageView2/1/w/200" +
					"/h/200/q/75", holder.ivScript, options);
			holder.ivScript.setVisibility(View.VISIBLE);
		}
		// The avatar uses its own fixed query suffix and is loaded even when the script image is
		// hidden.
		imageLoader.displayImage(list.get(position).getCreater().getImgUrl()
				+ "?imageView2/1/w/300/h/300/q/75", holder.ivhead, options);
		holder.tvname.setText(list.get(position).getCreater().getUname());
		// Concatenating with "" turns the numeric fee into its text form.
		holder.tvMoney.setText(list.get(position).getFee() + "");
		// Only a fee strictly above 100 picks the red badge: a fee of 101 is red, while 100 keeps
		// the normal badge.
		if (list.get(position).getFee() > 100) {
			holder.tvMoney.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.actor_pay_red));
		} else {
			holder.tvMoney.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.actor_pay));
		}
		// The content is parsed as HTML after a bold tag prefix, so any markup inside it is
		// rendered.
		holder.tvContent.setText(Html.fromHtml(" <b>#剧本#</b> "
				+ list.get(position).getContent()));
		// The creation time is passed to TimeFormat as a string.
		holder.tvTime.setText(TimeFormat.getStandardDate(list.get(position).getCreateTime()+""));// 格式化时间显示
		// Status 1 shows the sign-up count; any other status hides the count and shows the
		// recording label instead.
		if (list.get(position).getStats() == 1) {
			holder.tvNumPerson.setVisibility(View.VISIBLE);
			holder.tvNumPerson.setText(list.get(position).getSignupNum() + "");
			holder.tvNumPer.setText("人参加");
			// A count of 0 uses the black_my_text color, and any other count restores the saved
			// layout colors, so a recycled row does not keep the zero-count color.
			if (list.get(position).getSignupNum()==0) {
				holder.tvNumPerson.setTextColor(context.getResources().getColor(R.color.black_my_text));
			} else {
				holder.tvNumPerson.setTextColor(holder.numPersonColors);
			}
		} else {
			holder.tvNumPer.setText("视频录制中");
			holder.tvNumPerson.setText("");
			// INVISIBLE rather than GONE keeps the count's space in the layout.
			holder.tvNumPerson.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvNumPer;
		private TextView tvNumPerson;
		BratanoCircularImage ivhead;
		ImageView ivScript;
		private TextView tvContent;
		private TextView tvTime;
		private TextView tvname;
		ImageView tvPrivate;
		private TextView tvMoney;
		ColorStateList numPersonColors;
	}
}
