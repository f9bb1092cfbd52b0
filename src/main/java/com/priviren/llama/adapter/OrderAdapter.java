/*
 * Binds a list of SimplePlayPOD records to order rows in a list view. Each row is recycled through
 * a ViewHolder and filled with the creator's avatar and name, an optional content image, the time,
 * fee, signup count and secret marker. Taps on the row, the avatar and the action button open
 * detail, profile, video or recorder screens. The action button's label, colour and listener
 * depend on the record's status and on whether the chosen user id matches the id stored in shared
 * preferences under "user"/"id". The static cal helper and the TimeCount countdown turn the
 * remaining seconds into countdown text on the shared btnTv field.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.bean.SimplePlayPOD;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.personinfo.OrderActivity;
import com.priviren.llama.personinfo.OrderDetailActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.util.TimeFormat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
    /**
     * Points at the action button of the row inflated most recently in getView. TimeCount writes
     * its countdown text here, so it targets that row rather than a particular list position.
     */
    private TextView btnTv;
    private TimeCount time;
	/**
	 * One image loader instance is shared by both adapters. Each adapter's constructor initializes
	 * it with its own context.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private List<SimplePlayPOD> list;

	private Context context;
	/**
	 * Kept apart from context so the row tap can call startActivityForResult, which sends the
	 * result for request code 200 back to OrderActivity.
	 */
	private OrderActivity activity;
	private DisplayImageOptions options;
	 /**
	  * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	  */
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
	 * Must run before getView, because it builds the display options and initializes the image
	 * loader from the given context. The list is kept by reference, so getCount and getView read
	 * its current contents.
	 */
	public OrderAdapter(OrderActivity activity, List<SimplePlayPOD> list, Context context) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		// Shows the default drawable while loading, for empty URIs and on failure, and caches
		// images in memory and on disk as RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defalut)
		.showImageForEmptyUri(R.drawable.defalut)
		.showImageOnFail(R.drawable.defalut)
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
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored as the tag. Otherwise the holder is read back from the tag.
		if (convertView == null) {
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_order, null);
			holder = new ViewHolder();
			holder.ivActor = (BratanoCircularImage) convertView.findViewById(R.id.ivActor);
		    holder.tvDirectorName = (TextView) convertView.findViewById(R.id.tvDirectorName);
		    holder.tvPrivate= (ImageView) convertView.findViewById(R.id.tvPrivate);
		    holder.ivContent=(ImageView) convertView.findViewById(R.id.ivContent);
		    holder.tvTime= (TextView) convertView.findViewById(R.id.tvTime);
		    holder.tvContent= (TextView) convertView.findViewById(R.id.tvContent);
		    holder.tvMMoney= (TextView) convertView.findViewById(R.id.tvMMoney);
		    holder.tvPersonNum= (TextView) convertView.findViewById(R.id.tvPersonNum);
		    holder.btnAction= (TextView) convertView.findViewById(R.id.btnAction);
		    holder.rl=(RelativeLayout) convertView.findViewById(R.id.rl);
		    btnTv = (TextView) convertView.findViewById(R.id.btnAction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A blank URL or the literal text "null" hides the content image. Both branches set
		// visibility because a recycled row may still carry the previous item's state.
		if(BratanoStrUtil.isEmpty(list.get(position).getImageURL())||list.get(position).getImageURL().equals("null")){
			holder.ivContent.setVisibility(View.GONE);
		}else{
			imageLoader.displayImage(list.get(position).getImageURL()+"?imageView2/1/w/300/h/300/q/75", holder.ivContent, options);
			holder.ivContent.setVisibility(View.VISIBLE);
		}
		// getCreater() must be non-null for every item, since its image URL, name and uid are read
		// without a check.
		imageLoader.displayImage(list.get(position).getCreater().getImgUrl()+"?imageView2/1/w/200/h/200/q/75", holder.ivActor, options);
		holder.tvDirectorName.setText(list.get(position).getCreater().getUname());
		// The create time is concatenated into a string first, so TimeFormat receives its decimal
		// text.
		holder.tvTime.setText(TimeFormat.getStandardDate(list.get(position).getCreateTime()+""));
		holder.tvMMoney.setText(list.get(position).getFee()+"");
		// Only fees strictly above 100 get the red background: a fee of 101 is red, while 100
		// keeps the plain one.
		if (list.get(position).getFee()>100) {
			holder.tvMMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay_red));
		}else{
			holder.tvMMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay));
		}
		holder.tvContent.setText(list.get(position).getContent());
		holder.tvPersonNum.setText(list.get(position).getSignupNum()+"");
		if (list.get(position).isSecret()) {
			holder.tvPrivate.setVisibility(View.VISIBLE);
		}else{
			holder.tvPrivate.setVisibility(View.GONE);
		}
		// Each listener captures the final position and reads the list at click time, so it acts
		// on whatever item sits at that index when tapped.
		holder.rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("playId", list.get(position).getId());
				bundle.putString("userId", list.get(position).getCreater().getUid());
				Intent intent=new Intent(context,ScriptDetailActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 200);
			}
		});
		holder.ivActor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping your own avatar does nothing; the creator's uid is compared with the
				// stored "user"/"id" preference.
				if (!list.get(position).getCreater().getUid().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))) {
					Bundle bundle=new Bundle();
					bundle.putString("uid", list.get(position).getCreater().getUid());
					Intent intent=new Intent(context,ProfileOtherActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
				
			}

		});
		// The status picks the button's label, background and listener. Every branch either sets
		// or clears the listener, because a recycled row would otherwise keep the previous item's
		// handler. Statuses other than 5, 4 and 1 fall through to the chosen-user check.
		int stats=list.get(position).getStats();
		int person=list.get(position).getSignupNum();
		if(stats==5){
			holder.btnAction.setText("你没上传视频");
            holder.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            holder.btnAction.setOnClickListener(null);
		}else if(stats==4){
			holder.btnAction.setText("观看视频");
			holder.btnAction.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
	        holder.btnAction.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundle=new Bundle();
						bundle.putString("playId", list.get(position).getId());
						Intent intent=new Intent(context,OrderDetailActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
		}
		else if(stats==1){
			holder.btnAction.setText("等待导演选择");
            holder.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
            holder.btnAction.setOnClickListener(null);
		}else{
			// getChosen() must be non-null here. If it matches the stored user id, the button
			// opens the recorder with the play id passed as the intent action. Otherwise the row
			// shows the ended label with no listener.
			if(list.get(position).getChosen().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))){
				holder.btnAction.setText("上传视频");
				holder.btnAction.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yellow_button));
		        holder.btnAction.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(context,MediaRecorderActivity.class);
							intent.setAction(list.get(position).getId());
							context.startActivity(intent);
						}
					});
			}else{
				holder.btnAction.setText("已结束");
	            holder.btnAction.setBackgroundColor(context.getResources().getColor(R.color.gray_line));
	            holder.btnAction.setOnClickListener(null);
			}
		}
		return convertView;
	}
	
	 // Formats a number of seconds as "h:m:s"
	 public static String cal(int i){
	        // Fields are not zero-padded. For 3725, temp is 125, h is 1, m is 2 and s is 5, giving
	        // "1:2:5". Below an hour h stays 0, so 59 gives "0:0:59".
	        int s = 0;
	        int m = 0;
	        int h = 0;
	        int temp = i % 3600;
	        if(i >= 3600){
	             h  = (i/3600);
	             if(temp != 0){
	                  if(temp >= 60){
	                       m = (temp/60);
	                       if(temp%60 != 0){
	                             s = temp%60;
	                         }
	                   }else{
	                       s = temp;
	                   }
	              }
	        }else{
	             m = (i/60);
	             if(i%60 != 0){
	                  s = (i%60);
	              }
	        }
	        return h+":"+m+":"+s;
	   }
	 /**
	  * Writes the remaining time into btnTv on each tick, and the not-uploaded label when the
	  * countdown finishes.
	  */
	 class TimeCount extends CountDownTimer {
			public TimeCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				btnTv.setText("你没上传视频");
				
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The cast binds before the division, so the milliseconds are narrowed to int and
				// then divided. 3725000 ms gives 3725 seconds, shown as "1:2:5" ahead of the
				// upload label.
				btnTv.setText(cal((int) millisUntilFinished / 1000) + "  上传视频");
				
				
			}
		}
}
