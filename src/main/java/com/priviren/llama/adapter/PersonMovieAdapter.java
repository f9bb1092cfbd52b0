/*
 * Shows a list of FinishedPlayPOD items as rows and plays one row's video inline. Each row has the
 * creator and uploader avatars, fee, like count, text, up to two comments and a video thumbnail.
 * Taps on avatars, likes and comment areas open ProfileOtherActivity, PerfectActivity or
 * CommentActivity, or call back into the hosting PersonActivity. Playback runs on static fields
 * shared by every instance: click handlers set currentIndex, playPosition, pauseBtn and the pause
 * flags, then call notifyDataSetChanged. The next getView pass reads those fields to decide which
 * row shows the VideoView, the play button or the pause button, and assigns the static mVideoView
 * the play and pause buttons act on.
 */
package com.priviren.llama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.priviren.llama.R;
import com.priviren.llama.home.CommentActivity;
import com.priviren.llama.home.PerfectActivity;
import com.priviren.llama.parser.model.FinishedPlayPOD;
import com.priviren.llama.parser.model.UserCommentPod;
import com.priviren.llama.personinfo.PersonActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.util.TimeFormat;
import com.immortalplayer.proxy.HttpGetProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yixia.camera.demo.VCameraDemoApplication;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

/**
 * 
 * 演员的--主页
 */

public class PersonMovieAdapter extends BaseAdapter implements OnClickListener{
	private List<FinishedPlayPOD> list;
	private LayoutInflater mInflater;
	private Context context;
	private Activity activity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private MediaController mMediaCtrl;
	/**
	 * Static, so this value is shared by every adapter instance and lasts after the adapter is
	 * gone; -1 means no row is the active player, and a row whose position equals it gets the
	 * VideoView on its next bind.
	 */
	public static int currentIndex=-1;  //当前播放的index
	/**
	 * Set to the paused row's position by the pause button and reset to -1 by a thumbnail tap;
	 * while it equals a row's position, that row's VideoView is left visible in the non-active
	 * branch of getView.
	 */
	public static int playPosition=-1;        //暂停播放的index
	public static boolean  isPaused=false;     //是否进入暂停状态
	public static boolean isPlaying=false;   //是否正在播放
	/**
	 * Assigned only when the active row is bound; the pause and play buttons and the error path
	 * all act on whichever view it holds at that moment.
	 */
	public static VideoView mVideoView;
	public String playId;
	/**
	 * Selects the button layout for the paused row: 1 shows the play button, 2 and 3 show the
	 * pause button, and the initial 4 matches no branch, so rows keep their default thumbnail
	 * state.
	 */
	public static int pauseBtn=4;

	
	/**
	 * The activity is later cast to PersonActivity in the like and share handlers, so any other
	 * Activity type throws ClassCastException at the first such tap.
	 */
	public PersonMovieAdapter(Activity activity,List<FinishedPlayPOD> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		this.activity = activity;
		// Every image slot shows the same default drawable while loading, for an empty URI and on
		// failure; RGB_565 uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.defalut)			// 设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.defalut)	// 设置图片Uri为空或是错误的时候显示的图片  
		.showImageOnFail(R.drawable.defalut)		// 设置图片加载或解码过程中发生错误显示的图片  
        .cacheInMemory()							// 设置下载的图片是否缓存在内存中
        .cacheOnDisc()								// 设置下载的图片是否缓存在SD卡中
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
	}


	@Override
	public int getCount() {
		// The list is held by reference, so items added to it later show up after
		// notifyDataSetChanged.
		return list.size();
	}


