/*
 * Fills order rows from SimplePlayPOD entries: creator avatar and name, creation time, fee,
 * sign-up count, content, an optional image and a secret marker. getView reuses rows through a
 * ViewHolder and uses each entry's stats value to set the action button's label, background and
 * click target. Depending on that value, the button opens OrderDetailActivity or
 * ScriptDetailActivity. Tapping the row body starts ScriptDetailActivity through the hosting
 * Activity for a result with request code 300. The static cal helper formats seconds as hours,
 * minutes and seconds, and the TimeCount countdown timer writes that text into btnTv.
 */
package com.priviren.llama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.bean.SimplePlayPOD;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.personinfo.OrderDetailActivity;
import com.priviren.llama.util.TimeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

public class DirectorOrderAdapter extends BaseAdapter {
	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	private List<SimplePlayPOD> list;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The Activity is kept apart from the context because the row click needs
	 * startActivityForResult; the context serves inflation, resources and the button's plain
	 * starts.
	 */
	public DirectorOrderAdapter(Activity activity,List<SimplePlayPOD> list, Context context) {
		this.list = list;
		this.context = context;
		this.activity=activity;
		// One options object, with the default drawable for loading, empty URI and failure, serves
		// both the content image and the creator avatar.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defalut)
				.showImageForEmptyUri(R.drawable.defalut)
				.showImageOnFail(R.drawable.defalut)
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_order, null);
			vh = new ViewHolder();
			vh.ivActor=(BratanoCircularImage) convertView.findViewById(R.id.ivActor);
			vh.tvDirectorName=(TextView) convertView.findViewById(R.id.tvDirectorName);
			vh.tvPrivate=(ImageView) convertView.findViewById(R.id.tvPrivate);
			vh.ivContent=(ImageView) convertView.findViewById(R.id.ivContent);
			vh.tvTime=(TextView) convertView.findViewById(R.id.tvTime);
			vh.tvContent=(TextView) convertView.findViewById(R.id.tvContent);
			vh.tvMMoney=(TextView) convertView.findViewById(R.id.tvMMoney);
			vh.tvPersonNum=(TextView) convertView.findViewById(R.id.tvPersonNum);
			vh.btnAction=(TextView) convertView.findViewById(R.id.btnAction);
			vh.rl=(RelativeLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// An image URL counts as missing when BratanoStrUtil reports it empty or it is the literal
		// "null"; visibility is set in both branches so a recycled row never keeps the previous
		// entry's state.
		if(BratanoStrUtil.isEmpty(list.get(position).getImageURL())||(list.get(position).getImageURL()).equals("null")){
			vh.ivContent.setVisibility(View.GONE);
		}else{
			imageLoader.displayImage(list.get(position).getImageURL()+"?imageView2/1/w/300/h/300/q/75", vh.ivContent, options);
			vh.ivContent.setVisibility(View.VISIBLE);
		}
		// The row click passes the play id and the current user's id from the "user" preferences;
		// the hosting Activity receives the outcome in onActivityResult under request code 300.
		vh.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				bundle.putString("userId", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"));
				Intent intent = new Intent(context, ScriptDetailActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 300);
			}
		});
		// getCreater() is dereferenced without a check, so every entry must carry a creator.
		imageLoader.displayImage(list.get(position).getCreater().getImgUrl()+"?imageView2/1/w/200/h/200/q/75", vh.ivActor, options);
		vh.tvDirectorName.setText(list.get(position).getCreater().getUname());
		vh.tvTime.setText(TimeFormat.getStandardDate(list.get(position).getCreateTime()+""));
		vh.tvMMoney.setText(list.get(position).getFee()+"");
		// The comparison uses intValue, so a fee of 150 gets the red background, while a fee of
		// exactly 100 gets the plain one.
		if(list.get(position).getFee().intValue()>100){
			vh.tvMMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay_red));
		}else{
			vh.tvMMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay));
		}
		vh.tvContent.setText(list.get(position).getContent());
		vh.tvPersonNum.setText(list.get(position).getSignupNum()+"");
		// The marker is switched both ways because rows are recycled.
		if(list.get(position).isSecret()){
			vh.tvPrivate.setVisibility(View.VISIBLE);
		}else{
			vh.tvPrivate.setVisibility(View.GONE);
		}
		// The stats value selects one of four button states: 5 and 4 each have their own state, 1
		// splits on the sign-up count, and any other value falls to the last gray state. Each
		// branch sets text, background and listener, and a null listener leaves the button inert,
		// so a recycled row keeps nothing from its earlier entry.
		int type=list.get(position).getStats();
		int next=list.get(position).getSignupNum();
		if(type==5){
			vh.btnAction.setText("演员没上传视频");
			vh.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
			vh.btnAction.setOnClickListener(null);
		}else if(type==4){
			vh.btnAction.setText("观看视频");
			vh.btnAction.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
			// Only the play id is passed, and the screen is started from the context, not for a
			// result.
			vh.btnAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("playId", list.get(position).getId());
					Intent intent = new Intent(context, OrderDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}else if(type==1){
			// With zero sign-ups the button turns gray and inert; one or more sign-ups make it
			// open the script detail.
			if(list.get(position).getSignupNum()>0){
				vh.btnAction.setText("挑选演员");
				vh.btnAction.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
				// Unlike the row click, this start passes no userId and does not ask for a result.
				vh.btnAction.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("playId", list.get(position).getId());
						Intent intent = new Intent(context, ScriptDetailActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}else{
				vh.btnAction.setText("一大波演员正在靠近");
				vh.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
				vh.btnAction.setOnClickListener(null);
			}
			
		}else{
			vh.btnAction.setText("演员拍摄中");
			vh.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
			vh.btnAction.setOnClickListener(null);
		}
		return convertView;
	}
	private class ViewHolder {
		BratanoCircularImage ivActor;
		TextView tvDirectorName;
		ImageView tvPrivate;
		ImageView ivContent;
		TextView tvTime;
		TextView tvContent;
		TextView tvMMoney;
		TextView tvPersonNum;
		TextView btnAction;
		RelativeLayout rl;
	}
	/**
	 * TextView that TimeCount writes its countdown into.
	 */
	private TextView btnTv;
	/**
	 * Splits a count of seconds into hours, minutes and seconds with no zero padding. For example,
	 * 3725 gives temp 125, h 1, d 2 and s 5, which yields "1:2:5". Below 3600 only minutes and
	 * seconds are computed, so 59 yields "0:0:59".
	 */
	public static String cal(int second){
        int h = 0;
        int d = 0;
        int s = 0;
        int temp = second%3600;
        if(second>=3600){
            h = second/3600;
            if(temp!=0){
                if(temp>=60){
                    d = temp/60;
                    if(temp%60!=0){
                        s = temp%60;
                    }
                }else{
                    s = temp;
                }
            }
        }else{
            d = second/60;
            if(second%60!=0){
                s = second%60;
            }
        }
        return h+":"+d+":"+s;
    }

	/**
	 * Each tick converts the remaining milliseconds to whole seconds, formats them with cal and
	 * adds a label; the finish callback replaces the text with a fixed label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnTv.setText("已结束");
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnTv.setText(cal((int) millisUntilFinished / 1000) + "  演员拍摄中");
		}
	}
}
