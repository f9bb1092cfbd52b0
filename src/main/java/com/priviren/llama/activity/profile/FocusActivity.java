/*
 * Lists the users linked to one user ID in one of two directions, picked by the Category extra,
 * and lets each row follow or unfollow that person. start writes the uid and category extras and
 * initVariables reads them back. onInitViews then sets the title and empty hint, and loadUsers
 * maps FANS to request type LIKEFROM and FOCUS to LIKETO and fetches one large page. FansAdapter
 * draws each row's follow button from followStat 0, 1 or 2. A follow or unfollow response writes
 * the server's followStat back into that UserInfo, redraws the list and posts bus events.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.android.bean.user.request.UserListFocusRequest;
import com.priviren.llama.android.bean.user.response.UserListFocusResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.SearchResultHotUserEvent;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

public class FocusActivity extends BaseActivity {
    /**
     * Built in onInitViews over users; the load callback calls notifyDataSetChanged on it.
     */
    FansAdapter adapter;
    /**
     * Shared with the adapter and refilled in place by the load callback; follow and unfollow also
     * change followStat on its elements.
     */
    List<UserInfo> users = new ArrayList<>();
    /**
     * Sent unchanged as the request's userId, naming whose list is fetched.
     */
    private String userId;
    /**
     * Read from the intent in initVariables; it stays null if the extra is missing, which skips
     * the title update and the whole load.
     */
    private Category category;
    private TextView emptyHint;
    private View emptyView;

    /**
     * The extra keys "uid" and "category" must match those read in initVariables; the enum travels
     * through the Serializable overload of putExtra.
     */
    public static void start(Context context, String uid, Category extraCategory) {
        Intent intent = new Intent(context, FocusActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("category", extraCategory);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        userId = getIntent().getStringExtra("uid");
        // getSerializableExtra returns Object, so the cast restores the enum; it yields null when
        // the extra is absent.
        category = (Category) getIntent().getSerializableExtra("category");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_fans);
    }

    @Override
    protected void onInitViews() {
        ListView listView = (ListView) find(R.id.listView);
        adapter = new FansAdapter(this, users);
        emptyView = find(R.id.emptyView);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // The hint is looked up inside emptyView rather than the whole layout, so it is the
        // TextView the ListView shows when the list is empty.
        emptyHint = (TextView) emptyView.findViewById(R.id.txtEmptyHint);

        // update title
        if (category != null) {
            // Both categories set the same empty hint and differ only in title text; with a null
            // category the title is left as it is.
            switch (category) {
                case FANS: {
                    getHeaderTitle().getTvTitle().setText("粉丝");
                    emptyHint.setText(R.string.hint_list_view_focus_empty);
                }
                break;
                case FOCUS: {
                    getHeaderTitle().getTvTitle().setText("关注");
                    emptyHint.setText(R.string.hint_list_view_focus_empty);
                }
                break;
            }
        }
    }

    @Override
    protected void onRegisterListeners() {
    }

    @Override
    public void requestNetworkData() {
        loadUsers();
    }

    private void loadUsers() {
        // Without a category there is no request type to send, so nothing is fetched and the list
        // stays empty behind its hint.
        if (category == null) {
            L.error("extraCategory focus null");
            return;
        }

        // go loading users
        UserListFocusRequest request = new UserListFocusRequest();
        // Page 0 with size 10000 loads the list in one request; no further pages are asked for.
        request.setPageNumber(0);
        request.setPageSize(10000);
        // FANS asks for type LIKEFROM and FOCUS for LIKETO; the debug lines only log the chosen
        // category.
        switch (category) {
            case FANS: {
                L.debug("LIKEFROM" + "[" + "粉丝" + "]");
                request.setType("LIKEFROM");
            }
            break;
            case FOCUS: {
                L.debug("LIKEFROM" + "[" + "关注" + "]");
                request.setType("LIKETO");
            }
            break;
        }
        request.setUserId(userId);
        ApiUserModule.listFocusUsers(this, request, new LLamaNormalCallback<UserListFocusResponse, Void>() {
            @Override
            public Class<UserListFocusResponse> onResponseEntity() {
                return UserListFocusResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onSuccess(UserListFocusResponse entity, Void list) {
                // Clearing before addAll makes a reload replace rows instead of appending
                // duplicates.
                users.clear();
                users.addAll(entity.getContent());
                // Without this call the ListView would keep drawing the old row count.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCustomLeftClick() {
        // Finishing returns to the screen that started this one; onCustomRightClick does nothing
        // here.
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    /**
     * Passed between activities as a Serializable extra; each constant picks both the screen title
     * and the list request type.
     */
    public enum Category {
        FANS, FOCUS
    }

    class FansAdapter extends CommonAdapter<UserInfo> {
        public FansAdapter(Context context, List<UserInfo> dataSet) {
            super(context, dataSet);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final UserInfo user = items.get(position);
            // The row's child views are fetched through the holder returned by ViewHolder.obtain,
            // which is given convertView and the item_fans layout, and its getRootView is the row
            // returned to the ListView.
            ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, R.layout.item_fans, position);
            final RelativeLayout focusStatusLayout = (RelativeLayout) viewHolder.findView(R.id.rl_focus_status);
            ImageView imgFocusStatus = (ImageView) viewHolder.findView(R.id.imgFocusStatus);
            TextView txtFocusStatus = (TextView) viewHolder.findView(R.id.txtFocusStatus);
            ImageView imageView = (ImageView) viewHolder.findView(R.id.img_header);
            TextView txt_username = (TextView) viewHolder.findView(R.id.txt_username);
            TextView txt_from_who = (TextView) viewHolder.findView(R.id.txt_from_who);
            ImageView imgSex = (ImageView) viewHolder.findView(R.id.img_sex);

            loadImageWithPlaceholder(context, user.getImgUrl(), R.drawable.default_error, imageView);
            txt_username.setText(user.getNickname());
            txt_from_who.setText(user.getSignature());
            // Sex values other than "男" and "女", including a missing sex, clear imgSex.
            if ("男".equals(user.getSex())) {
                imgSex.setImageResource(R.drawable.icon_man);
            } else if ("女".equals(user.getSex())) {
                imgSex.setImageResource(R.drawable.icon_woman);
            } else {
                imgSex.setImageDrawable(null);
            }


            //跳转到用户个人资料
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileOtherActivity.launch(context, user.getUid());
                }
            });
            // Each state sets text, color, icon and background together and installs a new click
            // listener; setOnClickListener replaces the earlier one, so a bound row acts on its
            // current user. State 0 offers follow, and states 1 and 2 both offer unfollow. Any
            // other value matches no case and leaves the button's look and listener untouched.
            switch (user.getFollowStat()) {
                case 0: {
                    txtFocusStatus.setText("关注");
                    txtFocusStatus.setTextColor(context.getResources().getColor(R.color.white));
                    imgFocusStatus.setBackgroundResource(R.drawable.icon_add_follow);
                    focusStatusLayout.setBackgroundResource(R.drawable.bg_pink);
                    //关注
                    focusStatusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            follow(user, focusStatusLayout, txtFocusStatus, imgFocusStatus);
                        }
                    });

                }
                break;
                case 1: {
                    focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                    imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_already);
                    txtFocusStatus.setText("已关注");
                    txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));

                    //取消关注
                    focusStatusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unfollow(user, focusStatusLayout, txtFocusStatus, imgFocusStatus);
                        }
                    });
                }
                break;
                case 2: {
                    focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                    imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_each_other);
                    txtFocusStatus.setText("相互关注");
                    txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
                    //取消关注
                    focusStatusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            unfollow(user, focusStatusLayout, txtFocusStatus, imgFocusStatus);
                        }
                    });
                }
                break;
            }
            return viewHolder.getRootView();
        }

        /**
         * Asks the server to follow this user, identified by uid through a
         * FocusUserRequest.Builder, and applies the state the server returns rather than assuming
         * success.
         */
        private void follow(final UserInfo user, final RelativeLayout focusStatusLayout, final TextView txtFocusStatus, final ImageView imgFocusStatus) {
            ApiUserModule.followUser(context, new FocusUserRequest.Builder().setUserId(user.getUid()), new LLamaNormalCallback<FollowStatusResponse, Void>() {
                @Override
                public Class<FollowStatusResponse> onResponseEntity() {
                    return FollowStatusResponse.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }

                @Override
                public void onSuccess(FollowStatusResponse entity, Void list) {
                    // Saving the returned state on the UserInfo is what makes the next getView
                    // draw the right button; notifyDataSetChanged triggers that redraw, and the
                    // direct view updates below restyle the captured views at once. For example, a
                    // user at 0 who is tapped and comes back as 2 is stored as 2 and drawn with
                    // the mutual icon and an unfollow listener.
                    int followStat = entity.getFollowStat();
                    user.setFollowStat(followStat);
                    notifyDataSetChanged();
                    // update me
                    BusProvider.getBus().post(new UserInfoChangedEvent());
                    switch (followStat) {
                        case 0: {
                            txtFocusStatus.setText("关注");
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.white));
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_add_follow);
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink);
                        }
                        break;
                        // Only states 1 and 2 post SearchResultHotUserEvent; a returned 0 restyles
                        // the button without it.
                        case 1: {
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_already);
                            txtFocusStatus.setText("已关注");
                            L.debug("SearchResultHotUserEvent event");
                            BusProvider.getBus().post(new SearchResultHotUserEvent());
                        }
                        break;
                        case 2: {
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_each_other);
                            txtFocusStatus.setText("相互关注");
                            L.debug("SearchResultHotUserEvent event");
                            BusProvider.getBus().post(new SearchResultHotUserEvent());
                        }
                        break;
                    }
                }
            });
        }

        /**
         * Mirror of follow using ApiUserModule.unfollowUser: the same request shape and the same
         * handling of the returned followStat, so the row ends in whatever state the server
         * reports.
         */
        private void unfollow(final UserInfo user, final RelativeLayout focusStatusLayout, final TextView txtFocusStatus, final ImageView imgFocusStatus) {
            //取消关注
            ApiUserModule.unfollowUser(context, new FocusUserRequest.Builder().setUserId(user.getUid()), new LLamaNormalCallback<FollowStatusResponse, Void>() {
                @Override
                public Class<FollowStatusResponse> onResponseEntity() {
                    return FollowStatusResponse.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }

                @Override
                public void onSuccess(FollowStatusResponse entity, Void list) {
                    int followStat = entity.getFollowStat();
                    user.setFollowStat(followStat);
                    BusProvider.getBus().post(new UserInfoChangedEvent());
                    notifyDataSetChanged();
                    // An expected unfollow returns 0, restoring the pink follow button; if the
                    // server still reports 1 or 2, the row keeps a followed look and
                    // SearchResultHotUserEvent is posted just as in follow.
                    switch (followStat) {
                        case 0: {
                            txtFocusStatus.setText("关注");
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.white));
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_add_follow);
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink);
                        }
                        break;
                        case 1: {
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_already);
                            txtFocusStatus.setText("已关注");
                            L.debug("SearchResultHotUserEvent event");
                            BusProvider.getBus().post(new SearchResultHotUserEvent());
                        }
                        break;
                        case 2: {
                            txtFocusStatus.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
                            focusStatusLayout.setBackgroundResource(R.drawable.bg_pink_center_tran);
                            imgFocusStatus.setBackgroundResource(R.drawable.icon_focus_each_other);
                            txtFocusStatus.setText("相互关注");
                            L.debug("SearchResultHotUserEvent event");
                            BusProvider.getBus().post(new SearchResultHotUserEvent());
                        }
                        break;
                    }
                }
            });
        }
    }

}
