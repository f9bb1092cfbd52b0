/*
 * Renders an image message the user sent. getView parses the body into a field, sizes ivSendPic by
 * the same rules as the received rows, loads the picture from its local file path and the user's
 * avatar, and wires a tap that opens ViewChatPic with a LOCAL url. When the message is not marked
 * as sent, a status icon is shown with this node as its listener. onClick rebuilds an
 * AVIMImageMessage from the local path and hands it to the adapter's bindImageMessage. body and
 * sendingProgress are fields written in getView and read in onClick, so onClick depends on getView
 * having run first.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.ImageMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.DensityUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.util.PicassoUtil;
import com.priviren.llama.widget.ViewChatPic;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class ImageRightMessageWithArrowNode extends AbsMessageNode implements View.OnClickListener {

    public ImageRightMessageWithArrowNode(Activity chatActivity, MessageDetail messageDetail) {
        super(chatActivity, messageDetail);

        maxSize = DensityUtil.dpToPx(chatActivity, 200);
    }

    @Override
    public int getMessageType() { return 10; }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_image_rigth_with_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    private int maxSize = 0;
    /**
     * Holds the body parsed by the latest getView call; onClick reads its local path for the
     * resend.
     */
    ImageMessageBody body;

    @Override
    public View getView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        final ImageView ivHeader = (ImageView) holder.findView(R.id.ivHeader);
        final ImageView ivSendPic = (ImageView) holder.findView(R.id.ivSendPic);
        ImageView sendingStatus = (ImageView) holder.findView(R.id.msg_status);
        // Kept in a field so onClick can show the progress bar when a resend starts and hide it on
        // failure.
        sendingProgress = (ProgressBar) holder.findView(R.id.pbSending);
        TextView tvTimeStamp = (TextView) holder.findView(R.id.tvTimeStamp);

        showTimeStamp(tvTimeStamp);

        body = JsonUtil.parseObject(messageDetail.getContent(), ImageMessageBody.class);

        int w = body.getWidth();
        int h = body.getHeight();

        // Fit the picture into maxSize; very wide or tall pictures get at most half of it on the short side
        if (w != 0 && h != 0) {
            // Example with maxSize 600: a 400x300 picture keeps its size, while 1600x700 (more
            // than 2:1) becomes 600x300.
            if (w <= maxSize  && h <= maxSize) {
                ivSendPic.getLayoutParams().height = h;
                ivSendPic.getLayoutParams().width = w;
            } else {
                double percent = 0;
                int subMaxSize = maxSize/2;
                if (w > h * 2) {
                    ivSendPic.getLayoutParams().width = maxSize;
                    ivSendPic.getLayoutParams().height = h > subMaxSize ? subMaxSize : h;
                } else if (w * 2 < h) {
                    ivSendPic.getLayoutParams().width = w > subMaxSize ? subMaxSize : w;
                    ivSendPic.getLayoutParams().height = maxSize;
                } else if (w > h) {
                    percent = ((double) maxSize) / w;
                    ivSendPic.getLayoutParams().width = maxSize;
                    ivSendPic.getLayoutParams().height = (int) (h * percent);
                } else {
                    ivSendPic.getLayoutParams().height = maxSize;
                    ivSendPic.getLayoutParams().width = w * maxSize / h;
                }
            }
        }

        // A null local path becomes "", which makes loadLocalImage skip loading entirely.
        loadLocalImage(context, ivSendPic, body.getLocalUrl() == null ? "" : body.getLocalUrl());
        loadRoundedImage(context, messageDetail.getHeaderUrl(), ivHeader);

        if (!TextUtils.isEmpty(body.getLocalUrl())) {
            ivSendPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect frame = new Rect();
                    chatActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    pos[1] = pos[1] + statusBarHeight;

                    int width = v.getWidth();
                    int height = v.getHeight();

                    ViewChatPic.show(chatActivity, body.getLocalUrl(), ViewChatPic.UrlType.LOCAL, pos[0], pos[1], width, height);
                }
            });
        } else {
            ivSendPic.setOnClickListener(null);
        }
        // A sent message hides both the progress bar and the status icon. Otherwise the icon stays
        // visible and tappable, and the progress bar stays hidden until a tap.
        if (Boolean.valueOf(messageDetail.isSendSuccess()) == true) {
            sendingProgress.setVisibility(View.GONE);
            sendingStatus.setVisibility(View.GONE);
        } else {
            sendingStatus.setOnClickListener(this);
            sendingProgress.setVisibility(View.GONE);
            sendingStatus.setVisibility(View.VISIBLE);
        }

        return holder.getRootView();
    }

    /**
     * Cancels any Picasso request still pending on this view, then loads the file with
     * message_recv_default as its error image. On success it loads the same path again through
     * PicassoUtil.loadImage.
     */
    private void loadLocalImage(Context context, ImageView iv, final String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            final ImageView iv2 = iv;
            // Without the cancel, a slower request started earlier for this view could finish
            // later and replace the picture.
            Picasso.with(context).cancelRequest(iv2);
            Picasso.with(context).load(new File(localPath)).error(R.drawable.message_recv_default).into(iv2, new Callback() {
                @Override
                public void onSuccess() {
                    PicassoUtil.loadImage(chatActivity, localPath, iv2);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the status icon is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.msg_status:
                try {
                    L.info("image_local_url = " + body.getLocalUrl());
                    sendingProgress.setVisibility(View.VISIBLE);
                    // The constructor can throw IOException, for example when the local file is
                    // gone. The catch then hides the progress bar again and shows a toast instead
                    // of resending.
                    AVIMImageMessage imageMessage = new AVIMImageMessage(body.getLocalUrl());
                    // The adapter receives both the stored detail and the new message object for
                    // sending.
                    getAdapter().bindImageMessage(messageDetail, imageMessage);
                } catch (IOException e) {
                    sendingProgress.setVisibility(View.GONE);
                    ToastWrapper.showToast(chatActivity,"image不存在");
                }
                break;
        }
    }

    /**
     * Declared at the end of the class but written on every getView call.
     */
    private ProgressBar sendingProgress;
}
