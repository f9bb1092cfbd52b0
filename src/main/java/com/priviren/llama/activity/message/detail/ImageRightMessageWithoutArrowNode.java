/*
 * Renders one right-side image message row in the chat detail list, scaled to fit a 200dp box,
 * with a tap-to-enlarge preview and a failure icon that resends. getView stores the parsed body in
 * messageBody and the row's spinner in progressBar. The preview listener and onClick read those
 * fields later, so getView must run first.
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

public class ImageRightMessageWithoutArrowNode extends AbsMessageNode implements
		View.OnClickListener {
	/**
	 * Longest side in pixels a picture may take, converted from 200dp once in the constructor. Any
	 * picture that has to shrink gets this as its long side.
	 */
	private int maxSize = 0;
	public ImageRightMessageWithoutArrowNode(Activity activity,
			MessageDetail detail) {
		super(activity, detail);
		maxSize = DensityUtil.dpToPx(activity, 200.0F);
	}

	@Override
	public int getMessageType() {
		return 11;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_detail_image_rigth_without_arrow;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(Context convertContext, View convertView,
			ViewGroup parent, LayoutInflater inflater, int position) {

		ViewHolder holder = ViewHolder.obtain(convertContext, convertView,
				parent, getLayoutId(), position);
		ImageView ivSendPic = (ImageView) holder.findView(R.id.ivSendPic);
		ImageView ivFailed = (ImageView) holder.findView(R.id.msg_status);
		TextView timeStamp = (TextView) holder.findView(R.id.tvTimeStamp);
		// Kept in a field so onClick can show it when a resend starts.
		progressBar = (ProgressBar) holder.findView(R.id.pbSending);
		showTimeStamp(timeStamp);
		messageBody = JsonUtil.parseObject(messageDetail.getContent(),
				ImageMessageBody.class);
		int width = messageBody.getWidth();
		int height = messageBody.getHeight();

		// Either way the spinner starts hidden; only a failed row shows the icon and listens for a
		// tap.
		if (Boolean.valueOf(messageDetail.isSendSuccess())) {// 信息发送成功
			progressBar.setVisibility(View.GONE);
			ivFailed.setVisibility(View.GONE);
		} else {
			ivFailed.setOnClickListener(this);
			progressBar.setVisibility(View.GONE);
			ivFailed.setVisibility(View.VISIBLE);
		}
		// A zero width or height leaves the view's layout size unchanged.
		if (width != 0 && height != 0) {
			if (width <= maxSize && height <= maxSize) {
				ivSendPic.getLayoutParams().height = height;
				ivSendPic.getLayoutParams().width = width;
			} else {
				//整个矩形宽高都太大的时候
				int tempMax = maxSize / 2;
				int rendWidth = 0;
				int rendHeight = 0;
				// With maxSize 400, a 1000x300 picture is more than twice as wide as tall, so it
				// gets width 400 and height min(300, 200) = 200, and the ratio is not kept.
				if (width > height * 2) {
					rendWidth = maxSize;
					rendHeight = height > tempMax?tempMax:height;
				} else if (width * 2 < height) {
					rendWidth = width > tempMax?tempMax:width;
					rendHeight = maxSize;
				} else {
					if (width > height) {//宽边>高边，用最大尺寸渲染宽边
						// Keeps the ratio: 600x500 gives factor 400/600 and height
						// (int)(500*0.667) = 333.
						double temp = (double) maxSize / width;
						rendWidth = maxSize;
						rendHeight = (int) (height * temp);
					} else {//高边>宽边，用最大尺寸渲染高边
						rendHeight = maxSize;
						// Multiplies before dividing in integers: 500x800 gives 500*400/800 = 250.
						rendWidth = width * maxSize / height;
					}
				}
				ivSendPic.getLayoutParams().width = rendWidth;
				ivSendPic.getLayoutParams().height = rendHeight;
			}
		}
		loadImage(
				convertContext,
				ivSendPic,
				messageBody.getLocalUrl() == null ? ""
						: messageBody.getLocalUrl());
		// Rows with no local path clear the listener so a reused view does not keep an earlier
		// one.
		if (!TextUtils.isEmpty(messageBody.getLocalUrl())) {
			ivSendPic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Rect frame = new Rect();
					chatActivity.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(frame);
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Shifts y by the top of the visible display frame before passing position and
					// size to ViewChatPic.show.
					location[1] += frame.top;
					int imageWidth = v.getWidth();
					int imageHeight = v.getHeight();
					ViewChatPic.show(chatActivity, messageBody.getLocalUrl(),
							ViewChatPic.UrlType.LOCAL, location[0], location[1],
							imageWidth, imageHeight);
				}
			});
		} else {
			ivSendPic.setOnClickListener(null);
		}
		return holder.getRootView();
	}

	/**
	 * Loads the file into imageView, falling back to message_recv_default; after a successful load
	 * the same path also goes to PicassoUtil.load.
	 */
	private void loadImage(Context convertContext, final ImageView imageView,
			final String path) {
		Picasso.with(convertContext).load(new File(path))
				.error(R.drawable.message_recv_default)
				.into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						PicassoUtil.load(chatActivity, path, imageView);
					}

					@Override
					public void onError() {
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_status:
			try {
				L.log("image_local_url = " + messageBody.getLocalUrl());
				progressBar.setVisibility(View.VISIBLE);
				// The constructor throws IOException, caught below by hiding the spinner and
				// showing a toast.
				AVIMImageMessage imageMessage = new AVIMImageMessage(
						messageBody.getLocalUrl());
				getAdapter().bindImageMessage(messageDetail, imageMessage);
			} catch (IOException e) {
				progressBar.setVisibility(View.GONE);
				ToastWrapper.showToast(chatActivity, "image不存在");
			}
			break;
		}
	}

	private ProgressBar progressBar;// 消息发送的进度条
	/**
	 * Body of the row last bound by getView.
	 */
	ImageMessageBody messageBody;
}
