/*
 * ListView adapter that fills item_order_assistant for each order notice. It shows the poster's
 * header image and name, the relative day of the timestamp, the content text, and an optional
 * image. All views are looked up through the ViewHolder obtained for convertView.
 */
package com.priviren.llama.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.message.response.ListCategoryByListResponseEntity;
import com.priviren.llama.android.util.TimeUtil;

import java.util.List;

public class OrderAssistantAdapter extends CommonAdapter<ListCategoryByListResponseEntity> {

    public OrderAssistantAdapter(Context context, List<ListCategoryByListResponseEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        ListCategoryByListResponseEntity entity = items.get(idx);
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_order_assistant, idx);

        ImageView iv_order_assistant_header = (ImageView) holder.findView(R.id.iv_order_assistant_header);
        ImageView iv_video_top_view = (ImageView) holder.findView(R.id.iv_video_top_view);
        TextView txt_parise = (TextView) holder.findView(R.id.txt_parise);
        TextView tvAssistantDesc = (TextView) holder.findView(R.id.tvAssistantDesc);
        TextView tvOrderTime = (TextView) holder.findView(R.id.tvOrderTime);

        // The header goes through loadImage, with no placeholder or error drawable, unlike the
        // praise and comment adapters.
        loadImage(context, entity.getUser().getImageHeader(), iv_order_assistant_header);
        txt_parise.setText(entity.getUser().getUsername());
        tvOrderTime.setText(TimeUtil.formatRelativeDay(entity.getTimeStamp()));
        tvAssistantDesc.setText(entity.getContent());
        // The image view is hidden when there is no image URL and shown again when there is one,
        // since a recycled row may still carry the previous visibility. The image itself loads
        // through loadIconImage.
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            iv_video_top_view.setVisibility(View.VISIBLE);
            loadIconImage(context, entity.getImageUrl(), iv_video_top_view);
        } else {
            iv_video_top_view.setVisibility(View.GONE);
        }
        return holder.getRootView();
    }
}
