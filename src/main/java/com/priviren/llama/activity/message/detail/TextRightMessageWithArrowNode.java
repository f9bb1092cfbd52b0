/*
 * Renders one right-side text message row with a rounded avatar. getView parses the JSON content
 * into a TextMessageBody for the text and takes the avatar URL from messageDetail.
 */
package com.priviren.llama.activity.message.detail;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.message.TextMessageBody;
import com.priviren.llama.android.util.JsonUtil;

public class TextRightMessageWithArrowNode extends AbsMessageNode {
	public TextRightMessageWithArrowNode(Activity activity,
			MessageDetail detail) {
		super(activity, detail);
	}

	@Override
	public int getMessageType() {
		return 6;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_detail_text_right_with_arrow;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(Context convertContext, View convertView,
			ViewGroup parent, LayoutInflater inflater, int position) {
		// The row is reused or inflated through ViewHolder with this node's layout, so ivHeader,
		// tvContent and tvTimeStamp must exist in it.
		ViewHolder holder = ViewHolder.obtain(convertContext, convertView,
				parent, getLayoutId(), position);
		ImageView header = (ImageView) holder.findView(R.id.ivHeader);
		TextView content = (TextView) holder.findView(R.id.tvContent);
		TextView timeStamp = (TextView) holder.findView(R.id.tvTimeStamp);
		showTimeStamp(timeStamp);
		TextMessageBody messageBody = JsonUtil.parseObject(
				messageDetail.getContent(), TextMessageBody.class);
		// Reads getHeaderUrl, whereas the left-side row with an avatar reads
		// getChatWithWhoHeaderUrl.
		loadRoundedImage(chatActivity, messageDetail.getHeaderUrl(), header);
		content.setText(messageBody.getMessage());
		showTimeStamp(timeStamp);
		return holder.getRootView();
	}
}
