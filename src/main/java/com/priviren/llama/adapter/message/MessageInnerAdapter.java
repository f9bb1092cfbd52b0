/*
 * Binds received praise, comment and order notices into a RecyclerView through
 * MultiItemCommonAdapter. The anonymous MultiItemTypeSupport maps each entity's type string to a
 * TYPE_ constant and each constant to a layout. convert then dispatches on the holder's layout id,
 * not on the view type, to the bind method for that layout. The current user is loaded lazily from
 * UserInfoDbHelper and cached, and bindComment uses it to tell whether that user wrote the
 * comment.
 */
package com.priviren.llama.adapter.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dorridex.lib.adapter.ViewHolder;
import com.dorridex.lib.adapter.recyclerview.MultiItemCommonAdapter;
import com.dorridex.lib.adapter.recyclerview.MultiItemTypeSupport;
import com.priviren.llama.R;
import com.priviren.llama.android.bean.http.message.response.ListCategoryByListResponseEntity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.util.TimeUtil;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.util.TimeFormat;

import java.util.List;

public class MessageInnerAdapter extends MultiItemCommonAdapter<ListCategoryByListResponseEntity> {

    /**
     * View type constants shared by getItemViewType and getLayoutId. The two switches must stay in
     * step, because convert only recognises the three layouts they produce.
     */
    private static final int TYPE_PRAISE = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_ORDER = 2;


    private final int itemTypePraise = 0;
    private final int itemTypeComment = 1;
    private final int itemTypeOrder = 2;
    private final int itemTypeUnknown = 3;
    private UserCenterSelf currentUser;

    public MessageInnerAdapter(Context context, List<ListCategoryByListResponseEntity> data) {
        super(context, data, new MultiItemTypeSupport<ListCategoryByListResponseEntity>() {
            @Override
            public int getLayoutId(int viewType) {
                // An unlisted view type falls back to the comment layout.
                int layout = R.layout.item_mesage_comment;
                switch (viewType) {
                    case TYPE_PRAISE:
                        layout = R.layout.item_praise_recv;
                        break;
                    case TYPE_COMMENT:
                        layout = R.layout.item_mesage_comment;
                        break;
                    case TYPE_ORDER:
                        layout = R.layout.item_order_assistant;
                        break;
                }
                return layout;
            }

            @Override
            public int getItemViewType(int idx, ListCategoryByListResponseEntity entity) {
                // Every switch branch assigns type, so this initial value is always replaced. Any
                // type string other than COMMENT and ORDER, ZAN included, renders with the praise
                // layout.
                int type = TYPE_COMMENT;
                switch (entity.getType()) {
                    case "COMMENT":
                        type = TYPE_COMMENT;
                        break;
                    case "ZAN":
                        type = TYPE_PRAISE;
                        break;
                    case "ORDER":
                        type = TYPE_ORDER;
                        break;
                    default:
                        type = TYPE_PRAISE;
                }
                return type;
            }
        });
    }


    @Override
    public void convert(ViewHolder holder, ListCategoryByListResponseEntity entity) {
        // Loaded on the first bind and kept for the adapter's lifetime. If the helper returns
        // null, the lookup runs again on the next bind.
        if (currentUser == null)
            currentUser = UserInfoDbHelper.getInstance().getUserInfo(context);
        // Because dispatch uses the layout id, a layout not listed below leaves the row unbound.
        int viewType = holder.getLayoutId();
        switch (viewType) {
            case R.layout.item_praise_recv:
                bindPraise(holder, entity);
                break;
            case R.layout.item_mesage_comment:
                bindComment(holder, entity);
                break;
            case R.layout.item_order_assistant:
                bindOrderAssistant(holder, entity);
                break;
        }
    }

