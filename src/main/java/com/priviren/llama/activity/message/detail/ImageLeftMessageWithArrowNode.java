/*
 * Renders one received image message in the chat list. Each getView call parses the
 * ImageMessageBody from the message's JSON content and sizes the picture view from the width and
 * height stored in that body. It then loads the remote picture through the base class, loads the
 * other party's avatar, and wires a tap that opens the full viewer. Once the first load succeeds,
 * Picasso fetches the same URL again into a Target, which can shrink the view to fit the real
 * bitmap. maxSize is set in the constructor and read by both sizing passes.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.ImageMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.DensityUtil;
import com.priviren.llama.android.util.JsonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.widget.ViewChatPic;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImageLeftMessageWithArrowNode extends AbsMessageNode {

    public ImageLeftMessageWithArrowNode(Activity chatActivity, MessageDetail messageDetail) {
        super(chatActivity, messageDetail);

        // 200dp converted to pixels for this screen; both sizing passes cap the picture view at
        // this value on each side.
        maxSize = DensityUtil.dpToPx(chatActivity, 200);
    }

    @Override
    public int getMessageType() { return 8; }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_image_left_with_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The 0 initializer runs before the constructor body, so getView always sees the dpToPx value.
     */
    int maxSize = 0;
    @Override
    public View getView(final Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        final ImageView ivHeader = (ImageView) holder.findView(R.id.ivHeader);
        final ImageView ivRecvPic = (ImageView) holder.findView(R.id.ivRecvPic);
        TextView percentageTV = (TextView) holder.findView(R.id.percentage);
        TextView tvTimeStamp = (TextView) holder.findView(R.id.tvTimeStamp);

        showTimeStamp(tvTimeStamp);

        final ImageMessageBody body = JsonUtil.parseObject(messageDetail.getContent(), ImageMessageBody.class);


        int w = body.getWidth();
        int h = body.getHeight();

        // Fit the picture into maxSize; very wide or tall pictures get at most half of it on the short side
        if (w != 0 && h != 0) {
            // Small pictures are shown at their stored size. If either stored dimension is 0, this
            // whole block is skipped and the view keeps its existing layout size.
            if (w <= maxSize && h <= maxSize) {
                ivRecvPic.getLayoutParams().height = h;
                ivRecvPic.getLayoutParams().width = w;
            } else {
                double percent = 0;
                // Example with maxSize 600 and a 2000x800 picture: 2000 > 1600, so the view
                // becomes 600 wide and min(800, 300) = 300 high. The short side is clamped, not
                // scaled.
                int subMaxSize = maxSize/2;

                if (w > h * 2) {
                    ivRecvPic.getLayoutParams().width = maxSize;
                    ivRecvPic.getLayoutParams().height = h > subMaxSize ? subMaxSize : h;
                } else if (w * 2 < h) {
                    ivRecvPic.getLayoutParams().width = w > subMaxSize ? subMaxSize : w;
                    ivRecvPic.getLayoutParams().height = maxSize;
                } else if (w > h) {
                    // A 1000x800 picture gives percent 0.6, so the view is 600x480.
                    percent = ((double) maxSize) / w;
                    ivRecvPic.getLayoutParams().width = maxSize;
                    ivRecvPic.getLayoutParams().height = (int) (h * percent);
                } else {
                    ivRecvPic.getLayoutParams().height = maxSize;
                    // Multiplying before dividing keeps integer precision: 800x1000 gives
                    // 800*600/1000 = 480 wide.
                    ivRecvPic.getLayoutParams().width = w * maxSize / h;
                }
            }
        }

        // Resizes only when the decoded bitmap exceeds maxSize on a side, scaling by its longer
        // side with no 2:1 clamp. For example, 3000x1000 becomes 600x200. Failure and prepare
        // callbacks do nothing.
        final Target imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                L.debug((bitmap == null) + "");
                if (bitmap != null) {
                    ivRecvPic.setImageBitmap(bitmap);
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    if (w > maxSize || h > maxSize) {
                        double percent = 0;
                        if (w > h) {
                            percent = ((double) maxSize) / w;
                            ivRecvPic.getLayoutParams().width = maxSize;
                            ivRecvPic.getLayoutParams().height = (int) (percent * h);
                        } else {
                            ivRecvPic.getLayoutParams().height = maxSize;
                            ivRecvPic.getLayoutParams().width = w * maxSize / h;
                        }
                    }
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // The second Picasso load into imageTarget starts only after the base-class load reports
        // success; an error leaves the view as it is.
        loadImageWithCallback(chatActivity, body.getRemoteUrl(), ivRecvPic, new Callback() {
            @Override
            public void onSuccess() {
                Picasso.with(chatActivity).load(body.getRemoteUrl()).error(R.drawable.icon_llama).into(imageTarget);
            }

            @Override
            public void onError() {

            }
        });

        loadRoundedImage(chatActivity, messageDetail.getChatWithWhoHeaderUrl(), ivHeader);

        // With no remote URL the listener is cleared, so a tap does nothing even if one was set on
        // this view before.
        if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            ivRecvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect frame = new Rect();
                    chatActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The top of the window's visible frame is treated as the status bar height
                    // and added to the view's on-screen Y.
                    int statusBarHeight = frame.top;

                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    pos[1] = pos[1] + statusBarHeight;

                    int width = v.getWidth();
                    int height = v.getHeight();

                    // The viewer receives the network URL plus the thumbnail's adjusted position
                    // and current size.
                    ViewChatPic.show(chatActivity, body.getRemoteUrl(), ViewChatPic.UrlType.NET, pos[0], pos[1], width, height);
                }
            });
        } else {
            ivRecvPic.setOnClickListener(null);
        }

        return holder.getRootView();
    }
}
