/*
 * Shows a video's thumbnail with a play button, and on tap plays the video through a local proxy
 * URL in a full-width VideoView 350 dp high. The two URLs come from the launch extras and are read
 * in initVariables before onInitViews loads the thumbnail. startPlayback wires the media
 * controller and the prepared, completion and error listeners. A progress bar shows until the
 * player is prepared, then playback loops. An error brings back the thumbnail and play button so
 * the user can tap again.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.util.DensityUtil;
import com.priviren.llama.android.util.L;
import com.yixia.camera.demo.VCameraDemoApplication;

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {


    private String thumbUrl;
    private String videoUrl;

    VideoView videoView;
    View playButton;
    ImageView thumbImage;
    ProgressBar progressBar;


    public static void launch(Context context, String imgThumbUrl, String videoStorageUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("imgThumbUrl", imgThumbUrl);
        intent.putExtra("videoStorageUrl", videoStorageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        thumbUrl = getIntent().getStringExtra("imgThumbUrl");
        videoUrl = getIntent().getStringExtra("videoStorageUrl");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_video_play);
    }

    @Override
    protected void onInitViews() {
        videoView = (VideoView) find(R.id.video_player_item_1);
        // Width spans the screen, and the height is 350 dp converted to pixels for this display's
        // density.
        videoView.getLayoutParams().width = DensityUtil.getScreenWidth(this);
        videoView.getLayoutParams().height = DensityUtil.dip2px(this, 350);
        thumbImage = (ImageView) find(R.id.imgThumb);
        progressBar = (ProgressBar) find(R.id.pbStatus);
        playButton = find(R.id.play_btn);

        // The listener is set here because onRegisterListeners does nothing. The play button is
        // the only view that calls onClick, which ignores the view id.
        playButton.setOnClickListener(this);
        loadImage(this, thumbUrl, thumbImage);
    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    public void requestNetworkData() {

    }

    @Override
    public void onCustomLeftClick() {

    }

    @Override
    public void onCustomRightClick() {

    }

    @Override
    public void onClick(View v) {

        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        startPlayback();
    }

    private void setupMediaController(VideoView mVideoView) {
        // Passing false leaves out the fast-forward and rewind buttons. The controller is attached
        // to the view but hidden at the end of this method.
        MediaController controller = new MediaController(this, false);
        controller.setAnchorView(mVideoView);
        controller.setMediaPlayer(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.requestFocus();
        controller.setVisibility(View.GONE);
    }

    private void startPlayback() {
        setupMediaController(videoView);
        videoView.start();

        // 通过本地代理地址播放视频
        final String playUrl = VCameraDemoApplication.getProxy(videoUrl).getLocalURL();
        videoView.setVideoPath(playUrl);
        videoView.requestFocus();

        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
                // The spinner and the thumbnail stay up until the player is prepared, so the user
                // sees no blank frame while loading.
                progressBar.setVisibility(View.GONE);
                thumbImage.setVisibility(View.GONE);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                L.debug("播放完毕");
                Uri uri = Uri.parse(playUrl);
                // Setting the URI again reloads the video from the proxy address, then start()
                // plays it from the beginning.
                videoView.setVideoURI(uri);
                videoView.start();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                L.error("播放失败");
                progressBar.setVisibility(View.GONE);
                thumbImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView does not go on to call
                // the completion listener, which would restart playback.
                return true;
            }
        });
    }
}
