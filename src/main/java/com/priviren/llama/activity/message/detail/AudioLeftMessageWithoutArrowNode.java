/*
 * Binds a received voice message row without an avatar. The audio body is parsed from the message
 * JSON into a local variable that the download callback and both click listeners capture. An
 * undownloaded message triggers a download on every bind. On completion, the local path and the
 * downloaded flag are saved into the message and persisted, and then the adapter rebinds. Taps
 * play through the adapter once the file is local, and otherwise show a waiting toast; a failed
 * download only shows a toast.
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
import com.priviren.llama.android.util.TimeUtil;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.db.LiteOrmUtil;
import com.priviren.llama.helper.AudioDownloadHelper;
import com.zenvinia.llama.android.okhttp.util.FileDownloadCallback;

import java.io.File;

public class AudioLeftMessageWithoutArrowNode extends AbsMessageNode {

    public AudioLeftMessageWithoutArrowNode(Activity activity, MessageDetail messageDetail) {
        super(activity, messageDetail);
    }

    @Override
    public int getMessageType() {
        // 1 here, against 0, 2 and 3 for the other audio nodes.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_audio_left_without_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        ImageView ivAudio = (ImageView) holder.findView(R.id.ivAudio);
        ImageView ivPlay = (ImageView) holder.findView(R.id.ivPlay);
        ImageView ivUnReadAudio = (ImageView) holder.findView(R.id.ivUnReadAudio);
        TextView tvLength = (TextView) holder.findView(R.id.tvLength);
        TextView tvTime = (TextView) holder.findView(R.id.tvTimeStamp);
        // This is a final local, so each bind's listeners and callback hold their own body rather
        // than a shared field.
        final AudioMessageBody audioBody = JsonUtil.parseObject(messageDetail.getContent(),
                AudioMessageBody.class);
        int duration = audioBody.getDuration();
        tvLength.setText(duration + "\'\'");
        tvTime.setText(TimeUtil.formatRelativeDay(messageDetail.getReceiptTimestamp()));
        showTimeStamp(tvTime);
        ivUnReadAudio.setVisibility(audioBody.isListened() ? View.GONE : View.VISIBLE);
        setWidthByDuration(ivAudio, duration);
        // This check runs on every bind, so scrolling an undownloaded row back into view starts
        // another download.
        if (!audioBody.isDownloaded()) {
            AudioDownloadHelper.download(chatActivity, messageDetail, new FileDownloadCallback() {
                @Override
                public void onProgress(int progress, long currentTotalLen, long total) {
                    L.log("currentTotalLen: " + currentTotalLen + " total: " + total);
                    // Completion is when the received length equals the total. The local path is
                    // the audio directory plus the file name's last segment, and the updated JSON
                    // is saved before the rebind, so the next parse reads the body as downloaded.
                    if (currentTotalLen == total) {
                        audioBody.setLocalUrl(EnvironmentUtil.getAudioDir() + File.separator + new File(String.valueOf(audioBody.getFileName())).getName());
                        audioBody.setDownloaded(true);
                        messageDetail.setContent(JsonUtil.toJson(audioBody));
                        LiteOrmUtil.getInstance(chatActivity).update(messageDetail);
                        getAdapter().notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // Only a toast is shown here. The body stays undownloaded, so the next bind
                    // tries again.
                    ToastWrapper.showToast(chatActivity, "语音下载失败");
                }

                @Override
                public void noInternet() {

                }
            });
        }

        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is attached only to ivAudio, so the ivAudio case is the one that
                // runs.
                switch (v.getId()) {
                    case R.id.ivAudio:
                    case R.id.ivPlay:
                        if (audioBody.isDownloaded()) {
                            getAdapter().playAudio(messageDetail);
                        } else {
                            ToastWrapper.showToast(chatActivity, "语音下载中，请骚后");
                        }
                        break;
                }
            }
        });
        // The play icon applies the same download check before calling playAudio.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioBody.isDownloaded()) {
                    getAdapter().playAudio(messageDetail);
                } else {
                    ToastWrapper.showToast(chatActivity, "语音下载中，请骚后");
                }
            }
        });

        //默认
        ivPlay.setImageResource(R.drawable.icon_message_detail_left_audio);
        // Only the row matching the adapter's last played timestamp animates, and only while the
        // adapter is playing. The default icon set just above clears any animation a recycled view
        // carried from another row.
        if (messageDetail.getReceiptTimestamp() == getAdapter().getLastReceiptTimestamp()) {
            if (getAdapter().isPlaying()) {
                ivPlay.setImageResource(R.anim.audio_recevd);
                AnimationDrawable recevdAnimationDrawable =
                        (AnimationDrawable) ivPlay.getDrawable();
                recevdAnimationDrawable.start();
            }
        }
        return holder.getRootView();
    }
}
