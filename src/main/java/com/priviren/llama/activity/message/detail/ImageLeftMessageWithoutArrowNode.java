/*
 * Renders a received image message in the layout without an arrow, message type 9, and loads no
 * avatar. getView parses the ImageMessageBody from the message content, sizes ivRecvPic from the
 * stored width and height, and loads the remote URL through the base class's
 * loadImageWithCallback. On success, Picasso loads the URL again into a Target that refits the
 * view to the decoded bitmap. A tap on the picture opens ViewChatPic at the thumbnail's screen
 * position.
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

public class ImageLeftMessageWithoutArrowNode extends AbsMessageNode {

    public ImageLeftMessageWithoutArrowNode(Activity chatActivity, MessageDetail messageDetail) {
        super(chatActivity, messageDetail);

        // The picture limit in pixels; it must be set before getView, which reads it in both
        // sizing passes.
        maxSize = DensityUtil.dpToPx(chatActivity, 200);
    }

    @Override
    public int getMessageType() { return 9; }

    @Override
    public int getLayoutId() {
        return R.layout.item_message_detail_image_left_without_arrow;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Overwritten by the constructor, since field initializers run before the constructor body.
     */
    int maxSize = 0;
    @Override
    public View getView(final Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, getLayoutId(), position);
        final ImageView ivRecvPic = (ImageView) holder.findView(R.id.ivRecvPic);
        TextView percentageTV = (TextView) holder.findView(R.id.percentage);
        TextView tvTimeStamp = (TextView) holder.findView(R.id.tvTimeStamp);

        showTimeStamp(tvTimeStamp);

        final ImageMessageBody body = JsonUtil.parseObject(messageDetail.getContent(), ImageMessageBody.class);


        int w = body.getWidth();
        int h = body.getHeight();

        // Fit the picture into maxSize; very wide or tall pictures get at most half of it on the short side
        if (w != 0 && h != 0) {
            // Stored dimensions of 0 skip sizing entirely. Pictures within maxSize on both sides
            // keep their own size.
            if (w <= maxSize && h <= maxSize) {
                ivRecvPic.getLayoutParams().height = h;
                ivRecvPic.getLayoutParams().width = w;
            } else {
                double percent = 0;
                // Half of maxSize is the largest short side allowed for pictures more than twice
                // as long as wide, or the reverse.
                int subMaxSize = maxSize/2;

                // Example with maxSize 600: a 900x300 picture satisfies 900 > 600 and gets
                // 600x300. A 1200x200 picture gets 600x200, because the height is already under
                // 300.
                if (w > h * 2) {
                    ivRecvPic.getLayoutParams().width = maxSize;
                    ivRecvPic.getLayoutParams().height = h > subMaxSize ? subMaxSize : h;
                } else if (w * 2 < h) {
                    ivRecvPic.getLayoutParams().width = w > subMaxSize ? subMaxSize : w;
                    ivRecvPic.getLayoutParams().height = maxSize;
                } else if (w > h) {
                    // Moderate landscape pictures scale proportionally. For example, 1200x900
                    // gives percent 0.5 and a 600x450 view.
                    percent = ((double) maxSize) / w;
                    ivRecvPic.getLayoutParams().width = maxSize;
                    ivRecvPic.getLayoutParams().height = (int) (percent * h);
                } else {
                    ivRecvPic.getLayoutParams().height = maxSize;
                    // Portrait or square pictures get full height, and the width is scaled with
                    // integers: 600x900 gives 600*600/900 = 400.
                    ivRecvPic.getLayoutParams().width = w * maxSize / h;
                }
            }
        }

        // Sets the bitmap, then shrinks the view only if the bitmap is larger than maxSize.
        // Smaller bitmaps keep the sizes chosen from the body.
        final Target imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                L.debug((bitmap == null) + "");
                if (bitmap != null) {
                    ivRecvPic.setImageBitmap(bitmap);
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // The longer side decides the scale, so 900x1800 becomes 300x600.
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

        // The Target load uses icon_llama as its error image; the outer error callback is empty.
        loadImageWithCallback(chatActivity, body.getRemoteUrl(), ivRecvPic, new Callback() {
            @Override
            public void onSuccess() {
                Picasso.with(chatActivity).load(body.getRemoteUrl()).error(R.drawable.icon_llama).into(imageTarget);
            }

            @Override
            public void onError() {

            }
        });

        // Taps are wired only when there is a remote URL; otherwise any earlier listener on the
        // view is removed.
        if (!TextUtils.isEmpty(body.getRemoteUrl())) {
            ivRecvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Rect frame = new Rect();
                    chatActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;

                    int[] pos = new int[2];
                    v.getLocationOnScreen(pos);
                    // Adds the top of the visible display frame, taken as the status bar height,
                    // to the on-screen Y before passing it on.
                    pos[1] = pos[1] + statusBarHeight;

                    int width = v.getWidth();
                    int height = v.getHeight();

                    ViewChatPic.show(chatActivity, body.getRemoteUrl(), ViewChatPic.UrlType.NET, pos[0], pos[1], width, height);
                }
            });
        } else {
            ivRecvPic.setOnClickListener(null);
        }

        // The holder's root view is the row handed back to the list.
        return holder.getRootView();
    }
}
