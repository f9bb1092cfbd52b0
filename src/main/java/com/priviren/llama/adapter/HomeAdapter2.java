/*
 * Binds a list of FinishedPlayPOD entries into listitem_person rows, filling avatars, names, fee,
 * zan count, up to two comment previews and a video thumbnail. It also wires taps to open profile,
 * zan-list or comment screens. Inline playback uses one VideoView at a time, tracked in static
 * fields that every instance shares. Click handlers only change those fields and call
 * notifyDataSetChanged; the next getView pass reads them to decide which row loads, keeps or hides
 * its video and which button shows. The host activity must be a HomeActivity for zan taps and a
 * PersonActivity for the share icon, since both are cast directly.
 */
package com.priviren.llama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import com.priviren.llama.home.HomeActivity;
import com.priviren.llama.home.PerfectActivity;
import com.priviren.llama.parser.model.FinishedPlayPOD;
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


public class HomeAdapter2 extends BaseAdapter implements OnClickListener {

	/**
	 * The VideoView currently used for playback, reassigned to the chosen row's videoview when
	 * that row loads; the previous one is stopped and hidden first. Null until some row has been
	 * chosen to play.
	 */
	public static VideoView mVideoView;
	/**
	 * Position of the row that should load or keep playing, or -1 for none. A thumbnail tap sets
	 * it and a pause tap clears it.
	 */
	public static int currentIndex = -1;
	/**
	 * Position of the row last paused, or -1 after a thumbnail tap starts a fresh load. That row
	 * keeps its videoview visible while other rows hide theirs.
	 */
	public static int playPosition = -1;
	public static boolean isPaused = false;
	public static boolean isPlaying = false;
	/**
	 * Button state for the paused or resumed row: 1 after pause (play button), 2 after resume and
	 * 3 after a thumbnail tap (pause button in both). The starting value 4 matches none of these,
	 * so no row's buttons change until one is tapped.
	 */
	public static int pauseBtn = 4;
	public String playId;
	private LayoutInflater mInflater;
	private List<FinishedPlayPOD> list;
	private Context context;
	

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Activity activity;
	private MediaController mMediaCtrl;

	public HomeAdapter2(Activity activity, List<FinishedPlayPOD> list,
			Context context) {
		this.list = list;
		this.context = context;
		this.activity = activity;
		// Every image shows the defalut drawable while loading, for an empty URI and on failure,
		// and is cached in memory and on disc as RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defalut)
				.showImageForEmptyUri(R.drawable.defalut)
				.showImageOnFail(R.drawable.defalut).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initialises the singleton loader with a default configuration each time an adapter is
		// built.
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
		// Ids are the positions themselves, so an id follows the slot, not the entry, if the list
		// is reordered.
		return position;
	}

