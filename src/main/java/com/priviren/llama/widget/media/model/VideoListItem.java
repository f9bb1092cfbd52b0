/*
 * Binds one play's data to a recycled list row and handles that row's taps. These cover play and
 * pause of its TextureVideoView, a like request, opening the detail or a profile, and a share or
 * report sheet. bindViews has to run before any method that touches views, since the view fields
 * are null until then. The active-item calculator starts the video through onItemVisibilityChanged
 * and stops it through deactivate, ranking rows by getIndexOfView. Server calls go through the API
 * modules, and their callbacks update data and the row's texts on success.
 */
package com.priviren.llama.widget.media.model;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.activity.home.VideoDetailActivity;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.script.reqquest.ScriptGetShareScriptInfoRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptPriseUserHallRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptReportScriptRequest;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponseList;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.bean.statistics.request.StatisticsShareSuccessRequest;
import com.priviren.llama.android.bean.statistics.request.StatisticsVideoStartRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.ChangeToProfileTagEvent;
import com.priviren.llama.fragment.ShareListFragment;
import com.priviren.llama.widget.media.TextureVideoView;
import com.priviren.llama.widget.media.items.ListItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.api.ApiStatisticsModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * One finished play of the hall list: its video and the like, comment and share controls of its
 * row. The video file path arrives from the row's load target once downloaded; until then the
 * video plays from its url.
 */
public class VideoListItem implements ListItem, View.OnClickListener {

    private final Activity activity;
    private final FinishedPlayPOD data;
    /**
     * The local file set through setVideoPath; while it is empty, play uses the url from data.
     */
    private String videoPath;

    /**
     * These fields point at the row views from the latest bindViews call; a recycled row is
     * rebound by the next call.
     */
    private TextureVideoView videoView;
    private ImageView coverView;
    private ImageView startPlayImage;
    private ImageView likeImage;
    private TextView zanNumberText;
    private TextView shareNumberText;
    /**
     * The open share sheet, kept so dismissShareDialog can close it; null while no sheet is shown.
     */
    private ShareListFragment actionDialog;

    public VideoListItem(Activity activity, FinishedPlayPOD data) {
        this.activity = activity;
        this.data = data;
    }

    public FinishedPlayPOD getData() {
        return data;
    }

    public String getVideoUrl() {
        // A play without a video object gives "" rather than null, which play treats as having no
        // url.
        return data.getVideo() == null ? "" : data.getVideo().getVideoUrl();
    }

    public TextureVideoView getVideoView() {
        return videoView;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public void bindViews(TextureVideoView videoView, ImageView thumbImage, ImageView actorHeaderImage,
                          TextView actorUserName, TextView feeText, TextView playCountText,
                          RelativeLayout videoLayout, ImageView startPlayImage,
                          RelativeLayout likeCountContainer, RelativeLayout commentCountContainer,
                          RelativeLayout shareCountContainer, ImageView likeImage, TextView zanNumberText,
                          TextView commentNumberText, TextView shareNumberText, ImageView directorHeaderImage,
                          TextView directorUsernameText, TextView publishTimeText, TextView scriptContentText,
                          RelativeLayout dividerLayout) {
        this.videoView = videoView;
        this.coverView = thumbImage;
        this.startPlayImage = startPlayImage;
        this.likeImage = likeImage;
        this.zanNumberText = zanNumberText;
        this.shareNumberText = shareNumberText;
        // Stops whatever the recycled video view was playing for its former item and resets the
        // cover and play button, so a reused row starts from its thumbnail.
        videoView.stop();
        thumbImage.setVisibility(View.VISIBLE);
        startPlayImage.setVisibility(View.VISIBLE);
        startPlayImage.setImageResource(R.drawable.selector_img_start_play);
        // With no video or an empty thumb url, the error picture is set directly instead of asking
        // Picasso to load nothing.
        if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getTumbUrl())) {
            com.squareup.picasso.Picasso.with(activity).load(data.getVideo().getTumbUrl())
                    .error(R.drawable.icon_hall_loading_error).into(thumbImage);
        } else {
            thumbImage.setImageResource(R.drawable.icon_hall_loading_error);
        }
        // likeImage is assigned above, before this reads it.
        updateLikeImage();

