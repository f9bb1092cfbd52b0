package com.priviren.llama.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.message.node.AbsMessageCategoryTypeNode;
import com.priviren.llama.adapter.message.node.MessageCategoryTypeCommentNode;
import com.priviren.llama.adapter.message.node.MessageCategoryTypeOrderNode;
import com.priviren.llama.adapter.message.node.MessageCategoryTypePraiseNode;
import com.priviren.llama.adapter.message.node.MessageDetailNode;
import com.priviren.llama.android.bean.http.message.response.ListCategoryTypeEntity;
import com.priviren.llama.android.bean.message.MessageDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Mixed list in which category summary entities and chat message details share one adapter, typed
 * as Serializable.
 */
public class MessageRecvAdapter extends CommonAdapter<Serializable> {
    public MessageRecvAdapter(Context context, List<Serializable> items) {
        super(context, items);
    }

    /**
     * It is our responsibility to know how many type of view we have.
     * If we lie about this-say we have only one type when we actually
     * have two-we can get undefined results. If items are recycled, they'll be
     * recycled by type, so we can't, for example, expect all our type 1 views to
     * be passed to convertView if we've actually asked for two type.
     */
    @Override
    public int getViewTypeCount() {
        // 三种分类节点加消息详情节点
        return 4;
    }

    /**
     * called when recycling to determine which type of recycled view to
     * provide as a convertView for getView.
     *
     * @param idx the index whose view we are trying to recycle
     * @return Integer.MIN_VALUE if non-recyclable, or index in the range
     * [0..{@link #getViewTypeCount} -1] otherwise.
     */
    @Override
    public int getItemViewType(int idx) {
        // The node's view type must lie in 0..3 to match getViewTypeCount.
        return getNode(idx).getViewType();
    }

    /**
     * Builds a fresh node on every call. Only ZAN, COMMENT and ORDER category entities and
     * MessageDetail items are handled; any other type string or item class gives null.
     */
    private AbsMessageCategoryTypeNode getNode(int position) {
        Serializable obj = items.get(position);
        if (obj instanceof ListCategoryTypeEntity) {
            ListCategoryTypeEntity entity = (ListCategoryTypeEntity) obj;
            switch (entity.getType()) {
                case "ZAN":
                    return new MessageCategoryTypePraiseNode(entity);
                case "COMMENT":
                    return new MessageCategoryTypeCommentNode(entity);
                case "ORDER":
                    return new MessageCategoryTypeOrderNode(entity);
            }
        } else if (obj instanceof MessageDetail) {
            return new MessageDetailNode((MessageDetail) obj);
        }
        return null;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        // View creation and convertView handling are left to the node.
        return getNode(idx).createItemView(context, convertView, parent, inflater, idx);
    }
}
