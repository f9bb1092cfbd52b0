/*
 * Renders one invitation message row. The stored JSON content is parsed into an
 * InvitationMessageBody, and its message text, count and header image fill the row beside the
 * timestamp.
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
import com.priviren.llama.android.bean.message.InvitationMessageBody;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.util.JsonUtil;

public class InvitationNode extends AbsMessageNode {

	public InvitationNode(Activity activity, MessageDetail detail) {
		super(activity, detail);
	}

	@Override
	public int getMessageType() {
		return 12;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_detail_invitation;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(Context convertContext, View convertView,
			ViewGroup parent, LayoutInflater inflater, int position) {
		// Reuses or inflates the row through ViewHolder with this node's layout id, so the views
		// looked up below must exist in that layout.
		ViewHolder holder = ViewHolder.obtain(convertContext, convertView,
				parent, getLayoutId(), position);
		TextView timeStamp = (TextView) holder.findView(R.id.tvTimeStamp);
		TextView content = (TextView) holder.findView(R.id.txt_content);
		ImageView header = (ImageView) holder.findView(R.id.img_header_url);
		TextView count = (TextView) holder.findView(R.id.txt_count);
		
		// Content is parsed again on every bind, so the row always reflects messageDetail as it
		// stands now.
		InvitationMessageBody messageBody = JsonUtil.parseObject(
				messageDetail.getContent(), InvitationMessageBody.class);
		showTimeStamp(timeStamp);
		content.setText(messageBody.getMessage());
		count.setText(messageBody.getCount());
		// Uses the inherited loader with the chat activity rather than the passed context.
		loadImage(chatActivity, messageBody.getHeaderUrl(), header);
		return holder.getRootView();
	}

}
