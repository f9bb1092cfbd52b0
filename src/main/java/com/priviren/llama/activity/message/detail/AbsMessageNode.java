/*
 * Shared base for chat message rows: it holds the message, the login key from shared preferences,
 * a pixel width base and the hosting chat activity, and gives subclasses helpers for bubble width,
 * the timestamp label and Picasso image loading. The adapter is set through setAdapter after
 * construction, and subclasses call getAdapter() inside getView. So setAdapter must run before the
 * row's view is built.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.message.LLamaMessageAdapter;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.DensityUtil;
import com.priviren.llama.android.util.SharedPreferenceUtil;
import com.priviren.llama.android.util.TimeUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public abstract class AbsMessageNode implements IMessageNode {

    protected MessageDetail messageDetail;
    protected String userId;
    protected int baseWidth = 0;
    protected ChatDetailActivity chatActivity;
    private LLamaMessageAdapter adapter;

    /**
     * The activity is cast to ChatDetailActivity, so building a node under any other activity
     * throws ClassCastException. baseWidth is 120dp, converted to pixels once here.
     */
    public AbsMessageNode(Activity activity, MessageDetail messageDetail) {
        this.userId = SharedPreferenceUtil.getLoginKey(activity);
        this.chatActivity = (ChatDetailActivity) activity;
        this.messageDetail = messageDetail;
        this.baseWidth = DensityUtil.dip2px(activity, 120);
    }

    public void setAdapter(LLamaMessageAdapter adapter) {
        this.adapter = adapter;
    }

    public LLamaMessageAdapter getAdapter() {
        return adapter;
    }

    public abstract int getMessageType();

    /**
     * 根据语音时长调整气泡大小
     */
    protected void setWidthByDuration(ImageView ivAudio, int time) {
        // Width grows with duration on top of a 60dp minimum. For example, where baseWidth is
        // 360px and 60dp is 180px, time 30 gives 360*30/60 + 180 = 360px. The product is taken
        // before the integer division and nothing caps time, so 120 gives 900px.
        int width = (baseWidth * time / 60) + DensityUtil.dip2px(chatActivity, 60);
        ivAudio.getLayoutParams().width = width;
    }

    protected void showTimeStamp(TextView textView) {
        if (messageDetail.isShowTimeStamp()) {
            textView.setText(TimeUtil.formatRelativeDay(messageDetail.getReceiptTimestamp()));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 圆角图片资源
     */
    protected void loadRoundedImage(Context context, String url, final ImageView imageView) {
        String url_it = url;
        // Picasso rejects an empty path string but accepts null, so an empty url is turned into
        // null.
        if (TextUtils.isEmpty(url)) {
            url_it = null;
        }
        // Drops any load still pending for this recycled ImageView, so an earlier row's image
        // cannot arrive in it.
        Picasso.with(context).cancelRequest(imageView);
        Picasso.with(context)
                .load(url_it)
                .error(R.drawable.message_recv_default)
                .fit()
                .centerCrop()
                .transform(roundedTransformation)
                .into(imageView);
    }

    /**
     * 矩形图片资源
     */
    protected void loadImage(Context context, String url, final ImageView imageView) {
        String url_it = url;
        if (TextUtils.isEmpty(url)) {
            url_it = null;
        }
        Picasso.with(context).cancelRequest(imageView);
        Picasso.with(context)
                .load(url_it)
                .error(R.drawable.defalut)
                .into(imageView);
    }

    /**
     * 图片加载状态回调
     */
    protected void loadImageWithCallback(Context context, String url, final ImageView imageView
            , Callback callback) {
        Picasso.with(context).cancelRequest(imageView);
        Picasso.with(context)
                .load(url)
                .error(R.drawable.defalut)
                .into(imageView, callback);
    }

}
