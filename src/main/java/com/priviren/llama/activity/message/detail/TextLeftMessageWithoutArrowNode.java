/*
 * Renders one left-side text message row without an avatar. The stored JSON content becomes a
 * TextMessageBody, and its message text fills the content view next to the timestamp.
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

public class TextLeftMessageWithoutArrowNode extends AbsMessageNode {
	public TextLeftMessageWithoutArrowNode(Activity activity,
			MessageDetail detail) {
		super(activity, detail);
	}

	@Override
	public int getMessageType() {
		return 5;
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_message_detail_text_left_without_arrow;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public View getView(Context convertContext, View convertView,
			ViewGroup parent, LayoutInflater inflater, int position) {
		// The view comes from ViewHolder.obtain with getLayoutId(), so any change to that layout
		// must keep the tvContent and tvTimeStamp ids found below.
		ViewHolder holder = ViewHolder.obtain(convertContext, convertView,
				parent, getLayoutId(), position);
		ImageView header = (ImageView) holder.findView(R.id.ivHeader);
		TextView content = (TextView) holder.findView(R.id.tvContent);
		TextView timeStamp = (TextView) holder.findView(R.id.tvTimeStamp);
		showTimeStamp(timeStamp);
		// Parsed again on each bind, so a reused row always shows this node's own text.
		TextMessageBody messageBody = JsonUtil.parseObject(
				messageDetail.getContent(), TextMessageBody.class);
		content.setText(messageBody.getMessage());
		showTimeStamp(timeStamp);
		return holder.getRootView();
	}
}
