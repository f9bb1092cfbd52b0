/*
 * Lists the plays fetched for the current user as director, and opens a play's detail screen when
 * it is tapped. initViews binds a ListView to a DirectorAdapter over the shared pods list and then
 * calls loadDirectors. The success callback of loadDirectors refills that same list in place and
 * notifies the adapter, so pods must be mutated rather than reassigned. The owner flag read from
 * the arguments is passed on to the detail screen. Each row shows the creator, the time, the fee,
 * the content, a status badge and up to six signup avatars that open profiles.
 */
package com.priviren.llama.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.http.global.UnfinishedPlayList;
import com.priviren.llama.android.bean.user.request.UserListUserInfoRequest;
import com.priviren.llama.android.util.L;
import com.priviren.llama.util.TimeFormat;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

public class DirectorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Backing list shared by reference with the adapter. onSuccess mutates it in place, and
     * onItemClick indexes it by the tapped position, which lines up with the rows because both
     * read this one list.
     */
    List<SimplePlayPOD> pods = new ArrayList<>();
    DirectorAdapter adapter;
    /**
     * Set from the isOwner argument in readArguments and forwarded unchanged to
     * ScriptDetailActivity.start.
     */
    private boolean owner;

    /**
     * Puts isOwner in the argument bundle so readArguments can recover it when the framework
     * recreates the fragment. Create the fragment through this factory, because getArguments() is
     * null otherwise and readArguments would throw.
     */
    public static Fragment newInstance(boolean isOwner) {
        DirectorFragment fragment = new DirectorFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOwner", isOwner);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // The key must match the one written in newInstance.
        owner = getArguments().getBoolean("isOwner");
    }

    @Override
    protected void initViews(View rootView) {
        ListView listView = (ListView) findViewById(R.id.listView);

        View emptyView = findViewById(R.id.emptyView);
        TextView txtEmptyHint = (TextView) findViewById(R.id.txtEmptyHint);
        txtEmptyHint.setText(R.string.hint_list_order_empty);
        // The ListView shows emptyView while the adapter has no items, which covers the time
        // before the request returns and the case where it fails.
        listView.setEmptyView(emptyView);


        // The adapter must exist before loadDirectors runs, because the success callback calls
        // adapter.notifyDataSetChanged.
        adapter = new DirectorAdapter(getContext(), pods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadDirectors();
    }

    /**
     * Requests only page 0 with a page size of 1000 and type DIRECTOR. No further pages are ever
     * requested.
     */
    private void loadDirectors() {//拉取执导列表的数据
        UserListUserInfoRequest requestBody = new UserListUserInfoRequest();
        requestBody.setPageNumber(0);
        requestBody.setPageSize(1000);
        requestBody.setType("DIRECTOR");
        ApiUserModule.listOrdersForUser(getContext(), requestBody, new LLamaNormalCallback<UnfinishedPlayList, Void>() {
            @Override
            public void onSuccess(UnfinishedPlayList unfinishedPlayList, Void aVoid) {
                // Clearing first makes a repeated load replace the rows rather than append to
                // them. On failure pods keeps its previous contents.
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
                // Keeps the base callback's failure handling, then logs the message.
                super.onFailure(e);
                L.error(e.getMessage());
            }
        });

    }

    @Override
    protected void onRestoreState(Bundle bundle) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_director, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes pods directly because the list has no header rows.
        SimplePlayPOD pod = pods.get(position);
        ScriptDetailActivity.start(getContext(),pod.getId(),owner);
    }

    class DirectorAdapter extends CommonAdapter<SimplePlayPOD> {
        public DirectorAdapter(Context context, List<SimplePlayPOD> items) {
            super(context, items);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.obtain is given convertView, so a row may be a recycled one. That is why
            // every view whose state varies (image visibility, avatars, status) is reset on each
            // bind.
            ViewHolder holder = ViewHolder.obtain(this.context, convertView, parent, R.layout.item_director_fragment, position);

            ImageView imgHeader = (ImageView) holder.findView(R.id.imgHeader);
            ImageView imgUrl = (ImageView) holder.findView(R.id.imgUrl);
            TextView txtUsername = (TextView) holder.findView(R.id.txtUsername);
            TextView txtPublishTime = (TextView) holder.findView(R.id.txtPublishTime);
            TextView txtFee = (TextView) holder.findView(R.id.txtFee);
            TextView txtContent = (TextView) holder.findView(R.id.txtContent);
            TextView txtStatus = (TextView) holder.findView(R.id.txtStatus);
            ImageView[] hotImages = new ImageView[6];
            hotImages[0] = (ImageView) holder.findView(R.id.img_hot_1);
            hotImages[1] = (ImageView) holder.findView(R.id.img_hot_2);
            hotImages[2] = (ImageView) holder.findView(R.id.img_hot_3);
            hotImages[3] = (ImageView) holder.findView(R.id.img_hot_4);
            hotImages[4] = (ImageView) holder.findView(R.id.img_hot_5);
            hotImages[5] = (ImageView) holder.findView(R.id.img_hot_6);

            final SimplePlayPOD pod = items.get(position);

            // The listener is replaced on each bind, so a recycled row opens the profile of the
            // creator of the play it now shows.
            imgHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileOtherActivity.launch(DirectorFragment.this.getContext(), pod.getCreater().getUid());
                }
            });

            if (!TextUtils.isEmpty(pod.getImageURL())) {
                // the row may be recycled from one whose image was hidden
                imgUrl.setVisibility(View.VISIBLE);
                loadImageWithError(context, pod.getImageURL(), R.drawable.default_error, imgUrl);
            } else {
                imgUrl.setVisibility(View.GONE);
            }
            loadImageWithPlaceholder(context, pod.getCreater().getImageHeader(), R.drawable.default_error, imgHeader);
            txtUsername.setText(pod.getCreater().getUsername());
            // createTime is turned into a string before it is passed to TimeFormat.format.
            txtPublishTime.setText(TimeFormat.format(pod.getCreateTime() + ""));
            txtContent.setText(pod.getContent());
            txtFee.setText(pod.getFee() + "");

            setStatusText(pod, txtStatus);

            showHotImages(pod, hotImages);

            return holder.getRootView();
        }

        /**
         * INVISIBLE rather than GONE, so the hidden slots keep their space and the row layout does
         * not shift.
         */
        private void hideHotImages(ImageView[] hotImages) {
            for (ImageView hotImage : hotImages) {
                hotImage.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Resets all six slots, then fills slots from the first signups in order. For example, 3
         * signups fill slots 0–2 and leave 3–5 hidden, while 9 signups fill all six and the rest
         * are not shown. Zero signups match neither branch, so all six slots stay hidden. Any
         * exception, such as getSignups() returning null, is caught and printed.
         */
        private void showHotImages(SimplePlayPOD pod, ImageView[] hotImages) {
            try {
                // Needed because a recycled row may still show avatars from an earlier play.
                hideHotImages(hotImages);
                int number = pod.getSignups().size();
                List<SimpleUser_2> data = pod.getSignups();
                if (number >= 6) {
                    hideHotImages(hotImages);
                    for (int i = 0; i < 6; i++) {
                        L.debug("url = " + data.get(i).getImageHeader());
                        // A final copy for each iteration, so each slot's listener opens its own
                        // user's profile.
                        final SimpleUser_2 user = data.get(i);
                        loadImageWithPlaceholder(DirectorFragment.this.getContext(), user.getImageHeader(), R.drawable.default_error, hotImages[i]);
                        hotImages[i].setVisibility(View.VISIBLE);
                        hotImages[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProfileOtherActivity.launch(DirectorFragment.this.getContext(), user.getUid());
                            }
                        });
                    }
                } else if (number > 0 && number < 6) {
                    hideHotImages(hotImages);
                    for (int i = 0; i < number; i++) {
                        L.debug("url = " + data.get(i).getImageHeader());
                        final SimpleUser_2 user = data.get(i);
                        loadImageWithPlaceholder(DirectorFragment.this.getContext(), user.getImageHeader(), R.drawable.default_error, hotImages[i]);
                        loadImageWithPlaceholder(DirectorFragment.this.getContext(), user.getImageHeader(), R.drawable.default_error, hotImages[i]);
                        hotImages[i].setVisibility(View.VISIBLE);
                        hotImages[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProfileOtherActivity.launch(DirectorFragment.this.getContext(), user.getUid());
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @SuppressLint("SetTextI18n")
        private void setStatusText(SimplePlayPOD pod, TextView txtStatus) {
            // Each handled status code sets the background, text colour and label together. Any
            // other code hides txtStatus.
            txtStatus.setVisibility(View.VISIBLE);
            // Status codes 1, 3, 4 and 5 each get a label. Code 4 uses a filled background with
            // white text, and the other three use a bordered background with grey text.
            switch (pod.getStats()) {
                case 1:
                    txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                    txtStatus.setTextColor(Color.parseColor("#56555c"));
                    // The label for code 1 is built from the live signup count.
                    txtStatus.setText(pod.getSignups().size() + "人报名");
                    break;
                case 3:
                    txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                    txtStatus.setText("视频拍摄中");
                    txtStatus.setTextColor(Color.parseColor("#56555c"));
                    break;
                case 4:
                    txtStatus.setBackgroundResource(R.drawable.bg_btn_ff206f);
                    txtStatus.setTextColor(Color.parseColor("#ffffff"));
                    txtStatus.setText("观看视频");
                    break;
                case 5:
                    txtStatus.setBackgroundResource(R.drawable.bg_border_000_000);
                    txtStatus.setTextColor(Color.parseColor("#56555c"));
                    txtStatus.setText("演员没传片儿");
                    break;
                default:
                    // INVISIBLE keeps the badge's space, so rows without a known status stay
                    // aligned.
                    txtStatus.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
