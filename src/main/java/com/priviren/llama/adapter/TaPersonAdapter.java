/*
 * Backs a list of finished plays shown on a person screen, binding each row's avatars, names, fee,
 * like count, text and first two comments, and routing taps to a profile, the comment screen, like
 * or share. Only one row plays video at a time. Shared fields record which row is starting, paused
 * or playing and which VideoView holds the clip; every click handler changes them and calls
 * notifyDataSetChanged, so getView redraws the visible rows from that state. Like and share calls
 * go back to the hosting activity, which must be a PersonActivity or the casts fail.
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
import com.priviren.llama.parser.model.FinishedPlayPOD;
import com.priviren.llama.personinfo.PersonActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.util.TimeFormat;
import com.immortalplayer.proxy.HttpGetProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yixia.camera.demo.VCameraDemoApplication;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.List;

/**
 * @describe 个人中心适配器
 * 
 */
public class TaPersonAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * Used to inflate rows, read the logged-in user's id from shared preferences, get the screen
	 * width and configure the image loader.
	 */
	private Context context;
	/**
	 * Backing data, held by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	private List<FinishedPlayPOD> list;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Starts the profile and comment screens, and is cast to PersonActivity for like and share.
	 */
	private Activity activity;
	/**
	 * The single VideoView bound to playback. It lives inside one recycled row, so after scrolling
	 * it may sit in a row now showing another position; getView compares it with each row's own
	 * videoview for that reason.
	 */
	public VideoView mVideoView;
	private MediaController mMediaCtrl;
	/**
	 * Position whose next bind loads and starts the clip, or -1 for none. The thumbnail tap sets
	 * it; pause and player errors clear it.
	 */
	public int currentIndex = -1;
	/**
	 * Position of the paused row. It is -1 after a thumbnail tap, which starts playback fresh.
	 */
	public int playPosition = -1;
	public boolean isPaused = false;
	public boolean isPlaying = false;
	/**
	 * Selects the controls restored when the paused row is rebound: 1 after pause, 2 after resume,
	 * 3 after a thumbnail tap. The start value 4 matches no branch, so nothing is restored.
	 */
	public int pauseBtn = 4;
	public String playId;
	/**
	 * Uid of the profile this screen shows; tapping an avatar with this uid does nothing.
	 */
	private String id;

	/**
	 * 构造方法
	 * 
	 * @param id
	 * @param personActivity
	 * @param finishedPlayList
	 * @param context
	 */
	public TaPersonAdapter(String id, Activity personActivity,
			List<FinishedPlayPOD> finishedPlayList, Context context) {
		list = finishedPlayList;
		this.context = context;
		activity = personActivity;
		this.id = id;
		// Uses the default drawable while loading, for empty URLs and on failure, with a corner
		// radius of 0. Images are cached in memory and on disc and decoded as RGB_565, which takes
		// two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defalut)
				.showImageForEmptyUri(R.drawable.defalut)
				.showImageOnFail(R.drawable.defalut)
				.displayer(new RoundedBitmapDisplayer(0)).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The position serves as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy captured by the video click handlers. Each bind replaces every listener, so a
		// recycled row never acts on an older position.
		final int mPosition = position;
		ViewHolder holder = null;
		// Rows are inflated once and then reused, and the ViewHolder tag caches the child lookups.
		// Everything after this runs on every bind, so each text, visibility and listener must be
		// set on every path, or values from a previous position stay visible.
		if (convertView == null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = mInflater.inflate(R.layout.listitem_person, null);
			holder = new ViewHolder();
			holder.tvDirectorName = (TextView) convertView
					.findViewById(R.id.tvDirectorName);
			holder.tvActorName = (TextView) convertView
					.findViewById(R.id.tvActorName);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tvContent);
			holder.tvCommentNum = (TextView) convertView
					.findViewById(R.id.tvCommentNum);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.tvCommentName1 = (TextView) convertView
					.findViewById(R.id.tvCommentName1);
			holder.tvCommentContent1 = (TextView) convertView
					.findViewById(R.id.tvCommentContent1);
			holder.tvCommentName2 = (TextView) convertView
					.findViewById(R.id.tvCommentName2);
			holder.tvCommentContent2 = (TextView) convertView
					.findViewById(R.id.tvCommentContent2);
			holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
			holder.ivComment = (ImageView) convertView
					.findViewById(R.id.ivComment);
			holder.ivZanPic = (ImageView) convertView
					.findViewById(R.id.ivZanPic);
			holder.ivShare = (ImageView) convertView.findViewById(R.id.ivShare);
			holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
			holder.videoImage = (ImageView) convertView
					.findViewById(R.id.video_image);
			holder.ivDirector = (BratanoCircularImage) convertView
					.findViewById(R.id.ivDirector);
			holder.ivActor = (BratanoCircularImage) convertView
					.findViewById(R.id.ivActor);
			holder.videoPlayBtn = (ImageButton) convertView
					.findViewById(R.id.video_play_btn);
			holder.video_pause_btn = (ImageButton) convertView
					.findViewById(R.id.video_pause_btn);
			holder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressbar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An avatar tap opens another user's profile. It returns early when the creator's uid is
		// this screen's id or equals the logged-in id stored under "id" in the "user" preferences.
		holder.ivDirector.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getCreater().getUid().equals(id)) {
					return;
				}
				if (list.get(position).getCreater().getUid()
						.equals(BratanoSharedPreferenceUtil
								.getSharedPreferences(context, "user", "id"))) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("uid",
						list.get(position).getCreater().getUid());
				Intent intent = new Intent(activity, ProfileOtherActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		// Same rule as the creator avatar, applied to the uploader's uid.
		holder.ivActor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).getUploader().getUid().equals(id)) {
					return;
				}
				if (list.get(position)
						.getUploader()
						.getUid()
						.equals(BratanoSharedPreferenceUtil.getSharedPreferences(
								context, "user", "id"))) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("uid",
						list.get(position).getUploader().getUid());
				Intent intent = new Intent(activity, ProfileOtherActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		// The comment count, both comment lines and the comment icon all open CommentActivity with
		// this play's id and request code 100, so the host can react in onActivityResult.
		holder.tvCommentNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);

			}
		});
		holder.tvCommentName1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.tvCommentContent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});

		holder.tvCommentName2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});

		holder.tvCommentContent2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.ivComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});

		// Share taps go to this adapter's own onClick.
		holder.ivShare.setOnClickListener(this);

		// When canZan is true, the row shows the support drawable and a tap calls goZan with the
		// play id and position. Otherwise the row shows supporth and the listener is removed, so a
		// recycled row cannot like again.
		if (list.get(position).isCanZan()) {// 判断人否点过赞，true,没有，false点过赞
			holder.ivZan.setBackgroundResource(R.drawable.support);

			holder.ivZan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((PersonActivity) activity).goZan(
							list.get(position).getId(), position);
				}
			});

		} else {
			holder.ivZan.setBackgroundResource(R.drawable.supporth);
			holder.ivZan.setOnClickListener(null);
		}

		imageLoader.displayImage(list.get(position).getVideoThumb(),
				holder.videoImage, options);
		// Both avatar URLs get the same fixed query suffix appended before loading.
		imageLoader.displayImage(list.get(position).getCreater().getImgUrl()
				+ "?imageView2/1/w/200/h/200/q/75", holder.ivDirector, options);
		imageLoader.displayImage(list.get(position).getUploader().getImgUrl()
				+ "?imageView2/1/w/200/h/200/q/75", holder.ivActor, options);
		// String concatenation turns the fee into text, so a number is never passed to setText as
		// a resource id.
		holder.tvMoney.setText("" + list.get(position).getFee());
		holder.tvZan.setText(list.get(position).getZan() + "次赞");
		holder.tvDirectorName.setText(list.get(position).getCreater().getUname());
		holder.tvActorName.setText(list.get(position).getUploader().getUname());
		holder.tvTime.setText(TimeFormat.getStandardDate(list.get(position)
				.getCreateTime() + ""));
		// The content is parsed as HTML after a bold fixed prefix, so any markup in it is rendered
		// too.
		holder.tvContent.setText(Html.fromHtml(" <b>#剧本#</b> "
				+ list.get(position).getContent()));
		holder.tvCommentNum.setText("总共" + list.get(position).getCommentNum()
				+ "条评论");
		// The comment count picks how many lines to fill: 1 fills line one and clears line two,
		// more than 1 fills both from comments 0 and 1, and 0 or less clears all four. Filling
		// relies on getComments holding at least min(count, 2) entries. For example, a count of 7
		// still shows only the first two.
		if (list.get(position).getCommentNum() == 1) {
			holder.tvCommentName1.setText(list.get(position).getComments()
					.get(0).getUname()
					+ ":");
			holder.tvCommentContent1.setText(list.get(position).getComments()
					.get(0).getContent());
			holder.tvCommentName2.setText("");
			holder.tvCommentContent2.setText("");
		} else if (list.get(position).getCommentNum() > 1) {
			holder.tvCommentName1.setText(list.get(position).getComments()
					.get(0).getUname()
					+ ":");
			holder.tvCommentName2.setText(list.get(position).getComments()
					.get(1).getUname()
					+ ":");
			holder.tvCommentContent1.setText(list.get(position).getComments()
					.get(0).getContent());
			holder.tvCommentContent2.setText(list.get(position).getComments()
					.get(1).getContent());
		} else {
			holder.tvCommentName1.setText("");
			holder.tvCommentName2.setText("");
			holder.tvCommentContent1.setText("");
			holder.tvCommentContent2.setText("");
		}
		// Resets the video area to its idle look, with the thumbnail shown and both buttons
		// hidden. The branches below override this for the starting or paused row.
		holder.videoPlayBtn.setVisibility(View.GONE);
		holder.video_pause_btn.setVisibility(View.GONE);
		holder.videoImage.setVisibility(View.VISIBLE);
		VideoView rowVideo = (VideoView) convertView.findViewById(R.id.videoview);
		// A row that is neither starting nor paused hides its video. If that view is the shared
		// mVideoView, the row was recycled, so playback stops and no audio continues under another
		// item.
		if (position != currentIndex && position != playPosition) {
			rowVideo.setVisibility(View.GONE);
			if (rowVideo == mVideoView) {
				mVideoView.stopPlayback();
			}
		}
		// A fresh controller is made on every bind and kept hidden; only the starting branch
		// attaches it.
		mMediaCtrl = new MediaController(context, false);
		mMediaCtrl.setVisibility(View.GONE);
		if (currentIndex == position && mVideoView != null && mVideoView.isPlaying()
				&& mVideoView == convertView.findViewById(R.id.videoview)) {
			// This row's clip is already playing in this view, so a rebind keeps it running.
			holder.video_pause_btn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
		} else if (currentIndex == position) {
			if (isPlaying || playPosition == -1) {
				if (mVideoView != null) {
					mVideoView.setVisibility(View.GONE);
					mVideoView.stopPlayback();
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}
			mVideoView = (VideoView) convertView.findViewById(R.id.videoview);
			mVideoView.setVisibility(View.VISIBLE);
			mMediaCtrl.setAnchorView(mVideoView);
			mMediaCtrl.setMediaPlayer(mVideoView);
			mVideoView.setMediaController(mMediaCtrl);
			mVideoView.requestFocus();

			holder.mProgressBar.setVisibility(View.VISIBLE);
			holder.video_pause_btn.setVisibility(View.VISIBLE);

			// The clip resumes only if a paused position above 0 is recorded and isPaused is set.
			// Otherwise the view is sized to a square of screen width and loads the clip through
			// the proxy's local URL. After a thumbnail tap, playPosition is -1, so the load path
			// runs and onPrepared starts playback.
			if (playPosition > 0 && isPaused) {
				mVideoView.start();
				isPaused = false;
				isPlaying = true;
				holder.mProgressBar.setVisibility(View.GONE);
				holder.videoImage.setVisibility(View.GONE);
			} else {
				mVideoView.getLayoutParams().width = DeviceUtils
						.getScreenWidth(context);
				mVideoView.getLayoutParams().height = DeviceUtils
						.getScreenWidth(context);
				HttpGetProxy proxy = VCameraDemoApplication
						.getProxy(list.get(position).getVideoURL());
				String proxyUrl = proxy.getLocalURL();
				mVideoView.setVideoPath(proxyUrl);
				isPaused = false;
				isPlaying = true;
			}
			final ViewHolder holder1 = holder;
			// Loops the clip by seeking to 0 and starting again, then rebinds so the row keeps the
			// playing look.
			mVideoView.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					if (mVideoView != null) {
						mVideoView.seekTo(0);
						mVideoView.start();
						holder1.mProgressBar.setVisibility(View.GONE);
						holder1.videoImage.setVisibility(View.GONE);
						notifyDataSetChanged();
					}
				}
			});

			mVideoView.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					holder1.mProgressBar.setVisibility(View.GONE);
					holder1.videoImage.setVisibility(View.GONE);
					mVideoView.start();
				}
			});

			// On a player error, clears the starting position and rebinds so the row returns to
			// its thumbnail. Returning true marks the error as handled, so MediaPlayer does not
			// then call the completion listener.
			mVideoView.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
					currentIndex = -1;
					notifyDataSetChanged();
					return true;
				}
			});

		} else {

			// Not the starting row: only the row at playPosition gets its controls back, based on
			// pauseBtn. Value 1 shows the play button; values 2 and 3 show the pause button. The
			// spinner and thumbnail stay hidden.
			if (pauseBtn == 1) {// 点击了播放后被暂停了，再滑动时，重新画视图时重设状态
				if (playPosition == position) {
					holder.videoPlayBtn.setVisibility(View.VISIBLE);
					holder.video_pause_btn.setVisibility(View.GONE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			} else if (pauseBtn == 2) {// 点击了播放按钮后，再滑动时，状态重新设置
				if (playPosition == position) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			} else if (pauseBtn == 3) {// 正在播放的状态，再滑动时重新设置
				if (playPosition == position) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);
					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}
		}

		// Final copy of the holder for the handlers below.
		final ViewHolder holder1 = holder;
		// A thumbnail tap marks this row to start, clears the paused position and sets pauseBtn to
		// 3. The rebind then runs the starting branch, which loads the clip.
		holder.videoImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				currentIndex = mPosition;
				playPosition = -1;
				pauseBtn = 3;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);
				holder1.videoImage.setVisibility(View.GONE);
				notifyDataSetChanged();
			}
		});
		// Resumes the shared mVideoView where it stopped. The button is shown only for the paused
		// row after a pause, when mVideoView is set. currentIndex stays -1, so later binds restore
		// this row through pauseBtn 2.
		holder.videoPlayBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mVideoView.seekTo(mVideoView.getCurrentPosition());
				mVideoView.start();
				pauseBtn = 2;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);
				notifyDataSetChanged();
			}
		});

		// Moves this row from starting to paused, detaches the controller and pauses the clip. The
		// rebind then shows the play button through pauseBtn 1.
		holder.video_pause_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				currentIndex = -1;
				playPosition = mPosition;
				mVideoView.setMediaController(null);
				pauseBtn = 1;
				mVideoView.pause();
				isPaused = true; // 代表着暂停了
				isPlaying = false;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so rebinding skips findViewById.
	 */
	private class ViewHolder {
		private TextView tvActorName;
		private TextView tvDirectorName;
		private TextView tvTime;
		private TextView tvZan;
		private TextView tvContent;
		private TextView tvCommentNum;
		private TextView tvMoney;
		private TextView tvCommentName1;
		private TextView tvCommentContent1;
		private TextView tvCommentName2;
		private TextView tvCommentContent2;
		private ImageView ivZan;
		private ImageView ivComment;
		private ImageView ivZanPic;
		private ImageView ivShare;
		private ImageView videoImage;
		private ImageButton videoPlayBtn; // 播放按钮
		private ImageButton video_pause_btn; // 暂停按钮
		private BratanoCircularImage ivDirector;
		private BratanoCircularImage ivActor;
		private ProgressBar mProgressBar;
		private VideoView ivVideo;
	}

	/**
	 * Handles only the share icon, by view id, by asking PersonActivity to share; other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShare:
			((PersonActivity) activity).shareContent();
			break;
		}
	}

}
