/*
 * Binds a sent voice message row without an avatar: duration label, bubble width, timestamp, and a
 * retry icon when the send did not succeed. For the bubble and play icon, onClick plays through
 * the adapter. For the retry icon, it rebuilds an AVIMAudioMessage from the local file, shows the
 * spinner and passes both messages to the adapter. The audioBody and sendProgress fields hold the
 * latest bind's values, which onClick reads.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMAudioMessage;
import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.AudioMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;

import java.io.IOException;

public class AudioRightMessageWithoutArrowNode extends AbsMessageNode implements View.OnClickListener {

    private AudioMessageBody audioBody;
    private ProgressBar sendProgress;

    public AudioRightMessageWithoutArrowNode(Activity activity, MessageDetail messageDetail) {
        super(activity, messageDetail);
    }

    @Override
    public int getMessageType() {
        // 3 here; the other audio nodes return 0, 1 and 2.
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_audio_right_without_arrow;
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
        ImageView ivMsgStatus = (ImageView) holder.findView(R.id.ivMsgStatus);
        TextView tvLength = (TextView) holder.findView(R.id.tvLength);
        sendProgress = (ProgressBar) holder.findView(R.id.pb_sending);
        // Parsed into the field on each bind so that the retry branch of onClick can read the
        // local file path.
        audioBody = JsonUtil.parseObject(messageDetail.getContent(),
                AudioMessageBody.class);

        final int duration = audioBody.getDuration();
        tvLength.setText(duration + "\'\'");
        TextView timeStampTextView = (TextView) holder.findView(R.id.tvTimeStamp);
        // Both branches hide the spinner, so any spinner shown by a resend disappears on the next
        // bind. Only a failed send shows the retry icon and attaches its listener.
        if (messageDetail.isSendSuccess()) {
            ivMsgStatus.setVisibility(View.GONE);
            sendProgress.setVisibility(View.GONE);
        } else {
            ivMsgStatus.setOnClickListener(this);
            sendProgress.setVisibility(View.GONE);
            ivMsgStatus.setVisibility(View.VISIBLE);
        }
        showTimeStamp(timeStampTextView);
        setWidthByDuration(ivAudio, duration);

        ivAudio.setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        //默认
        ivPlay.setImageResource(R.drawable.message_right_audio);
        // The default icon is restored first so a recycled view drops any animation. After that,
        // only the row matching the adapter's last played timestamp animates, while playback runs.
        if (messageDetail.getReceiptTimestamp() == getAdapter().getLastReceiptTimestamp()) {
            if (getAdapter().isPlaying()) {
                ivPlay.setImageResource(R.anim.audio_send);
                AnimationDrawable recevdAnimationDrawable =
                        (AnimationDrawable) ivPlay.getDrawable();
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
                getAdapter().playAudio(messageDetail);
                break;
            case R.id.ivMsgStatus:
                try {
                    L.log("audio_local_url = " + audioBody.getLocalUrl());
                    // A missing local file makes this constructor throw IOException, so the
                    // spinner is shown only when the file exists.
                    AVIMAudioMessage audioMessage = new AVIMAudioMessage(audioBody.getLocalUrl());
                    sendProgress.setVisibility(View.VISIBLE);
                    // Resending is left to the adapter, which gets the stored message and the
                    // rebuilt audio message.
                    getAdapter().bindAudioMessage(messageDetail, audioMessage);
                } catch (IOException e) {
                    ToastWrapper.showToast(chatActivity, "audio文件不存在");
                }
                break;
            default:
                break;
        }
    }

}