        // All ten click targets share this item as their listener; onClick tells them apart by
        // view id.
        startPlayImage.setOnClickListener(this);
        thumbImage.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        likeCountContainer.setOnClickListener(this);
        commentCountContainer.setOnClickListener(this);
        shareCountContainer.setOnClickListener(this);
        actorHeaderImage.setOnClickListener(this);
        directorHeaderImage.setOnClickListener(this);
        scriptContentText.setOnClickListener(this);
        dividerLayout.setOnClickListener(this);
    }

    private void updateLikeImage() {
        // canZan true means no like yet, so the unlike picture shows; after a like it turns false
        // and the like picture shows.
        if (data.isCanZan()) {
            likeImage.setBackgroundResource(R.drawable.icon_message_result_unlike);
        } else {
            likeImage.setBackgroundResource(R.drawable.icon_message_result_like);
        }
    }

    /** The downloaded video file of this item. */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgStartPlay:
            case R.id.imgVideoThumb:
                play();
                break;
            // A tap on the video area toggles: pause while playing, otherwise play.
            case R.id.rlvideo:
                if (videoView.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
            case R.id.rlContainerLikeCount:
                like();
                break;
            case R.id.rlContainerComentCount:
            case R.id.txtScriptContent:
            case R.id.rlDivier2:
                VideoDetailActivity.launch(activity, data.getId());
                break;
            case R.id.rlContainerShareCount:
                showShareDialog();
                break;
            case R.id.imgActorHeader:
                openProfile(data.getUploader());
                break;
            case R.id.imgDirectorHeader:
                openProfile(data.getCreater());
                break;
            default:
                break;
        }
    }

    /** One's own head shows the Mine tab (MainActivity), another's opens that profile. */
    private void openProfile(SimpleUser_2 user) {
        if (user != null) {
            // Compares the row user's uid with the signed-in user's id; for one's own head it
            // posts ChangeToProfileTagEvent on the bus instead of starting an activity.
            if (user.getUid().equals(GlobalUtil.getUserId(activity))) {
                BusProvider.getBus().post(new ChangeToProfileTagEvent());
            } else {
                ProfileOtherActivity.launch(activity, user.getUid());
            }
        }
    }

    /** Plays the video and counts the start of the play on the server. */
    public void play() {
        // Stops with a toast only when both the url and the local path are empty.
        if (TextUtils.isEmpty(getVideoUrl()) && TextUtils.isEmpty(videoPath)) {
            ToastWrapper.showToast(activity, "视频地址为空");
            return;
        }
        // The local path wins over the url; for example, videoPath "/x/a.mp4" plays that file even
        // when a url exists. An unchanged path with a live player is skipped by setVideoPath, so a
        // repeated play resumes instead of reloading.
        videoView.setVideoPath(TextUtils.isEmpty(videoPath) ? getVideoUrl() : videoPath);
        videoView.play();
        coverView.setVisibility(View.INVISIBLE);
        startPlayImage.setVisibility(View.INVISIBLE);
        // The start report is sent on each call, including a resume after pause and an activation
        // by scrolling; its response is ignored.
        StatisticsVideoStartRequest request = new StatisticsVideoStartRequest();
        request.setPlayId(data.getId());
        ApiStatisticsModule.reportVideoStart(activity, request, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v, Void list) {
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

    public void pause() {
        videoView.pause();
        startPlayImage.setVisibility(View.VISIBLE);
    }

    private void like() {
        // The check uses the local canZan flag, so a second tap shows a toast and sends no
        // request.
        if (!data.isCanZan()) {
            ToastWrapper.showToast(activity, "你已经赞过了");
            return;
        }
        ScriptPriseUserHallRequest request = new ScriptPriseUserHallRequest();
        request.setPlayId(data.getId());
        ApiScriptModule.priseScript(activity, request, new LLamaNormalCallback<ShareScriptResponse, Void>() {
            @Override
            public void onSuccess(ShareScriptResponse response, Void v) {
                data.setCanZan(false);
                // Takes the server's count when a response object came back, and otherwise adds
                // one locally; for example, 12 likes and a null response give 13.
                data.setZanNumber(response != null ? response.count : data.getZanNumber() + 1);
                zanNumberText.setText(data.getZanNumber() + "");
                updateLikeImage();
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(activity, e.getMessage());
            }

            @Override
            public Class<ShareScriptResponse> onResponseEntity() {
                return ShareScriptResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    /** The share / report sheet of this play; the play detail opens it too. */
    public void showShareDialog() {
        // The sheet needs a FragmentActivity for its fragment manager; any other activity gets no
        // sheet.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        actionDialog = new ShareListFragment();
        actionDialog.setNewListener(new ShareListFragment.AbsOnClickListenerNewImpl() {
            @Override
            public void onSharePlatformClick(SHARE_MEDIA platform) {
                share(platform);
                // Each button closes the sheet right after starting its action; share and report
                // go on in their own request callbacks.
                dismissShareDialog();
            }

            @Override
            public void onReportClick() {
                report();
                dismissShareDialog();
            }

            @Override
            public void onCancelClick() {
                dismissShareDialog();
            }
        });
        actionDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "actionDialog");
    }

    private void dismissShareDialog() {
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }

    private void share(final SHARE_MEDIA platform) {
        ScriptGetShareScriptInfoRequest request = new ScriptGetShareScriptInfoRequest();
        request.setPlayId(data.getId());
        ApiScriptModule.getShareScriptInfo(activity, request, new LLamaNormalCallback<Void, ScriptGetShareScriptInfoResponseList>() {
            @Override
            public void onSuccess(Void v, ScriptGetShareScriptInfoResponseList list) {
                // Sharing uses the first entry of the server's list; an empty or missing list only
                // logs an error.
                if (list == null || list.getData() == null || list.getData().isEmpty()) {
                    L.error("share info is empty");
                    return;
                }
                BaseActivity.share(activity, platform, list.getData().get(0), new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        StatisticsShareSuccessRequest request = new StatisticsShareSuccessRequest();
                        request.setPlayId(data.getId());
                        ApiStatisticsModule.reportShareSuccess(activity, request, new LLamaNormalCallback<Void, Void>() {
                            @Override
                            public void onSuccess(Void v, Void list) {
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
                        // The share count grows locally once a share result arrives, after the
                        // success report is sent; shareNumberText stays null until bindViews runs,
                        // hence the check.
                        data.setShareCount(data.getShareCount() + 1);
                        if (shareNumberText != null) {
                            shareNumberText.setText(data.getShareCount() + "");
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable t) {
                        ToastWrapper.showToast(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                        ToastWrapper.showToast(activity, "分享取消");
                    }
                });
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<ScriptGetShareScriptInfoResponseList> onResponseList() {
                return ScriptGetShareScriptInfoResponseList.class;
            }
        });
    }

    private void report() {
        ScriptReportScriptRequest request = new ScriptReportScriptRequest();
        request.setPlayId(data.getId());
        ApiScriptModule.reportScript(activity, request, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v, Void list) {
                ToastWrapper.showToast(activity, "举报成功");
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(activity, e.getMessage());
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

    /** How much of the row is on screen, in percent. */
    @Override
    public int getIndexOfView(View v) {
        // A view not laid out yet (height 0) counts as 0 percent, which also keeps the division
        // below from dividing by zero.
        if (v == null || v.getHeight() == 0) {
            return 0;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen.
        if (!v.getLocalVisibleRect(rect)) {
            return 0;
        }
        // Integer percent; for example, 300 visible pixels of a 400 pixel row give 75.
        return rect.height() * 100 / v.getHeight();
    }

    /** This row became the active one: its video plays. */
    @Override
    public void onItemVisibilityChanged(View currentlySelectedView, int newSelectedItemPosition) {
        // Skips an item whose row was never bound, since play needs the views.
        if (videoView != null) {
            play();
        }
    }

    /**
     * Partial visibility while scrolling changes nothing here; only the idle-time switch of the
     * active item acts.
     */
    @Override
    public void onItemScrolled(View currentSelectedVideoView, int visibilityPercents) {
    }

    /** Another row became active: this one stops and shows its cover again. */
    public void deactivate(View view, int position) {
        if (videoView != null) {
            // Pauses rather than stops, so the player and its position stay for a later play of
            // the same path.
            videoView.pause();
            coverView.setVisibility(View.VISIBLE);
            startPlayImage.setVisibility(View.VISIBLE);
        }
    }
}
