/*
 * ListView adapter that fills item_praise_recv for each praise notice. It shows the user's header
 * image and name, the relative day of the timestamp, and a video thumbnail when one is present.
 * Both images use default_error: as the placeholder for the header and as the error drawable for
 * the thumbnail.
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

public class PraiseRecvAdapter extends CommonAdapter<ListCategoryByListResponseEntity> {

    public PraiseRecvAdapter(Context context, List<ListCategoryByListResponseEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        ListCategoryByListResponseEntity entity = items.get(idx);
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_praise_recv, idx);

        ImageView imgHeader = (ImageView) holder.findView(R.id.imgHeader);
        TextView txtUserName = (TextView) holder.findView(R.id.txtUsername);
        TextView txtZanTime = (TextView) holder.findView(R.id.txtZanTime);
        ImageView imgVideoThumb = (ImageView) holder.findView(R.id.imgVideoThumb);

        loadImageWithPlaceholder(context, entity.getUser().getImageHeader(), R.drawable.default_error, imgHeader);
        txtUserName.setText(entity.getUser().getUsername());
        txtZanTime.setText(TimeUtil.formatRelativeDay(entity.getTimeStamp()));
        // An empty or null image URL hides the thumbnail. Visibility is set on both branches
        // because the row may be recycled.
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            imgVideoThumb.setVisibility(View.VISIBLE);
            loadImageWithError(context, entity.getImageUrl(), R.drawable.default_error, imgVideoThumb);
        } else {
            imgVideoThumb.setVisibility(View.GONE);
        }
        return holder.getRootView();
    }
}