	@Override
	public Object getItem(int position) {
		return list.get(position);
	}


	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable when items are inserted or removed.
		return position;
	}
	

	/**
	 * Rebinds every listener and view state on each call because rows are recycled. Anonymous
	 * listeners capture this call's position, and playback controls read and write the static
	 * fields, then call notifyDataSetChanged so all visible rows rebind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    // Final copy used by the playback listeners to record which row was tapped.
	    final int mPosition=position;
		ViewHolder holder;
		/**
		 * 加载缓存
		 */
		if (convertView == null) {
			// Inflates and looks up child views only for a new row; recycled rows reuse the
			// ViewHolder stored as the tag, which skips the findViewById calls.
			mInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.listitem_person, null);
			holder = new ViewHolder();
			holder.tvDirectorName=
					(TextView) convertView.findViewById(R.id.tvDirectorName);
			holder.tvActorName=
					(TextView) convertView.findViewById(R.id.tvActorName);
			holder.tvTime=
					(TextView) convertView.findViewById(R.id.tvTime);
			holder.tvZan=
					(TextView) convertView.findViewById(R.id.tvZan);
			holder.tvContent=
					(TextView) convertView.findViewById(R.id.tvContent);
			holder.tvCommentNum=
					(TextView) convertView.findViewById(R.id.tvCommentNum);
			holder.tvMoney=
					(TextView) convertView.findViewById(R.id.tvMoney);
			holder.tvCommentName1
			=(TextView) convertView.findViewById(R.id.tvCommentName1);
			holder.tvCommentContent1
			=(TextView) convertView.findViewById(R.id.tvCommentContent1);
			holder.tvCommentName2
			=(TextView) convertView.findViewById(R.id.tvCommentName2);
			holder.tvCommentContent2
			=(TextView) convertView.findViewById(R.id.tvCommentContent2);
			holder.ivZan=
					(ImageView) convertView.findViewById(R.id.ivZan);
			holder.ivComment=
					(ImageView) convertView.findViewById(R.id.ivComment);
			holder.ivZanPic=
					(ImageView) convertView.findViewById(R.id.ivZanPic);
			holder.ivShare=(ImageView) convertView.findViewById(R.id.ivShare);
			holder.ivZan=(ImageView) convertView.findViewById(R.id.ivZan);
			holder.videoImage=(ImageView) convertView.findViewById(R.id.video_image);
			holder.ivDirector=(BratanoCircularImage) convertView.findViewById(R.id.ivDirector);
			holder.ivActor=(BratanoCircularImage) convertView.findViewById(R.id.ivActor);
			holder.videoPlayBtn=(ImageButton) convertView.findViewById(R.id.video_play_btn);
			holder.video_pause_btn=(ImageButton) convertView.findViewById(R.id.video_pause_btn);
			holder.mProgressBar=(ProgressBar) convertView.findViewById(R.id.progressbar);
			convertView.setTag(holder);
		} else {
			// A recycled row still holds the previous item's texts and visibilities, so every
			// field below is set again on each bind.
			holder = (ViewHolder) convertView.getTag();
		}
		
		/**
		 * 跳转到编剧详情
		 */
		
		holder.ivDirector.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping your own avatar does nothing. Only a uid different from the stored
				// "user"/"id" value opens ProfileOtherActivity.
				if (!list.get(position).getCreater().getUid().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))) {
					Bundle bundleData = new Bundle();
					bundleData.putString("uid", list.get(position).getCreater()
							.getUid());
					Intent intent = new Intent(activity, ProfileOtherActivity.class);
					intent.putExtras(bundleData);
					activity.startActivity(intent);

				}
			}
		});
		/**
		 * 跳转到演员详情
		 */
		holder.ivActor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same rule as the creator avatar, but for the uploader's uid; if no id is stored,
				// equals gets null, returns false, and the profile opens.
				if (!list.get(position).getUploader().getUid().equals(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"))) {
					Bundle bundleData = new Bundle();
					bundleData.putString("uid", list.get(position).getUploader()
							.getUid());
					Intent intent = new Intent(activity, ProfileOtherActivity.class);
					intent.putExtras(bundleData);
					activity.startActivity(intent);

				}
				
			}
		});
		/**
		 * 进入点赞列表
		 */
		holder.ivZanPic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With zero likes the tap does nothing; otherwise the item's id is passed as
				// playId to the like list.
				if(list.get(position).getZan()>0){
					Bundle bundleData = new Bundle();
					bundleData.putString("playId", list.get(position).getId());
					Intent intent = new Intent(activity, PerfectActivity.class);
					intent.putExtras(bundleData);
					activity.startActivity(intent);
				}
				
			}
		});
		
		/**
		 * 进入点赞列表
		 */
		holder.tvZan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).getZan()>0){
					Bundle bundleData = new Bundle();
					bundleData.putString("playId", list.get(position).getId());
					Intent intent = new Intent(activity, PerfectActivity.class);
					intent.putExtras(bundleData);
					activity.startActivity(intent);
				}
				
			}
		});
		
		
		/**
		 * 进入评论页
		 */
		holder.tvCommentNum.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Bundle bundleData = new Bundle();
						bundleData.putString("playId", list.get(position).getId());
						Intent intent = new Intent(activity, CommentActivity.class);
						intent.putExtras(bundleData);
						// Request code 100 delivers the comment screen's result to the hosting
						// activity's onActivityResult, not to this adapter.
						activity.startActivityForResult(intent, 100);
					}
				});
		
		/**
		 * 评论列表
		 */
		
		holder.tvCommentName1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundleData = new Bundle();
				bundleData.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundleData);
				activity.startActivityForResult(intent, 100);
				
			}
		});
		holder.tvCommentContent1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundleData = new Bundle();
				bundleData.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundleData);
				activity.startActivityForResult(intent, 100);
				
			}
		});
		
		holder.tvCommentName2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundleData = new Bundle();
				bundleData.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundleData);
				activity.startActivityForResult(intent, 100);
				
			}
		});
		
		holder.tvCommentContent2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundleData = new Bundle();
				bundleData.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundleData);
				activity.startActivityForResult(intent, 100);
				
			}
		});
		/**
		 * 评论页
		 */
		holder.ivComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundleData = new Bundle();
				bundleData.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundleData);
				activity.startActivityForResult(intent, 100);
			}
		});
		
		// Shares the adapter's own onClick, which dispatches on the view id.
		holder.ivShare.setOnClickListener(this);
		
		
		/**
		 * 赞功能
		 */
		if (list.get(position).isCanZan()) {
			holder.ivZan.setBackgroundResource(R.drawable.support); //可以点赞
			holder.ivZan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((PersonActivity) activity).goZan(list
							.get(position).getId(), position);
				}
			});
		} else {
			holder.ivZan.setBackgroundResource(R.drawable.supporth); //已经点赞了
			holder.ivZan.setOnClickListener(null);
		}
		/**
		 * 视频编剧图片，演员
		 */
		imageLoader.displayImage(list.get(position).getVideoThumb(), holder.videoImage, options);
		// The fixed query string is appended even when the image URL is null, giving a non-empty
		// string like "null?...", so the empty-URI placeholder rule never applies to avatars.
		imageLoader.displayImage(
				list.get(position).getCreater().getImgUrl() + "?imageView2/1/w/200/h/200/q/75", holder.ivDirector, options);
		imageLoader.displayImage(
				list.get(position).getUploader().getImgUrl() + "?imageView2/1/w/200/h/200/q/75", holder.ivActor, options);
		
		/**
		 * 判断戏的价格，100以上用红色背景
		 */
		holder.tvMoney.setText(""+list.get(position).getFee());
		// intValue truncates, so a fee of 100.9 gives 100 and keeps the normal background, while
		// 101 gets the red one.
		if (list.get(position).getFee().intValue()>100) {
			holder.tvMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay_red));
		}else{
			holder.tvMoney.setBackground(context.getResources().getDrawable(R.drawable.actor_pay));
		}
		
		holder.tvZan.setText(list.get(position).getZan()+"次赞");
		holder.tvDirectorName.setText(list.get(position).getCreater().getUname());
		holder.tvActorName.setText(list.get(position).getUploader().getUname());
		// The creation time is turned into a string before being passed to
		// TimeFormat.getStandardDate.
		holder.tvTime.setText(TimeFormat.getStandardDate(list.get(position).getCreateTime()+""));
		// The item's content goes into the same HTML string as the bold tag, so any tags inside it
		// are rendered too.
		holder.tvContent.setText(Html.fromHtml(" <b>#剧本#</b> "+list.get(position).getContent()));
		holder.tvCommentNum.setText("总共"+list.get(position).getCommentNum()+"条评论");
		
		// Branches on the reported comment count, not the size of getComments; a count of 1 reads
		// index 0 only and blanks the second line, a count of 2 or more reads indexes 0 and 1.
		if (list.get(position).getCommentNum()==1) {
			holder.tvCommentName1.setText(list.get(position).getComments().get(0).getUname()+":");
			holder.tvCommentContent1.setText(list.get(position).getComments().get(0).getContent());
			holder.tvCommentName2.setText("");
			holder.tvCommentContent2.setText("");
		} else if (list.get(position).getCommentNum()>1) {
			holder.tvCommentName1.setText(list.get(position).getComments().get(0).getUname()+":");
			holder.tvCommentName2.setText(list.get(position).getComments().get(1).getUname()+":");
			holder.tvCommentContent1.setText(list.get(position).getComments().get(0).getContent());
			holder.tvCommentContent2.setText(list.get(position).getComments().get(1).getContent());
		}else {
			// Zero or a negative count clears both comment lines so a recycled row shows no stale
			// comments.
			holder.tvCommentName1.setText("");
			holder.tvCommentName2.setText("");
			holder.tvCommentContent1.setText("");
			holder.tvCommentContent2.setText("");
		}
		
		/**
		 * 播放视频功能
		 */
		holder.videoPlayBtn.setVisibility(View.GONE);
		holder.video_pause_btn.setVisibility(View.GONE);
		holder.videoImage.setVisibility(View.VISIBLE);
		
		// A new controller is made on each bind and kept hidden; it is attached only when this row
		// becomes the active player.
		mMediaCtrl = new MediaController(context, false);
		mMediaCtrl.setVisibility(View.GONE);
		// Four checks: this row is active, a view exists, it is playing, and it is this row's own
		// VideoView.
		if (currentIndex==position && mVideoView != null && mVideoView.isPlaying()
				&& mVideoView == convertView.findViewById(R.id.videoview)) {
			// This row's clip is already playing in this view, so a rebind keeps it running.
			holder.video_pause_btn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
		} else if (currentIndex==position) {
			
			// Before a new row takes over, the previous VideoView is hidden and stopped; after a
			// thumbnail tap playPosition is -1, so this runs even when isPlaying is false.
			if (isPlaying|| playPosition == -1) {
				if (mVideoView!=null) {
					mVideoView.setVisibility(View.GONE);
					mVideoView.stopPlayback();
					holder.mProgressBar.setVisibility(View.GONE);
				}
				
			}
			// From here the static mVideoView points at this row's view, so later binds of other
			// rows and the button handlers act on it.
			mVideoView = (VideoView) convertView.findViewById(R.id.videoview);
			mVideoView.setVisibility(View.VISIBLE);
			mMediaCtrl.setAnchorView(mVideoView);
			mMediaCtrl.setMediaPlayer(mVideoView);
			mVideoView.setMediaController(mMediaCtrl);
			mVideoView.requestFocus();
			holder.mProgressBar.setVisibility(View.VISIBLE);
			holder.video_pause_btn.setVisibility(View.VISIBLE);
			// Resumes in place only when playPosition is above zero and isPaused is set; for
			// example playPosition 3 with isPaused true calls start without reloading, while
			// playPosition 0 or -1 takes the reload path.
			if (playPosition > 0 && isPaused) {
				mVideoView.start();
				isPaused = false;
				isPlaying = true;
				holder.mProgressBar.setVisibility(View.GONE);
				holder.videoImage.setVisibility(View.GONE);
			} else {
				// Both sides use the screen width, giving a square player.
				mVideoView.getLayoutParams().width= DeviceUtils.getScreenWidth(context);
				mVideoView.getLayoutParams().height= DeviceUtils.getScreenWidth(context);
				
				// The VideoView is given the proxy's local URL for the item's video, not the
				// remote URL itself.
				HttpGetProxy proxy = VCameraDemoApplication.getProxy(list.get(position).getVideoURL());
				String proxyUrl = proxy.getLocalURL();
				mVideoView.setVideoPath(proxyUrl);
				isPaused = false;
				isPlaying = true;
			}
			mVideoView.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {

				}
			});
			
			// Final copy so the prepared listener can hide this row's spinner and thumbnail.
			final ViewHolder holder1=holder;
			// Playback starts only once the media is prepared; until then the progress bar stays
			// visible over the thumbnail.
			mVideoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					holder1.mProgressBar.setVisibility(View.GONE);
					holder1.videoImage.setVisibility(View.GONE);
					mVideoView.start();
				}
			});
			mVideoView.setOnErrorListener(new OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					//播放过程中出现问题
					currentIndex=-1;
					notifyDataSetChanged();
					return true;
				}
			});
		}else {
			
			// Rows other than the active one hide their VideoView unless they are the paused row,
			// and stop playback if this recycled view is the shared one still playing.
			VideoView rowVideo = (VideoView) convertView.findViewById(R.id.videoview);
			if (playPosition != mPosition) {
				rowVideo.setVisibility(View.GONE);
				if (rowVideo == mVideoView && mVideoView.isPlaying()) {
					mVideoView.stopPlayback();
				}
			}
			// Applies only to the row whose position matches playPosition; the three cases differ
			// only in which of the play and pause buttons is visible.
			if (pauseBtn==1) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.VISIBLE);
					holder.video_pause_btn.setVisibility(View.GONE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}else if (pauseBtn==2) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}else if (pauseBtn==3) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}
			
		}
		final ViewHolder holder1=holder;
		holder.videoImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The activity's own VideoView is paused first so two videos do not play at once.
				if (PersonActivity.mVideoView != null && PersonActivity.mVideoView.isPlaying()) {
					PersonActivity.mVideoView.pause();
				}
				// Marks this row active and clears playPosition so the next bind loads the video
				// from its URL instead of resuming.
				currentIndex = mPosition;
				playPosition=-1;
				pauseBtn=3;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);
				holder1.videoImage.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		});
		holder.videoPlayBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PersonActivity.mVideoView != null && PersonActivity.mVideoView.isPlaying()) {
					PersonActivity.mVideoView.pause();
				}
				// Seeks to the current position of the shared view and starts it again; the row
				// stays in the paused-row branch with pauseBtn 2, so the pause button is shown.
				mVideoView.seekTo(mVideoView.getCurrentPosition());
				mVideoView.start();
				pauseBtn=2;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		});
		
		holder.video_pause_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing currentIndex moves this row into the non-active branch, where
				// playPosition keeps its VideoView visible and pauseBtn 1 shows the play button.
				currentIndex = -1;
				playPosition=mPosition;
				// The controller is detached so it does not pop up over the paused view.
				mVideoView.setMediaController(null);
				pauseBtn=1;
				mVideoView.pause();
				isPaused = true;
				isPlaying = false;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	
	/**
	 * Holds one row's view references so recycled rows skip the lookups; it is stored as the row's
	 * tag.
	 */
	private class ViewHolder {
		private TextView tvDirectorName;
		private TextView tvActorName;
		private TextView tvTime;
		private TextView tvZan;
		private TextView tvContent;
		private TextView tvCommentNum;
		private TextView tvMoney;
		private TextView tvCommentName1;
		private TextView tvCommentContent1;
		private TextView tvCommentName2;
		private TextView tvCommentContent2;
		private BratanoCircularImage ivDirector,ivActor;
		private ImageView ivZan,ivComment,ivZanPic,ivShare;
		private VideoView ivVideo;
		private ImageView videoImage;
		private ImageButton videoPlayBtn;
		private ImageButton video_pause_btn;
		private ProgressBar mProgressBar;
	}

	@Override
	public void onClick(View v) {
		// Only the share icon is routed here; any other id falls through and does nothing.
		switch (v.getId()) {
		case R.id.ivShare: //分享
			((PersonActivity) activity).shareContent();
			break;
		default:
			break;
		}
		
	}

}
