/*
 * Fetches in one request every play the user joined as an actor and shows them in a list backed by
 * the shared pods field: the adapter holds the same list, so the callback clears and refills it in
 * place and then notifies. Each row's status label and its click come from the play's stats value
 * and from whether the current user is the play's chosen actor. The owner flag from the arguments
 * is not used for display; it is only passed on to the detail screen.
 */
package com.priviren.llama.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.global.SimplePlayPOD;
import com.priviren.llama.android.bean.http.global.UnfinishedPlayList;
import com.priviren.llama.android.bean.user.request.UserListUserInfoRequest;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.util.TimeFormat;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the plays the current user signed up for as an actor (the actor side of
 * DirectorFragment). Tapping a row opens the script detail.
 */
public class ActorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter was built on this very list object, so it must be changed in place (clear,
     * addAll); assigning a new list here would leave the adapter showing the old rows.
     */
    List<SimplePlayPOD> pods = new ArrayList<>();
    ActorAdapter adapter;
    /**
     * Read from the arguments in readArguments and only passed on to ScriptDetailActivity.start
     * when a row is tapped.
     */
    private boolean owner;

    /**
     * The flag travels in the arguments bundle rather than a field, so readArguments can read it
     * back when the fragment is recreated.
     */
    public static Fragment newInstance(boolean isOwner) {
        ActorFragment fragment = new ActorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOwner", isOwner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // getArguments() is non-null only when the fragment was built through newInstance.
        // BaseFragment.onCreate runs this before the view exists, so owner is set before any row
        // can be tapped.
        owner = getArguments().getBoolean("isOwner");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_actor, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        ListView listView = (ListView) findViewById(R.id.listView);
        View emptyView = findViewById(R.id.emptyView);
        TextView txtEmptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        txtEmptyHint.setText(R.string.hint_list_order_actor_empty);
        // The empty view shows whenever pods is empty: before the first answer arrives, after an
        // empty result and after a failed first load.
        listView.setEmptyView(emptyView);

        // The adapter is created before loadOrders, so the success callback always has an adapter
        // to notify.
        adapter = new ActorAdapter(getContext(), pods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Runs on every view creation, so coming back to the fragment fetches the list again.
        loadOrders();
    }

    private void loadOrders() {//拉取演出列表的数据
        UserListUserInfoRequest requestBody = new UserListUserInfoRequest();
        // Page 0 with a size of 1000 is the only request made; plays past the first 1000 are never
        // fetched.
        requestBody.setPageNumber(0);
        requestBody.setPageSize(1000);
        requestBody.setType("ACTOR");
        ApiUserModule.listOrdersForUser(getContext(), requestBody, new LLamaNormalCallback<UnfinishedPlayList, Void>() {
            @Override
            public void onSuccess(UnfinishedPlayList unfinishedPlayList, Void aVoid) {
                // Clearing first makes a reload replace the rows instead of appending a second
                // copy.
                pods.clear();
                pods.addAll(unfinishedPlayList.getContent());
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<UnfinishedPlayList> onResponseEntity() {
                return UnfinishedPlayList.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // On failure the rows already shown stay as they are; the error is only logged,
                // after the callback's default handling.
                L.error(e.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pods directly, which matches the adapter's rows because both use
        // the same list.
        SimplePlayPOD pod = pods.get(position);
        ScriptDetailActivity.start(getContext(), pod.getId(), owner);
    }

    class ActorAdapter extends CommonAdapter<SimplePlayPOD> {
        public ActorAdapter(Context context, List<SimplePlayPOD> items) {
            super(context, items);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.obtain may hand back a recycled row, so every view below is set on each
            // bind, including visibility and listeners.
            ViewHolder holder = ViewHolder.obtain(this.context, convertView, parent, R.layout.item_director_fragment, position);

            ImageView imgHeader = (ImageView) holder.findView(R.id.imgHeader);
            ImageView imgUrl = (ImageView) holder.findView(R.id.imgUrl);
            TextView txtUsername = (TextView) holder.findView(R.id.txtUsername);
            TextView txtPublishTime = (TextView) holder.findView(R.id.txtPublishTime);
            TextView txtFee = (TextView) holder.findView(R.id.txtFee);
            TextView txtContent = (TextView) holder.findView(R.id.txtContent);
            TextView txtStatus = (TextView) holder.findView(R.id.txtStatus);

            final SimplePlayPOD pod = items.get(position);

            // Set again on each bind because the recycled view may still carry the listener of
            // another row; this one captures this row's pod.
            imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileOtherActivity.launch(ActorFragment.this.getContext(), pod.getCreater().getUid());
                }
            });

            // Both branches are needed: a recycled row may still have the image hidden, or may
            // still show the image of another play.
            if (!TextUtils.isEmpty(pod.getImageURL())) {
                imgUrl.setVisibility(View.VISIBLE);
                loadImageWithError(context, pod.getImageURL(), R.drawable.default_error, imgUrl);
            } else {
                imgUrl.setVisibility(View.GONE);
            }
            loadImageWithPlaceholder(context, pod.getCreater().getImageHeader(), R.drawable.default_error, imgHeader);
            txtUsername.setText(pod.getCreater().getUsername());
            // createTime is turned into a string by concatenation before TimeFormat.format formats
            // it.
            txtPublishTime.setText(TimeFormat.format(pod.getCreateTime() + ""));
            txtContent.setText(pod.getContent());
            txtFee.setText(pod.getFee() + "");

            setStatusText(pod, txtStatus);
            return holder.getRootView();
        }

        private void setStatusText(final SimplePlayPOD pod, TextView txtStatus) {
            // Cleared first because a recycled row may still have the upload listener of another
            // play; only the chosen-actor branch below sets a new one.
            txtStatus.setOnClickListener(null);
            // Values 1, 4 and 5 each get a fixed label and style; every other value falls to the
            // default branch, where the result depends on who is looking.
            switch (pod.getStats()) {
                case 1:
                    txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                    txtStatus.setTextColor(Color.parseColor("#56555c"));
                    txtStatus.setText("等待导演选择");
                    break;
                case 4:
                    txtStatus.setBackgroundResource(R.drawable.bg_btn_ff206f);
                    txtStatus.setTextColor(Color.parseColor("#ffffff"));
                    txtStatus.setText("观看视频");
                    break;
                case 5:
                    txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                    txtStatus.setTextColor(Color.parseColor("#56555c"));
                    txtStatus.setText("你没上传视频");
                    break;
                default:
                    // Only the chosen actor may upload the video of the play.
                    if (GlobalUtil.getUserId(context).equals(pod.getChosen())) {
                        txtStatus.setBackgroundResource(R.drawable.bg_btn_ff206f);
                        txtStatus.setTextColor(Color.parseColor("#ffffff"));
                        txtStatus.setText("上传视频");
                        txtStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MediaRecorderActivity.class);
                                // The recorder receives the play's id as the intent's action, not
                                // as an extra.
                                intent.setAction(pod.getId());
                                context.startActivity(intent);
                            }
                        });
                    } else {
                        // Any other user sees the grey "ended" label, and with the listener
                        // cleared above, tapping it does nothing.
                        txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                        txtStatus.setTextColor(Color.parseColor("#56555c"));
                        txtStatus.setText("已结束");
                    }
                    break;
            }
        }
    }
}
