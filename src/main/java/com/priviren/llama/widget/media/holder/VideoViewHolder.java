/*
 * Shows one video entry in a RecyclerView row by filling the row's text and avatar images from the
 * item's data and starting a download of the item's video file. The constructor binds the layout's
 * views into the annotated fields and then chains two Glide targets around the video view and the
 * progress bar. Each bind call hands the bound views to the item, points the load target at that
 * item, and sends the download into the progress target. The holder keeps the same two targets and
 * reuses them whenever it is rebound to another item.
 */
package com.priviren.llama.widget.media.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.priviren.llama.R;
import com.priviren.llama.util.GlideUtils;
import com.priviren.llama.util.TimeFormat;
import com.priviren.llama.widget.media.TextureVideoView;
import com.priviren.llama.widget.media.model.VideoListItem;
import com.priviren.llama.widget.media.target.VideoLoadTarget;
import com.priviren.llama.widget.media.target.VideoProgressTarget;
import com.priviren.llama.widget.media.util.VideoListGlideModule;

import java.io.File;
import java.io.InputStream;

public class VideoViewHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.pbStatus)
    public ProgressBar progressBar;

    @Bind(R.id.imgActorHeader)
    ImageView actorHeaderImage;

    @Bind(R.id.txtActorUserName)
    TextView actorUserName;

    @Bind(R.id.txtFee)
    TextView feeText;

    @Bind(R.id.txtPlayCount)
    TextView playCountText;

    @Bind(R.id.textureVideoView)
    public TextureVideoView videoView;

    @Bind(R.id.imgVideoThumb)
    public ImageView thumbImage;

    @Bind(R.id.rlvideo)
    RelativeLayout videoLayout;

    @Bind(R.id.imgStartPlay)
    ImageView startPlayImage;

    @Bind(R.id.rlContainerLikeCount)
    RelativeLayout likeCountContainer;

    @Bind(R.id.rlContainerComentCount)
    RelativeLayout commentCountContainer;

    @Bind(R.id.rlDivier2)
    RelativeLayout dividerLayout;

    @Bind(R.id.rlContainerShareCount)
    RelativeLayout shareCountContainer;

    @Bind(R.id.imgLike)
    ImageView likeImage;

    @Bind(R.id.txtZanNumber)
    TextView zanNumberText;

    @Bind(R.id.txtCommentNumber)
    TextView commentNumberText;

    @Bind(R.id.txtShareNumber)
    TextView shareNumberText;

    @Bind(R.id.imgDirectorHeader)
    ImageView directorHeaderImage;

    @Bind(R.id.txtDirectorUsername)
    TextView directorUsernameText;

    @Bind(R.id.txtPublishTimestamp)
    TextView publishTimeText;

    @Bind(R.id.txtScriptContent)
    TextView scriptContentText;

    /**
     * Built from loadTarget and the progress bar, and it is the target that every video download
     * in bind is delivered into.
     */
    private final VideoProgressTarget progressTarget;

    private final VideoLoadTarget loadTarget;

    public VideoViewHolder(View itemView) {
        super(itemView);
        // Binding has to come first because the targets below take videoView and progressBar,
        // which are null until ButterKnife fills them. A missing view id makes this call throw.
        ButterKnife.bind(this, itemView);
        loadTarget = new VideoLoadTarget(videoView);
        progressTarget = new VideoProgressTarget(loadTarget, progressBar);
    }

    public void bind(int position, VideoListItem item) {
        item.bindViews(videoView,
                thumbImage,
                actorHeaderImage,
                actorUserName,
                feeText,
                playCountText,
                videoLayout,
                startPlayImage,
                likeCountContainer,
                commentCountContainer,
                shareCountContainer,
                likeImage,
                zanNumberText,
                commentNumberText,
                shareNumberText,
                directorHeaderImage,
                directorUsernameText,
                publishTimeText,
                scriptContentText,
                dividerLayout
                );
        // Done before the Glide request below, so the item is already set on the load target that
        // the progress target was built around.
        loadTarget.setItem(item);
        Context context = itemView.getContext();
        //display actor image
        GlideUtils.init(context);
        // getData, getUploader and getCreater are dereferenced without checks, so an item missing
        // any of them makes bind throw a NullPointerException.
        GlideUtils.loadImage(context, item.getData().getUploader().getImageHeader(), actorHeaderImage);

        //display director image
        GlideUtils.init(context);
        GlideUtils.loadImage(context, item.getData().getCreater().getImageHeader(), directorHeaderImage);

        //display actor user name
        actorUserName.setText(item.getData().getUploader().getUsername());

        //display fee
        feeText.setText(item.getData().getFee() + "");

        //display play count
        playCountText.setText(item.getData().getPlayCount() + " 次播放");

        //dislay zan number, comment number, share number
        zanNumberText.setText(item.getData().getZanNumber() + "");
        // Numbers are turned into text by concatenating an empty string, so a count of 12 shows as
        // "12". Passing the int directly to setText would make Android read it as a string
        // resource id.
        commentNumberText.setText(item.getData().getCommentNum() + "");
        shareNumberText.setText(item.getData().getShareCount() + "");

        //display director name
        directorUsernameText.setText(item.getData().getCreater().getUsername());

        //display publish time
        publishTimeText.setText(TimeFormat.format(item.getData().getCreateTime() + ""));

        //display content
        scriptContentText.setText(item.getData().getContent());

        // Downloads the video itself as a File instead of decoding an image. The custom URL loader
        // fetches the stream, as(File.class) asks for the raw file, and DiskCacheStrategy.SOURCE
        // keeps the original data in Glide's disk cache, so binding the same URL again can reuse
        // the cached file. The result goes to progressTarget.
        Glide.with(context).using(VideoListGlideModule.getUrlLoader(), InputStream.class)
                .load(new GlideUrl(item.getVideoUrl())).as(File.class).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(progressTarget);
    }
}