    private void bindOrderAssistant(ViewHolder holder, ListCategoryByListResponseEntity entity) {
        holder.setHeaderImageUrl(R.id.iv_order_assistant_header, entity.getUser().getImageHeader(), R.drawable.default_error);
        holder.setText(R.id.txt_parise, entity.getUser().getUsername());
        holder.setText(R.id.tvOrderTime, TimeUtil.formatRelativeDay(entity.getTimeStamp()));
        holder.setText(R.id.tvAssistantDesc, entity.getContent());
        // Either the video image or the text description is shown. Both visibilities are set every
        // time because a recycled holder keeps the previous row's state.
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            holder.getView(R.id.iv_video_top_view).setVisibility(View.VISIBLE);
            holder.getView(R.id.txtScriptDesc).setVisibility(View.GONE);
            holder.setImageUrl(R.id.iv_video_top_view, entity.getImageUrl(), R.drawable.default_error);
        } else {
            holder.getView(R.id.txtScriptDesc).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_video_top_view).setVisibility(View.GONE);
            holder.setText(R.id.txtScriptDesc, entity.getPlayContent());
        }
    }

    private void bindPraise(ViewHolder holder, ListCategoryByListResponseEntity entity) {
        holder.setHeaderImageUrl(R.id.imgHeader, entity.getUser().getImageHeader(), R.drawable.default_error);
        holder.setText(R.id.txtUsername, entity.getUser().getUsername());
        // Praise and order rows pass the raw timestamp to formatRelativeDay, while comment rows
        // pass its string form to TimeFormat.
        holder.setText(R.id.txtZanTime, TimeUtil.formatRelativeDay(entity.getTimeStamp()));
        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            holder.getView(R.id.imgVideoThumb).setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.imgVideoThumb, entity.getImageUrl(), R.drawable.default_error);
        } else {
            holder.getView(R.id.imgVideoThumb).setVisibility(View.GONE);
        }
    }

    private void bindComment(ViewHolder holder, ListCategoryByListResponseEntity entity) {
        holder.setHeaderImageUrl(R.id.imgUserHeader, entity.getUser().getImageHeader(), R.drawable.default_error);
        holder.setText(R.id.txtUserName, entity.getUser().getUsername());
        holder.setText(R.id.txtCommentTime, TimeFormat.formatTimestamp(entity.getTimeStamp() + ""));
        // Authorship is decided by comparing uids. When currentUser is null, bindCommentContent is
        // skipped and the content view keeps whatever it already held.
        if (currentUser != null) {
            if (currentUser.getUid().equals(entity.getUser().getUid())) {
                bindCommentContent(holder, true, entity);
            } else {
                bindCommentContent(holder, false, entity);
            }
        }

        if (!TextUtils.isEmpty(entity.getImageUrl())) {
            holder.getView(R.id.imgScriptThumb).setVisibility(View.VISIBLE);
            holder.getView(R.id.txtScriptDesc).setVisibility(View.GONE);
            holder.setImageUrl(R.id.imgScriptThumb, entity.getImageUrl(), R.drawable.default_error);
        } else {
            holder.getView(R.id.txtScriptDesc).setVisibility(View.VISIBLE);
            holder.getView(R.id.imgScriptThumb).setVisibility(View.GONE);
            holder.setText(R.id.txtScriptDesc, entity.getPlayContent());
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindCommentContent(ViewHolder holder, boolean isSelf, ListCategoryByListResponseEntity entity) {
        // Empty or null content hides the view. Otherwise the user's own comment is shown as is,
        // and anyone else's is shown behind the reply prefix.
        if (!TextUtils.isEmpty(entity.getContent())) {
            holder.getView(R.id.txtCommentContent).setVisibility(View.VISIBLE);
            if (isSelf) {
                holder.setText(R.id.txtCommentContent, entity.getContent());
            } else {
                holder.setText(R.id.txtCommentContent, "回复你: " + entity.getContent());
            }
        } else {
            holder.getView(R.id.txtCommentContent).setVisibility(View.GONE);
        }
    }
}
