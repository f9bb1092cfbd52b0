/*
 * Binds a received voice message row with the sender's avatar. It parses the audio body from the
 * message JSON, sizes the bubble by duration, marks the message unread until listened and starts a
 * download when the file is not local yet. When the download completes, the message content and
 * its database row are updated and the adapter rebinds, which reparses the now-downloaded body.
 * Taps on the bubble or play icon play through the adapter, retry a failed download by rebinding,
 * or report that the download is still running.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.EnvironmentUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.db.LiteOrmUtil;
import com.priviren.llama.helper.AudioDownloadHelper;
import com.zenvinia.llama.android.okhttp.util.FileDownloadCallback;

import java.io.File;

/**
 * 有箭头的接收的音频消息
 */
public class AudioLeftMessageWithArrowNode extends AbsMessageNode implements View.OnClickListener {

    /**
     * Reparsed on every getView and read by onClick, so clicks act on the body from the latest
     * bind.
     */
    AudioMessageBody audioBody;

    /**
     * Set when the last download attempt failed; cleared when a new attempt starts.
     */
    private boolean downloadFailed;

    public AudioLeftMessageWithArrowNode(Activity activity, MessageDetail messageDetail) {
        super(activity, messageDetail);
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_audio_left_with_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        ImageView headerImageView = (ImageView) holder.findView(R.id.ivHeader);
        ImageView audioImageView = (ImageView) holder.findView(R.id.ivAudio);
        ImageView audioPlayImageVIew = (ImageView) holder.findView(R.id.ivPlay);
        ImageView unReadImageView = (ImageView) holder.findView(R.id.ivUnReadAudio);
        TextView durationTextView = (TextView) holder.findView(R.id.tvLength);
        TextView timeStampTextView = (TextView) holder.findView(R.id.tvTimeStamp);
        showTimeStamp(timeStampTextView);
        audioBody = JsonUtil.parseObject(messageDetail.getContent(), AudioMessageBody.class);
        final int duration = audioBody.getDuration();
        loadRoundedImage(chatActivity,messageDetail.getChatWithWhoHeaderUrl(),headerImageView);
        // Duration is shown with two single quotes, e.g. 5 becomes 5''.
        durationTextView.setText(duration + "\'\'");
        unReadImageView.setVisibility(audioBody.isListened() ? View.GONE : View.VISIBLE);
        setWidthByDuration(audioImageView, audioBody.getDuration());
        // Each bind of an undownloaded message clears the failure flag and starts a download, so a
        // rebind is how a failed download is retried.
        if (!audioBody.isDownloaded()) {
            downloadFailed = false;
            AudioDownloadHelper.download(chatActivity, messageDetail, new FileDownloadCallback() {
                @Override
                public void onProgress(int progress, long currentTotalLen, long total) {
                    L.log("currentTotalLen: " + currentTotalLen + " total: " + total);
                    // A completed transfer is detected when the received length equals the total
                    // length.
                    if (currentTotalLen == total) {
                        // The local path keeps only the last path segment of the file name, e.g.
                        // a/b/x.amr becomes the audio directory plus /x.amr. A null name becomes
                        // the text null.
                        audioBody.setLocalUrl(EnvironmentUtil.getAudioDir() + File.separator + new File(String.valueOf(audioBody.getFileName())).getName());
                        audioBody.setDownloaded(true);
                        // The updated body is written back into the message content and persisted,
                        // so later parses see it as downloaded.
                        messageDetail.setContent(JsonUtil.toJson(audioBody));
                        LiteOrmUtil.getInstance(chatActivity).update(messageDetail);
                        getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    L.log("audio download failed: " + e);
                    // Both failure and no connection set the flag, which switches onClick from the
                    // waiting toast to a retry.
                    downloadFailed = true;
                }

                @Override
                public void noInternet() {
                    downloadFailed = true;
                }
            });
        }
        audioImageView.setOnClickListener(this);
        audioPlayImageVIew.setOnClickListener(this);

        // The default icon is set first because a recycled view may still hold another row's
        // running animation.
        audioPlayImageVIew.setImageResource(R.drawable.icon_message_detail_left_audio);
        unReadImageView.setVisibility(audioBody.isListened() ? View.INVISIBLE : View.VISIBLE);
        // Only the row whose receipt timestamp matches the adapter's last played message animates,
        // and only while the adapter reports playback.
        if (messageDetail.getReceiptTimestamp() == getAdapter().getLastReceiptTimestamp()) {
            if (getAdapter().isPlaying()) {
                audioPlayImageVIew.setImageResource(R.anim.audio_recevd);
                AnimationDrawable recevdAnimationDrawable =
                        (AnimationDrawable) audioPlayImageVIew.getDrawable();
                recevdAnimationDrawable.start();
            }
        }
        return holder.getRootView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAudio:
            case R.id.ivPlay:
                if (audioBody.isDownloaded()) {
                    getAdapter().playAudio(messageDetail);
                } else if (downloadFailed) {
                    // Rebinding starts a new download attempt.
                    ToastWrapper.showToast(chatActivity, "语音下载失败，正在重试");
                    getAdapter().notifyDataSetChanged();
                } else {
                    ToastWrapper.showToast(chatActivity, "语音下载中，请骚后");
                }
                break;
        }
    }
}
