/*
 * Binds a sent voice message row with the avatar from getHeaderUrl. It parses the audio body, sets
 * the duration label and bubble width, and shows a retry icon when the message was not sent
 * successfully. Tapping the retry icon rebuilds an AVIMAudioMessage from the local file, shows the
 * sending spinner and hands both messages to the adapter. Tapping the bubble or play icon plays
 * through the adapter. The audioBody and sendProgress fields are overwritten on each bind and read
 * later by onClick.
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
import com.priviren.llama.android.util.TimeUtil;
import com.priviren.llama.android.util.ToastWrapper;

import java.io.IOException;

public class AudioRightMessageWithArrowNode extends AbsMessageNode implements View.OnClickListener {

    private AudioMessageBody audioBody;
    /**
     * Spinner of the most recent bind: onClick shows it, and the next bind hides it again.
     */
    private ProgressBar sendProgress;

    public AudioRightMessageWithArrowNode(Activity activity, MessageDetail messageDetail) {
        super(activity, messageDetail);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_audio_right_with_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        ImageView ivHeader = (ImageView) holder.findView(R.id.ivHeader);
        ImageView ivAudio = (ImageView) holder.findView(R.id.ivAudio);
        ImageView ivPlay = (ImageView) holder.findView(R.id.ivPlay);
        ImageView ivMsgStatus = (ImageView) holder.findView(R.id.ivMsgStatus);
        TextView tvLength = (TextView) holder.findView(R.id.tvLength);
        TextView tvTime = (TextView) holder.findView(R.id.tvTimeStamp);
        sendProgress = (ProgressBar) holder.findView(R.id.pb_sending);
        showTimeStamp(tvTime);
        audioBody = JsonUtil.parseObject(messageDetail.getContent(), AudioMessageBody.class);
        //头像
        loadRoundedImage(chatActivity,messageDetail.getHeaderUrl(),ivHeader);
        final int duration = audioBody.getDuration();
        tvLength.setText(duration + "\'\'");
        tvTime.setText(TimeUtil.formatRelativeDay(messageDetail.getReceiptTimestamp()));
        // Both branches hide the spinner, so a rebind after a resend clears it. The retry icon
        // gets its listener only when the send failed.
        if (Boolean.valueOf(messageDetail.isSendSuccess())) {
            ivMsgStatus.setVisibility(View.GONE);
            sendProgress.setVisibility(View.GONE);
        } else {
            ivMsgStatus.setOnClickListener(this);
            ivMsgStatus.setVisibility(View.VISIBLE);
            sendProgress.setVisibility(View.GONE);
        }

        ivAudio.setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        //默认
        ivPlay.setImageResource(R.drawable.message_right_audio);
        // Only the row matching the adapter's last played timestamp animates, using the send
        // animation and only while the adapter is playing. The default icon set first clears any
        // animation left on a recycled view.
        if (messageDetail.getReceiptTimestamp() == getAdapter().getLastReceiptTimestamp()) {
            if (getAdapter().isPlaying()) {
                ivPlay.setImageResource(R.anim.audio_send);
                AnimationDrawable recevdAnimationDrawable =
                        (AnimationDrawable) ivPlay.getDrawable();
                recevdAnimationDrawable.start();
            }
        }
        setWidthByDuration(ivAudio, duration);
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
                    // This constructor reads the local file and throws IOException when it is
                    // missing. The catch turns that into a toast before the spinner is shown.
                    AVIMAudioMessage audioMessage = new AVIMAudioMessage(audioBody.getLocalUrl());
                    sendProgress.setVisibility(View.VISIBLE);
                    // The adapter receives both the stored message and the rebuilt audio message;
                    // this node keeps no result of the resend.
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
