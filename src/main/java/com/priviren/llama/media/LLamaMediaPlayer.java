/*
 * A feed item view that shows a finished play's thumbnail, uploader and director avatars, counters
 * and script text, and plays its video inline through the shared LLamaMediaManager. state becomes
 * STATE_NORMAL on setData and STATE_PREPARING when play is tapped. It moves to STATE_PLAYING once
 * onPrepared2 arrives, toggles between PLAYING and PAUSED on taps, and returns to NORMAL on
 * completion or error, or when another item takes over. Starting an item first sends onCompletion2
 * to the previous listener and then binds this view, so one item owns playback at a time.
 */
package com.priviren.llama.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.http.message.response.VideoPOD;
import com.priviren.llama.android.bean.statistics.request.StatisticsVideoStartRequest;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.RoundedTransformation;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.util.TimeFormat;
import com.zenvinia.llama.android.okhttp.api.ApiStatisticsModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.picasso.Picasso;
import com.yixia.weibo.sdk.util.DeviceUtils;

public class LLamaMediaPlayer extends RelativeLayout implements SurfaceHolder.Callback,
    View.OnClickListener, LLamaMediaManager.MediaPlayerListener {

  public static final int STATE_PREPARING = 0;
  public static final int STATE_PAUSED = 1;
  public static final int STATE_PLAYING = 2;
  public static final int STATE_NORMAL = 3;
  public OnClickListener clickListener;
  /**
   * Replaced with a new ResizeSurfaceView on each start and null until the first one, so
   * onPrepared2 and onVideoSizeChanged2 depend on createSurface having run.
   */
  ResizeSurfaceView surfaceView;
  /**
   * onClick compares the clicked view's id with this value to recognise taps on the current
   * surface.
   */
  private int surfaceId;
  private ImageView headerImage;
  private ImageView directorHeaderImage;
  private ImageView likeImage;
  private ImageView thumbImage;
  private TextView usernameText;
  private ProgressBar progressBar;
  private TextView playCountText;
  private TextView feeText;
  private ImageView startPlayImage;
  private TextView zanNumberText;
  private TextView commentNumberText;
  private TextView shareNumberText;
  private TextView directorUsernameText;
  private TextView publishTimeText;
  private TextView scriptContentText;
  private SurfaceHolder surfaceHolder;
  private View divider;
  /**
   * Starts at -1, which matches no state constant, so before setData the play button only shows
   * the empty-url toast and refreshUi changes nothing.
   */
  public int state = -1;
  private RoundedTransformation roundedTransform = new RoundedTransformation(200, 0);
  private FinishedPlayPOD finishedPlay;
  private RelativeLayout videoContainer;

  public LLamaMediaPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  /**
   * Static: stops the shared player whichever view owns it and tells the bound listener it
   * completed, so that item returns to its thumbnail. The listener stays bound afterwards.
   */
  public static void stopPlayback() {
    LLamaMediaManager.getInstance().player.stop();
    if(LLamaMediaManager.getInstance().listener != null){
      LLamaMediaManager.getInstance().listener.onCompletion2();
    }
  }

  private void initViews(Context context) {
    View.inflate(context, R.layout.item_home_fragment_hall, this);

    headerImage = (ImageView) findViewById(R.id.imgHeader);
    directorHeaderImage = (ImageView) findViewById(R.id.imgDirectorHeader);
    likeImage = (ImageView) findViewById(R.id.img_like);
    thumbImage = (ImageView) findViewById(R.id.imgVideoThumb);
    usernameText = (TextView) findViewById(R.id.txtUsername);
    progressBar = (ProgressBar) findViewById(R.id.pbStatus);
    playCountText = (TextView) findViewById(R.id.txtPlayCount);
    feeText = (TextView) findViewById(R.id.txtFee);
    startPlayImage = (ImageView) findViewById(R.id.imgStartPlay);
    zanNumberText = (TextView) findViewById(R.id.txtZanNumber);
    commentNumberText = (TextView) findViewById(R.id.txtCommentNumber);
    shareNumberText = (TextView) findViewById(R.id.txtShareNumber);
    directorUsernameText = (TextView) findViewById(R.id.txtDirectorUsername);
    publishTimeText = (TextView) findViewById(R.id.txtPublishTimestamp);
    scriptContentText = (TextView) findViewById(R.id.txtScriptContent);
    divider = findViewById(R.id.divider);
    videoContainer = (RelativeLayout) findViewById(R.id.rlvideo);
    RelativeLayout likeLayout = (RelativeLayout) findViewById(R.id.rlContainerLikeCount);
    RelativeLayout commentLayout = (RelativeLayout) findViewById(R.id.rlContainerComentCount);
    RelativeLayout shareLayout = (RelativeLayout) findViewById(R.id.rlContainerShareCount);
    RelativeLayout line2 = (RelativeLayout) findViewById(R.id.rlDivier2);

    // Every tap target below routes to onClick, which dispatches by view id.
    startPlayImage.setOnClickListener(this);
    thumbImage.setOnClickListener(this);
    headerImage.setOnClickListener(this);
    directorHeaderImage.setOnClickListener(this);
    videoContainer.setOnClickListener(this);
    likeLayout.setOnClickListener(this);
    commentLayout.setOnClickListener(this);
    shareLayout.setOnClickListener(this);
    scriptContentText.setOnClickListener(this);
    line2.setOnClickListener(this);
  }

  /**
   * Reports a play start for playId. The success callback does nothing, and Void is given as both
   * the entity and list type because no response body is used.
   */
  protected void reportVideoStart(Context context, String playId) {
    StatisticsVideoStartRequest req = new StatisticsVideoStartRequest();
    req.setPlayId(playId);
    ApiStatisticsModule.reportVideoStart(context, req, new LLamaNormalCallback<Void, Void>() {

      @Override
      public void onSuccess(Void response, Void extra) {
      }

      @Override
      public Class<Void> onResponseEntity() {
        return Void.class;
      }

      @Override
      public Class<Void> onResponseList() {
        return Void.class;
      }
    });
  }

  @Override
  public void onClick(View v) {

    // The surface's id is only known at runtime, so it cannot be a switch case and is checked here
    // instead. Its taps redraw the controls and toggle play and pause.
    if (v.getId() == surfaceId) {
      refreshUi();
      togglePlayPause();
    }

    switch (v.getId()) {
      case R.id.imgHeader:
        onHeaderClicked();
        break;
      case R.id.imgDirectorHeader:
        onDirectorHeaderClicked();
        break;
      // The video area only toggles; unlike the thumbnail and play button, it never starts a video
      // from STATE_NORMAL.
      case R.id.rlvideo:
        togglePlayPause();
        break;
      case R.id.imgVideoThumb:
      case R.id.imgStartPlay:
        handleStartClick(v);
        break;
      case R.id.rlContainerLikeCount:
        onLikeClicked();
        break;
      case R.id.rlContainerComentCount:
        onCommentClicked();
        break;
      case R.id.rlContainerShareCount:
        onShareClicked();
        break;
      case R.id.txtScriptContent:
      case R.id.rlDivier2:
        onScriptClicked();
        break;
    }
  }

  /**
   * Each of these forwards the tap with the current finishedPlay, which is null before setData,
   * and does nothing without a clickListener.
   */
  private void onScriptClicked() {
    if (this.clickListener != null) {
      clickListener.onScriptClicked(finishedPlay);
    }
  }

  private void onDirectorHeaderClicked() {
    if (this.clickListener != null) {
      clickListener.onDirectorHeaderClicked(finishedPlay);
    }
  }

  private void onHeaderClicked() {
    if (this.clickListener != null) {
      clickListener.onHeaderClicked(finishedPlay);
    }
  }

  private void onShareClicked() {
    if (this.clickListener != null) {
      clickListener.onShareClicked(finishedPlay);
    }
  }

  private void onCommentClicked() {
    if (this.clickListener != null) {
      clickListener.onCommentClicked(finishedPlay);
    }
  }

  private void onLikeClicked() {
    if (this.clickListener != null) {
      clickListener.onLikeClicked(finishedPlay);
    }
  }

  /**
   * Removes a ResizeSurfaceView left at index 0 by an earlier start. It then inserts a new one at
   * index 0, filling and centred in the container, so it draws before the container's other
   * children. This view receives the surface's holder callbacks and clicks.
   */
  void createSurface() {
    if (videoContainer.getChildAt(0) instanceof ResizeSurfaceView) {
      videoContainer.removeViewAt(0);
    }
    surfaceView = new ResizeSurfaceView(getContext());
    surfaceId = surfaceView.getId();
    surfaceHolder = surfaceView.getHolder();
    surfaceHolder.addCallback(this);
    surfaceView.setOnClickListener(this);
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    videoContainer.addView(surfaceView, 0, params);
  }

  /**
   * Only PLAYING and PAUSED change anything; in NORMAL or PREPARING the call just redraws the
   * controls. Pausing clears keep-screen-on and resuming sets it again.
   */
  private void togglePlayPause() {
    refreshUi();
    if (state == STATE_PLAYING) {
      state = STATE_PAUSED;
      showPausedUi();
      LLamaMediaManager.getInstance().player.pause();
      L.info("JCVideoPlayer pause video");
      setKeepScreenOn(false);
    } else if (state == STATE_PAUSED) {
      state = STATE_PLAYING;
      showPlayingUi();
      LLamaMediaManager.getInstance().player.start();
      L.info("JCVideoPlayer go on video");
      setKeepScreenOn(true);
    }
  }

  /**
   * Chooses by url and state. A missing url shows a toast; a thumbnail tap while not NORMAL only
   * redraws; any tap in NORMAL starts playback; a play-button tap in PLAYING or PAUSED toggles.
   * For example, a play-button tap in STATE_PREPARING matches no branch and does nothing.
   */
  private void handleStartClick(View v) {
    if (hasNoVideoUrl()) {
      ToastWrapper.showToast(getContext(), "视频地址为空");
    } else if (v.getId() == R.id.imgVideoThumb && state != STATE_NORMAL) {
      refreshUi();
    } else if (state == STATE_NORMAL) {

      // The surface is created before playUrl so that onPrepared2 has a holder to attach the
      // player to.
      createSurface();
      // The order matters: the previous owner is told to finish, which resets its state and UI,
      // before this view binds itself. Binding first would send that onCompletion2 to this view
      // instead.
      if (LLamaMediaManager.getInstance().listener != null) {
        LLamaMediaManager.getInstance().listener.onCompletion2();
      }
      LLamaMediaManager.getInstance().listener = LLamaMediaPlayer.this;
      // Clears the size cached from the previous video.
      LLamaMediaManager.getInstance().reset();
      state = STATE_PREPARING;
      showPreparingUi();
      // Set before playUrl, so an error that playUrl reports at once turns it off again.
      setKeepScreenOn(true);
      LLamaMediaManager.getInstance().playUrl(getContext(), finishedPlay.getVideo().getVideoUrl());
      // Reported as soon as playUrl returns, whether or not preparation later succeeds.
      reportVideoStart(getContext(), finishedPlay.getId());
      L.info("JCVideoPlayer play video");

      surfaceView.requestLayout();
    } else if (state == STATE_PLAYING) {
      state = STATE_PAUSED;
      showPausedUi();
      LLamaMediaManager.getInstance().player.pause();
      L.info("JCVideoPlayer pause video");
      setKeepScreenOn(false);
    } else if (state == STATE_PAUSED) {
      state = STATE_PLAYING;
      showPlayingUi();
      LLamaMediaManager.getInstance().player.start();
      L.info("JCVideoPlayer go on video");
      setKeepScreenOn(true);
    }
  }

  /**
   * Rebinds the view to a new item and resets state to NORMAL. If this view owned playback, the
   * shared player is stopped, but the view stays bound as listener, so later player events still
   * reach it.
   */
  public void setData(Context context, FinishedPlayPOD finishedPlay) {
    this.finishedPlay = finishedPlay;
    // finishedPlay must not be null, because this call and updateViews both dereference it.
    L.debug(finishedPlay.toString());
    state = STATE_NORMAL;
    updateViews(context);
    showNormalUi();
    if (LLamaMediaManager.getInstance().listener == this) {
      LLamaMediaManager.getInstance().player.stop();
      setKeepScreenOn(false);
    }
  }

  /**
   * Does the same as setData without the debug log, and also hides the divider when isLast is
   * true.
   */
  public void setDataAndDivider(Context context, FinishedPlayPOD finishedPlay, boolean isLast) {
    this.finishedPlay = finishedPlay;
    state = STATE_NORMAL;
    updateViews(context);
    showNormalUi();
    divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
    if (LLamaMediaManager.getInstance().listener == this) {
      LLamaMediaManager.getInstance().player.stop();
      setKeepScreenOn(false);
    }
  }

  @SuppressLint("SetTextI18n") private void updateViews(Context context) {

    if (this.finishedPlay.isCanZan()) {
      likeImage.setBackgroundResource(R.drawable.icon_message_result_unlike);
    }else{
      likeImage.setBackgroundResource(R.drawable.icon_message_result_like);
    }

    VideoPOD video = this.finishedPlay.getVideo();
    // A missing video gives an empty url, which loadImage turns into the error drawable.
    String thumb = video != null ? video.getTumbUrl() : "";
    loadImage(context, thumb, R.drawable.icon_hall_loading_error, thumbImage);
    // The thumbnail is forced square at screen width, matching the fixed size onVideoSizeChanged2
    // gives the surface.
    thumbImage.getLayoutParams().width = DeviceUtils.getScreenWidth(context);
    thumbImage.getLayoutParams().height = DeviceUtils.getScreenWidth(context);
    SimpleUser_2 director = this.finishedPlay.getCreater();
    SimpleUser_2 player = this.finishedPlay.getUploader();
    // Avatar urls stay empty unless the user exists and has a header, and an empty url loads the
    // default_error drawable instead of a network image.
    String directorHeader = "";
    String playerHeader = "";
    directorUsernameText.setText(director != null ? director.getUsername() : "");
    if (director != null && !TextUtils.isEmpty(director.getImageHeader())) {
      directorHeader = director.getImageHeader();
    }
    usernameText.setText(player != null ? player.getUsername() : "");
    if (player != null && !TextUtils.isEmpty(player.getImageHeader())) {
      playerHeader = player.getImageHeader();
    }
    loadRoundedImage(context, playerHeader, R.drawable.default_error, headerImage);
    loadRoundedImage(context, directorHeader, R.drawable.default_error, directorHeaderImage);
    // Appending "" turns each number into a string, so the CharSequence overload of setText is
    // used rather than the resource-id one.
    zanNumberText.setText(finishedPlay.getZanNumber() + "");
    commentNumberText.setText(finishedPlay.getCommentNum() + "");
    shareNumberText.setText(finishedPlay.getShareCount() + "");
    playCountText.setText(finishedPlay.getPlayCount() + " 次播放");
    feeText.setText(finishedPlay.getFee() + "");
    scriptContentText.setText(finishedPlay.getContent());
    publishTimeText.setText(TimeFormat.format(finishedPlay.getCreateTime() + ""));
  }

  /**
   * An empty url loads the err drawable, rounded. Otherwise any pending request on the target is
   * cancelled first, so an image requested for earlier data cannot land after this one. The url is
   * then fitted, centre-cropped and rounded, with err shown on failure.
   */
  private void loadRoundedImage(Context context, String url, int err, ImageView into) {
    if (TextUtils.isEmpty(url)) {
      Picasso.with(context)
              .load(err)
              .transform(roundedTransform)
              .into(into);
    } else {
      Picasso.with(context).cancelRequest(into);
      Picasso.with(context)
              .load(url)
              .error(err)
              .fit()
              .centerCrop()
              .transform(roundedTransform)
              .into(into);
    }
  }

  /**
   * Follows the same pattern as loadRoundedImage without rounding; placeholder serves as both the
   * empty-url image and the error image.
   */
  private void loadImage(Context context, String url, int placeholder, ImageView into) {
    if (TextUtils.isEmpty(url)) {
      Picasso.with(context).load(placeholder).into(into);
    } else {
      Picasso.with(context).cancelRequest(into);
      Picasso.with(context).load(url).error(placeholder).fit().centerCrop().into(into);
    }
  }

  /**
   * Redraws the controls for the current state; NORMAL and the initial -1 are left untouched.
   */
  private void refreshUi() {
    if (state == STATE_PREPARING) {
      showPreparingUi();
    } else if (state == STATE_PLAYING) {
      showPlayingUi();
    } else if (state == STATE_PAUSED) {
      showPausedUi();
    }
  }

  /**
   * Keeps the thumbnail hidden and shows the play button over the video area.
   */
  private void showPausedUi() {
    L.debug("changeUiToShowUiPause");
    startPlayImage.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    thumbImage.setVisibility(View.INVISIBLE);
    updatePlayButton();
  }

  private void showPlayingUi() {
    L.debug("changeUiToShowUiPlaying");
    startPlayImage.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    thumbImage.setVisibility(View.INVISIBLE);
    updatePlayButton();
  }

  /**
   * Shows the pause icon only in PLAYING, so state must be set before any show method that calls
   * this, as togglePlayPause does.
   */
  private void updatePlayButton() {
    if (state == STATE_PLAYING) {
      startPlayImage.setImageResource(R.drawable.selector_img_start_pause);
    } else {
      startPlayImage.setImageResource(R.drawable.selector_img_start_play);
    }
  }

  /**
   * Leaves the button image as it is, since the button is hidden while preparing.
   */
  private void showPreparingUi() {
    L.debug("changeUiToShowUiPrepareing");
    startPlayImage.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    thumbImage.setVisibility(View.INVISIBLE);
  }

  /**
   * True for a null item, a null video or an empty url; these are the cases where playUrl would do
   * nothing.
   */
  private boolean hasNoVideoUrl() {
    return finishedPlay == null ||
            finishedPlay.getVideo() == null ||
            TextUtils.isEmpty(finishedPlay.getVideo().getVideoUrl());
  }

  /**
   * The holder callbacks do nothing; the display is attached in onPrepared2 instead.
   */
  @Override
  public void surfaceCreated(SurfaceHolder holder) {

  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {

  }

  /**
   * Acts only while still PREPARING. If the item was rebound or another item took over in the
   * meantime, the prepared player is not started here. The display goes to the surface made in
   * handleStartClick.
   */
  @Override
  public void onPrepared2() {
    if (state == STATE_PREPARING) {
      LLamaMediaManager.getInstance().player.setDisplay(surfaceView.getHolder());
      LLamaMediaManager.getInstance().player.start();
      state = STATE_PLAYING;
      showPlayingUi();
      startPlayImage.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Shows the thumbnail and play button again; with state NORMAL, updatePlayButton picks the play
   * icon.
   */
  private void showNormalUi() {
    L.debug("changeUiToNormal");
    startPlayImage.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    thumbImage.setVisibility(View.VISIBLE);
    updatePlayButton();
  }

  /**
   * Called by the manager, by onError2, by stopPlayback and by a newly starting item. It only
   * resets this view and does not touch the player.
   */
  @Override
  public void onCompletion2() {
    state = STATE_NORMAL;
    setKeepScreenOn(false);
    showNormalUi();
  }

  @Override
  public void onBufferingUpdate2(int percent) {

  }

  @Override
  public void onSeekComplete2() {

  }

  @Override
  public void onError2() {
    // A failed video goes back to its thumbnail, as a finished one does.
    onCompletion2();
  }

  /**
   * The width and height cached by the manager are not used; the surface is fixed to a square of
   * screen width on every size change.
   */
  @Override
  public void onVideoSizeChanged2() {
    surfaceHolder.setFixedSize(DeviceUtils.getScreenWidth(getContext()),
        DeviceUtils.getScreenWidth(getContext()));
    surfaceView.requestLayout();
  }

  @Override
  public void onStopped() {

  }

  /**
   * Receives the bound finishedPlay for each tap target and is set through the public
   * clickListener field.
   */
  public interface OnClickListener {
    void onLikeClicked(FinishedPlayPOD finishedPlay);

    void onCommentClicked(FinishedPlayPOD finishedPlay);

    void onShareClicked(FinishedPlayPOD finishedPlay);

    void onHeaderClicked(FinishedPlayPOD finishedPlay);

    void onDirectorHeaderClicked(FinishedPlayPOD finishedPlay);

    void onScriptClicked(FinishedPlayPOD finishedPlay);
  }
}
