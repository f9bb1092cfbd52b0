/*
 * Shows an invite list built from one list of Serializable items: String section labels, followed
 * users, unfollowed users and contacts who are not registered. For each position, createNode wraps
 * the item in a matching AbsInviteNode, and both getView and getItemViewType ask that node for the
 * row view or view type. The two style fields, set through the setters, are passed into the nodes
 * built after they change.
 */
package com.priviren.llama.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priviren.llama.adapter.profile.AbsInviteNode;
import com.priviren.llama.adapter.profile.InviteFollowedNode;
import com.priviren.llama.adapter.profile.InviteLabelNode;
import com.priviren.llama.adapter.profile.InviteUnFollowNode;
import com.priviren.llama.adapter.profile.InviteUnRegisterAddressNode;
import com.priviren.llama.android.bean.global.ContactNotRegister;
import com.priviren.llama.android.bean.global.FollowedUser;
import com.priviren.llama.android.bean.global.UnFollowUser;

import java.io.Serializable;
import java.util.List;

public class AddressBookToInviteAdapter extends CommonAdapter<Serializable> {

    private int unRegisterStyle;
    private int unFollowStyle;

    public AddressBookToInviteAdapter(Context context, List<Serializable> items) {
        super(context, items);

        unRegisterStyle = 0;
        unFollowStyle = 0;
    }

    /**
     * The style applies only to rows built afterwards. The adapter does not call
     * notifyDataSetChanged itself, so the caller must do so to restyle visible rows.
     */
    public void setUnRegisterStyle(int style){
        unRegisterStyle = style;
    }

    public void setUnFollowStyle(int style){
        unFollowStyle = style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh node is created on every call from the item and the styles current at that
        // moment.
        AbsInviteNode node = createNode(position);
        return node.createItemView(context, convertView, parent, inflater, position);
    }

    @Override
    public int getItemViewType(int position) {
        AbsInviteNode node = createNode(position);
        return node.getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // One type for each node class that createNode can build; ListView requires every
        // getItemViewType result to lie in 0 to 3.
        return 4;
    }

    /**
     * Tests the item in the order String, FollowedUser, UnFollowUser, ContactNotRegister; any
     * other type yields null. Unregistered contacts get both styles, and unfollowed users get only
     * the unfollow style.
     */
    private AbsInviteNode createNode(int position){
        AbsInviteNode node = null;
        Serializable item = getItem(position);
        if(item instanceof String){
            node = new InviteLabelNode((String)item);
        }else if(item instanceof FollowedUser){
            node = new InviteFollowedNode((FollowedUser)item);
        }else if(item instanceof UnFollowUser){
            node = new InviteUnFollowNode((UnFollowUser)item, unFollowStyle);
        }else if(item instanceof ContactNotRegister){
            node = new InviteUnRegisterAddressNode((ContactNotRegister)item, unRegisterStyle, unFollowStyle);
        }
        return node;
    }

}