	/**
	 * Inflates or reuses a row, replaces every listener and text from list.get(position), then
	 * sets up the video area from the static playback state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int mPosition = position;
		ViewHolder holder;
		// View lookups run once per inflated row; a recycled row gets its cached ViewHolder back
		// from the tag.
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
		// Listeners are replaced on every bind because a recycled row would otherwise keep
		// closures over the position it showed before. An avatar tap opens ProfileOtherActivity
		// with that uid, unless it equals the id stored under user/id in shared preferences.
		holder.ivDirector.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!list
						.get(position)
						.getCreater()
						.getUid()
						.equals(BratanoSharedPreferenceUtil.getSharedPreferences(
								context, "user", "id"))) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", list.get(position).getCreater()
							.getUid());
					Intent intent = new Intent(activity,
							ProfileOtherActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});
		holder.ivActor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!list
						.get(position)
						.getUploader()
						.getUid()
						.equals(BratanoSharedPreferenceUtil.getSharedPreferences(
								context, "user", "id"))) {
					Bundle bundle = new Bundle();
					bundle.putString("uid", list.get(position).getUploader()
							.getUid());
					Intent intent = new Intent(activity,
							ProfileOtherActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});

		// The zan list opens only when the zan count is above 0; with a count of 0 the tap does
		// nothing.
		holder.ivZanPic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).getZan() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("playId", list.get(position).getId());
					Intent intent = new Intent(activity, PerfectActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});
		holder.tvZan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list.get(position).getZan() > 0) {
					Bundle bundle = new Bundle();
					bundle.putString("playId", list.get(position).getId());
					Intent intent = new Intent(activity, PerfectActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});
		// All six comment views open CommentActivity with the same request code 100, so the host
		// activity receives the result in onActivityResult.
		holder.tvCommentNum.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.tvCommentName1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.tvCommentContent1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.ivComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("playId", list.get(position).getId());
				Intent intent = new Intent(activity, CommentActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 100);
			}
		});
		holder.ivShare.setOnClickListener(this);
		// When zan is allowed, the tap goes to HomeActivity.goZan with the play id and row
		// position. Otherwise the listener is set to null, so a recycled row cannot keep another
		// row's handler.
		if (list.get(position).isCanZan()) {
			holder.ivZan.setBackgroundResource(R.drawable.support);
			holder.ivZan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((HomeActivity) activity).goZan(list.get(position).getId(),
							position);
				}
			});
		} else {
			holder.ivZan.setBackgroundResource(R.drawable.supporth);
			holder.ivZan.setOnClickListener(null);
		}
		imageLoader.displayImage(list.get(position).getVideoThumb(),
				holder.videoImage, options);
		// Avatar URLs get a fixed query suffix appended; the thumbnail URL is used as given.
		imageLoader
				.displayImage(
						list.get(position).getCreater().getImgUrl()
								+ "?imageView2/1/w/200/h/200/q/75",
						holder.ivDirector, options);
		imageLoader.displayImage(list.get(position).getUploader().getImgUrl()
				+ "?imageView2/1/w/200/h/200/q/75", holder.ivActor, options);
		holder.tvMoney.setText("" + list.get(position).getFee());
		// Fees above 100 get the red badge: 150 gives actor_pay_red, while exactly 100 gives
		// actor_pay.
		if (list.get(position).getFee().intValue() > 100) {
			holder.tvMoney.setBackground(context.getResources().getDrawable(
					R.drawable.actor_pay_red));
		} else {
			holder.tvMoney.setBackground(context.getResources().getDrawable(
					R.drawable.actor_pay));
		}
		holder.tvZan.setText(list.get(position).getZan() + "次赞");
		holder.tvDirectorName.setText(list.get(position).getCreater().getUname());
		holder.tvActorName.setText(list.get(position).getUploader().getUname());
		holder.tvTime.setText(TimeFormat.getStandardDate(list.get(position)
				.getCreateTime() + ""));
		holder.tvContent.setText(Html.fromHtml(" <b>#剧本#</b> "
				+ list.get(position).getContent()));
		holder.tvCommentNum.setText("总共" + list.get(position).getCommentNum()
				+ "条评论");

		// Previews follow getCommentNum, not the size of getComments. A count of 1 reads index 0
		// and blanks the second pair, above 1 reads indices 0 and 1, and 0 or less blanks all
		// four. The comments list must hold at least that many entries.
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
		// Each bind resets to thumbnail visible and both buttons hidden; the branches below then
		// show what the playback state calls for.
		holder.videoPlayBtn.setVisibility(View.GONE);
		holder.video_pause_btn.setVisibility(View.GONE);
		holder.videoImage.setVisibility(View.VISIBLE);

		// A new hidden MediaController is built on every bind, and only the loading branch
		// attaches it to the VideoView.
		mMediaCtrl = new MediaController(context, false);
		mMediaCtrl.setVisibility(View.GONE);
		if (currentIndex == position && mVideoView != null && mVideoView.isPlaying()
				&& mVideoView == convertView.findViewById(R.id.videoview)) {
			// This row's clip is already playing in this view, so a rebind keeps it running.
			holder.video_pause_btn.setVisibility(View.VISIBLE);
			holder.videoImage.setVisibility(View.GONE);
			holder.mProgressBar.setVisibility(View.GONE);
		} else if (currentIndex == position) {
			if (isPlaying || (playPosition == -1)) {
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
			// Resuming needs a stored pause position above zero and the paused flag, and it
			// restarts the existing VideoView without setting a new path.
			if ((playPosition > 0) && isPaused) {
				mVideoView.start();
				isPaused = false;
				isPlaying = true;

				holder.mProgressBar.setVisibility(View.GONE);
				holder.videoImage.setVisibility(View.GONE);
			} else {
				// Width and height are both set to the screen width, giving a square video area.
				// The clip plays from the local URL of an HttpGetProxy got for its remote URL, and
				// it starts only when onPrepared fires.
				mVideoView.getLayoutParams().width = DeviceUtils
						.getScreenWidth(context);
				mVideoView.getLayoutParams().height = DeviceUtils
						.getScreenWidth(context);
				HttpGetProxy proxy = VCameraDemoApplication
						.getProxy(list.get(position).getVideoURL());
				final String proxyUrl = proxy.getLocalURL();
				mVideoView.setVideoPath(proxyUrl);
				isPaused = false;
				isPlaying = true;
			}

			final ViewHolder holder1 = holder;
			// On completion the clip seeks to 0 and plays again, then the list is redrawn so the
			// rows pick up the hidden spinner and thumbnail.
			mVideoView
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							if (mVideoView != null) {
								mVideoView.seekTo(0);
								mVideoView.start();

								holder1.mProgressBar.setVisibility(View.GONE);
								holder1.videoImage.setVisibility(View.GONE);

								HomeAdapter2.this.notifyDataSetChanged();
							}
						}
					});

			mVideoView
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							holder1.mProgressBar.setVisibility(View.GONE);
							holder1.videoImage.setVisibility(View.GONE);
							mVideoView.start();
						}
					});
		} else {
			// A row that is not current hides its videoview unless it was the last one paused. For
			// example, pausing row 3 sets playPosition 3 and pauseBtn 1, so row 3 shows the play
			// button over its paused frame and every other row shows only its thumbnail.
			if (playPosition != mPosition) {
				convertView.findViewById(R.id.videoview).setVisibility(View.GONE);
			}
			if (pauseBtn == 1) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.VISIBLE);
					holder.video_pause_btn.setVisibility(View.GONE);

					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			} else if (pauseBtn == 2) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);

					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			} else if (pauseBtn == 3) {
				if (playPosition == mPosition) {
					holder.videoPlayBtn.setVisibility(View.GONE);
					holder.video_pause_btn.setVisibility(View.VISIBLE);

					holder.videoImage.setVisibility(View.GONE);
					holder.mProgressBar.setVisibility(View.GONE);
				}
			}
		}

		final ViewHolder holder1 = holder;
		holder.videoImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The thumbnail tap only marks this row as current and clears playPosition; the
				// rebind from notifyDataSetChanged is what loads and starts the clip in the branch
				// above.
				currentIndex = mPosition;
				playPosition = -1;
				pauseBtn = 3;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);

				holder1.videoImage.setVisibility(View.GONE);
				HomeAdapter2.this.notifyDataSetChanged();
			}
		});

		holder.videoPlayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relies on mVideoView still holding the paused row's VideoView; seeking to its
				// current position and starting continues from where the pause stopped.
				mVideoView.seekTo(mVideoView.getCurrentPosition());
				mVideoView.start();

				pauseBtn = 2;
				holder1.videoPlayBtn.setVisibility(View.GONE);
				holder1.video_pause_btn.setVisibility(View.VISIBLE);

				HomeAdapter2.this.notifyDataSetChanged();
			}
		});

		holder.video_pause_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing currentIndex sends the next bind of this row to the last branch, where
				// playPosition and pauseBtn 1 show the play button. The MediaController is
				// detached before pausing.
				currentIndex = -1;
				playPosition = mPosition;
				mVideoView.setMediaController(null);
				pauseBtn = 1;
				mVideoView.pause();
				isPaused = true;
				isPlaying = false;
				HomeAdapter2.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Handles the share icon, the only view given this adapter as listener; it calls shareContent
	 * on the host PersonActivity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivShare:
			((PersonActivity) activity).shareContent();
			break;
		}
	}

	/**
	 * Holds a row's child views in its tag, so a recycled row needs no new findViewById lookups.
	 */
	private class ViewHolder {

		private TextView tvDirectorName;
		private TextView tvActorName;
		private TextView tvTime;
		private TextView tvZan;
		private TextView tvContent;
		private TextView tvCommentNum;
		private TextView tvCommentName1;
		private TextView tvCommentContent1;
		private TextView tvCommentName2;
		private TextView tvCommentContent2;
		private TextView tvMoney;
		private BratanoCircularImage ivDirector;
		private BratanoCircularImage ivActor;
		private ImageView ivShare;
		private ImageView ivComment;
		private ImageView ivZanPic;
		private ImageView ivZan;
		private VideoView ivVideo;
		private ImageView videoImage;
		private ImageButton videoPlayBtn;
		private ImageButton video_pause_btn;
		private ProgressBar mProgressBar;
	}

}
