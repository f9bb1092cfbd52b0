/*
 * ListView adapter that renders each received comment into item_mesage_comment: the commenter's
 * header image and name, the timestamp formatted by TimeFormat, the comment text, and either the
 * related image or a text description beside them. Each getView call binds the entity at the given
 * index of items, and no state is kept between calls.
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
import com.priviren.llama.util.TimeFormat;

import java.util.List;

public class CommentRecvAdapter extends CommonAdapter<ListCategoryByListResponseEntity> {

    public CommentRecvAdapter(Context context, List<ListCategoryByListResponseEntity> items) {
        super(context, items);
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        ListCategoryByListResponseEntity entity = items.get(idx);
        ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_mesage_comment, idx);
        ImageView imgUserHeader = (ImageView) holder.findView(R.id.imgUserHeader);
        TextView txtUserName = (TextView) holder.findView(R.id.txtUserName);
        TextView txtCommentContent = (TextView) holder.findView(R.id.txtCommentContent);
        TextView txtCommentTime = (TextView) holder.findView(R.id.txtCommentTime);
        ImageView imgScriptThumb = (ImageView) holder.findView(R.id.imgScriptThumb);
        TextView txtScriptDesc = (TextView) holder.findView(R.id.txtScriptDesc);

        loadImageWithPlaceholder(context, entity.getUser().getImageHeader(), R.drawable.default_error, imgUserHeader);
        txtUserName.setText(entity.getUser().getUsername());
        // The timestamp is turned into its decimal string with + "" first, because
        // TimeFormat.formatTimestamp is given a string here.
        txtCommentTime.setText(TimeFormat.formatTimestamp(entity.getTimeStamp() + ""));
        txtCommentContent.setText(entity.getContent());

        // Exactly one of the thumbnail and the description is visible. A non-empty image URL shows
        // the image, while an empty or null URL shows getPlayContent instead. Both visibilities
        // are set on each branch because a recycled convertView keeps the previous row's settings.
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            imgScriptThumb.setVisibility(View.VISIBLE);
            txtScriptDesc.setVisibility(View.GONE);
            loadImageWithError(context, entity.getImageUrl(), R.drawable.default_error, imgScriptThumb);
        } else {
            txtScriptDesc.setVisibility(View.VISIBLE);
            imgScriptThumb.setVisibility(View.GONE);
            txtScriptDesc.setText(entity.getPlayContent());
        }
        return holder.getRootView();
    }
}
