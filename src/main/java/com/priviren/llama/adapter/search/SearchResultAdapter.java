/*
 * Binds each search result, a finished video, into a row with an inline VideoView, the uploader's
 * or creator's details and the counts. Each item also keeps a PlayStatus, and a play tap leaves
 * only that item STARTED. getView does not set the video path itself: it posts a message to
 * MyHandler, which resolves the URL through the application's proxy and calls setVideoPath later.
 * Play and pause taps update the item's status and the video. A play tap also pauses every other
 * started item and posts a SearchResultStatusChangeEvent carrying the whole list. Which controls
 * are visible comes from the status the item had when the row was bound.
 */
package com.priviren.llama.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.global.PlayStatus;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.SearchResultStatusChangeEvent;
import com.yixia.camera.demo.VCameraDemoApplication;
import com.yixia.weibo.sdk.util.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchResultAdapter extends CommonAdapter<FinishedPlayPOD> {

    /**
     * The only message code MyHandler acts on; any other code is ignored.
     */
    public static final int MSG_SET_VIDEO_PATH = 1;

    /**
     * MyHandler holds the adapter through a WeakReference, so queued messages do not keep the
     * adapter reachable.
     */
    private Handler handler = new MyHandler(this);

    public SearchResultAdapter(Context context, List<FinishedPlayPOD> items) {
        super(context, items);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        final FinishedPlayPOD pod = items.get(position);
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout
                .item_search_result, position);
        final VideoView vvVideo = (VideoView) holder.findView(R.id.vvVideo);
        attachController(vvVideo);
        // Width and height are both set to the screen width, so the video area is square; a
        // 1080-pixel-wide screen gives 1080 by 1080.
        vvVideo.getLayoutParams().width = DeviceUtils.getScreenWidth(context);
        // The VideoView travels in obj and the URL in the bundle under "videoUrl"; handleMessage
        // reads that exact key.
        Message message = Message.obtain();
        message.what = MSG_SET_VIDEO_PATH;
        message.obj = vvVideo;
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", pod.getVideo().getVideoUrl());
        message.setData(bundle);
        // The path is set only when the handler processes this message, after getView has
        // returned.
        handler.sendMessage(message);
        vvVideo.getLayoutParams().height = DeviceUtils.getScreenWidth(context);


        ImageView imgHeader = (ImageView) holder.findView(R.id.imgHeader);
        TextView txtUsername = (TextView) holder.findView(R.id.txtUsername);
        TextView txtRole = (TextView) holder.findView(R.id.txtRole);
        TextView txtPlayCount = (TextView) holder.findView(R.id.txtPlayCount);
        TextView txtFee = (TextView) holder.findView(R.id.txtFee);
        TextView txtZanNumber = (TextView) holder.findView(R.id.txtZanNumber);
        TextView txtCommentNumber = (TextView) holder.findView(R.id.txtCommentNumber);
        TextView txtShareNumber = (TextView) holder.findView(R.id.txtShareNumber);
        TextView txtActerDesc = (TextView) holder.findView(R.id.txtActerDesc);
        final ImageView imgStartPlay = (ImageView) holder.findView(R.id.imgStartPlay);
        final ImageView imgStartPause = (ImageView) holder.findView(R.id.imgStartPause);
        final ProgressBar pbStatus = (ProgressBar) holder.findView(R.id.pbStatus);
        final ImageView imgTumbUrl = (ImageView) holder.findView(R.id.imgTumbUrl);

        // The thumbnail sits over the video until a play tap or the prepared callback hides it.
        loadIconImage(context, pod.getVideo().getTumbUrl(), imgTumbUrl);

        L.debug("thumburl = " + pod.getVideo().getTumbUrl());

        // Read once at bind time; every listener below compares against this value, not the item's
        // current status. Example: a row bound as TO_START that is played and then paused has an
        // item status of PAUSED, but the pause listener still sees TO_START and shows the
        // thumbnail again.
        final PlayStatus playStatus = pod.getPlayStatus();
        if (playStatus == PlayStatus.STARTED) {
            pbStatus.setVisibility(View.VISIBLE);
        } else {
            pbStatus.setVisibility(View.GONE);
        }
        // On completion the video rewinds and the item goes back to TO_START; the buttons change
        // only when the row is bound again.
        vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                vvVideo.seekTo(0);
                pod.setPlayStatus(PlayStatus.TO_START);
            }
        });
        // Once prepared, the spinner is hidden, and the thumbnail stays only if the row was bound
        // as TO_START.
        vvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pbStatus.setVisibility(View.GONE);
                if (playStatus == PlayStatus.TO_START) {
                    imgTumbUrl.setVisibility(View.VISIBLE);
                } else {
                    imgTumbUrl.setVisibility(View.GONE);
                }
            }
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and does
        // not call the completion listener.
        vvVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.error("播放失败");
                return true;
            }
        });
        imgStartPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pod.setPlayStatus(PlayStatus.STARTED);
                vvVideo.start();
                imgTumbUrl.setVisibility(View.GONE);
                // 如果上一次正在播放，设置为暂停
                for (int i = 0; i < items.size(); i++) {
                    if (i != position) {
                        if (items.get(i).getPlayStatus() == PlayStatus.STARTED) {
                            items.get(i).setPlayStatus(PlayStatus.PAUSED);
                        }
                    } else {
                        items.get(i).setPlayStatus(PlayStatus.STARTED);
                    }
                }
                // The event carries the tapped position, the bind-time status and the full item
                // list, so a subscriber can refresh the rows.
                SearchResultStatusChangeEvent event = new SearchResultStatusChangeEvent(position,
                        playStatus);
                event.setItems(items);
                BusProvider.getBus().post(event);
            }
        });
        imgStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pod.setPlayStatus(PlayStatus.PAUSED);
                if (playStatus == PlayStatus.TO_START) {
                    imgTumbUrl.setVisibility(View.VISIBLE);
                } else {
                    imgTumbUrl.setVisibility(View.GONE);
                }
                vvVideo.pause();
            }
        });
        // A fresh hidden controller is attached a second time after the listeners are set.
        attachController(vvVideo);

        // Chooses the play button, pause button, thumbnail and spinner from the bind-time status;
        // a null status would throw NullPointerException in this switch.
        switch (playStatus) {
            case TO_START:
                imgStartPlay.setVisibility(View.VISIBLE);
                imgTumbUrl.setVisibility(View.VISIBLE);
                imgStartPause.setVisibility(View.GONE);
                pbStatus.setVisibility(View.GONE);
                break;
            case STARTED:
                imgStartPlay.setVisibility(View.GONE);
                imgTumbUrl.setVisibility(View.GONE);
                imgStartPause.setVisibility(View.VISIBLE);
                pbStatus.setVisibility(View.GONE);
                break;
            case PAUSED:
                imgStartPause.setVisibility(View.GONE);
                imgStartPlay.setVisibility(View.VISIBLE);
                imgTumbUrl.setVisibility(View.GONE);
                pbStatus.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Role 0 shows the uploader as actor and hides the actor description. Role 1 shows the
        // creator as director and shows it. Any other role leaves these views unchanged.
        switch (pod.getRole()) {
            case 0:
                loadImage(context, pod.getUploader().getImageHeader(),
                        imgHeader);
                txtUsername.setText(pod.getUploader().getUsername());
                txtRole.setText("演员");
                txtActerDesc.setVisibility(View.GONE);
                break;
            case 1:
                loadImage(context,
                        pod.getCreater().getImageHeader(), imgHeader);
                txtUsername.setText(pod.getCreater().getUsername());
                txtRole.setText("导演");
                txtActerDesc.setVisibility(View.VISIBLE);
                break;
        }
        // Appending "" turns each number into text, so setText takes it as a string rather than as
        // a resource id.
        txtPlayCount.setText(pod.getPlayCount() + "");
        txtFee.setText(pod.getFee() + "");
        txtZanNumber.setText(pod.getZanNumber() + "");
        txtCommentNumber.setText(pod.getCommentNum() + "");
        txtShareNumber.setText(pod.getShareCount() + "");
        return holder.getRootView();
    }

    /**
     * Creates a new MediaController on each call; passing false means it has no fast-forward or
     * rewind buttons.
     */
    private void attachController(VideoView vvVideo) {
        MediaController controller = new MediaController(context, false);
        vvVideo.setVisibility(View.VISIBLE);
        controller.setAnchorView(vvVideo);
        controller.setMediaPlayer(vvVideo);
        vvVideo.setMediaController(controller);
        vvVideo.requestFocus();
        // Hidden right away, so the controller is attached without showing its overlay.
        controller.setVisibility(View.GONE);
    }

    private static class MyHandler extends Handler {
        private final WeakReference<SearchResultAdapter> adapterRef;

        public MyHandler(SearchResultAdapter adapter) {
            this.adapterRef = new WeakReference<SearchResultAdapter>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the adapter has already been collected, the message is dropped and no path is
            // set.
            SearchResultAdapter adapter = adapterRef.get();
            if (adapter != null) {
                switch (msg.what) {
                    case MSG_SET_VIDEO_PATH:
                        String url = msg.getData().getString("videoUrl");
                        // The VideoView plays the local URL the application's proxy returns for
                        // the remote video URL, not the remote URL itself.
                        String proxyUrl = VCameraDemoApplication.getProxy(url).getLocalURL();
                        VideoView vvVideo = (VideoView) msg.obj;
                        vvVideo.setVideoPath(proxyUrl);
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
