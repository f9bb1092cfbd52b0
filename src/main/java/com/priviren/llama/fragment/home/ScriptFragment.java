/*
 * Shows a list of scripts fetched from the server, each tappable to open its details, with the
 * creator's and signed-up users' avatars opening their profiles. loadScripts asks ApiScriptModule
 * for up to 1000 unfinished scripts and, on success, refills the shared scripts list in place and
 * notifies the adapter, so the ListView redraws from the new contents. A reload runs when the view
 * is set up and again whenever either of two Otto events arrives. Rows are bound by the inner
 * ScriptAdapter, and row taps pass the isOwner flag, read from the fragment arguments, on to the
 * detail screen.
 */
package com.priviren.llama.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.priviren.llama.android.bean.http.global.SimplePlayPOD;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.http.global.UnfinishedPlayList;
import com.priviren.llama.android.bean.script.reqquest.ScriptListUnfinishedScriptRequest;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.ScriptListChanged2Event;
import com.priviren.llama.event.ScriptListChangedEvent;
import com.priviren.llama.fragment.BaseFragment;
import com.priviren.llama.util.TimeFormat;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧本
 */
public class ScriptFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Stores the flag under "extraIsOwner", the key loadArguments reads back, so instances are
     * expected to be created here rather than with the bare constructor.
     */
    public static Fragment newInstance(boolean flag) {
        Fragment f = new ScriptFragment();
        Bundle b = new Bundle();
        b.putBoolean("extraIsOwner", flag);
        f.setArguments(b);
        return f;
    }


    /**
     * Cleared and refilled by loadScripts rather than reassigned, so the reference handed to the
     * adapter in initView and the one onItemClick indexes into stay the same object.
     */
    List<SimplePlayPOD> scripts = new ArrayList<>();
    ScriptAdapter adapter;
    private boolean isOwner;

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // getArguments() is only non-null when the fragment was built through newInstance.
        isOwner = getArguments().getBoolean("extraIsOwner");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) findView(R.id.listView);
        View emptyView = findView(R.id.emptyView);
        // The ListView shows emptyView whenever the adapter has no rows, for example before the
        // first response arrives or when the server returns no scripts.
        listView.setEmptyView(emptyView);

        adapter = new ScriptAdapter(getContext(), scripts);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The adapter must exist before this call, since the success callback calls
        // notifyDataSetChanged on it.
        loadScripts();

    }


    /**
     * Both subscribed events lead to the same full reload of the list.
     */
    @Subscribe
    public void onEvent(ScriptListChangedEvent event) {
        loadScripts();
    }

    @Subscribe
    public void onEvent(ScriptListChanged2Event event) {
        loadScripts();
    }


    private void loadScripts() {
        ScriptListUnfinishedScriptRequest request = new ScriptListUnfinishedScriptRequest();
        // One request for page 0 with up to 1000 entries is meant to bring the whole list at once,
        // so this screen has no paging or load-more step.
        request.setPageNumber(0);
        request.setPageSize(1000);
        ApiScriptModule.listUnfinishedScripts(getContext(), request, new LLamaNormalCallback<UnfinishedPlayList, Void>() {
            @Override
            public void onSuccess(UnfinishedPlayList o, Void errorObject) {
                // Clearing before adding replaces the old rows rather than appending to them, and
                // the notify call must come after both so the ListView reads the finished list.
                scripts.clear();
                scripts.addAll(o.getContent());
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
        });
    }

    @Override
    protected void restoreState(Bundle bundle) {

    }

    @Override
    protected void saveState(Bundle bundle) {

    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_home_script, container, false);
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row position maps directly to an index in scripts because the ListView has no header
        // rows added here.
        SimplePlayPOD pod = scripts.get(i);
        ScriptDetailActivity.launch(getContext(), pod.getId(), isOwner);

    }


    /**
     * Binds one SimplePlayPOD per row, reusing recycled row views through the ViewHolder stored in
     * each view's tag.
     */
    class ScriptAdapter extends CommonAdapter<SimplePlayPOD> {

        public ScriptAdapter(Context context, List<SimplePlayPOD> items) {
            super(context, items);
        }

        @SuppressLint({"SetTextI18n", "RtlHardcoded"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated and its child views looked up once; a recycled row gets them
            // back from its tag, so the findViewById cost is paid only per created row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_director_fragment, null);
                holder.headerImage = (ImageView) convertView.findViewById(R.id.imgHeader);
                holder.contentImage = (ImageView) convertView.findViewById(R.id.imgUrl);
                holder.username = (TextView) convertView.findViewById(R.id.txtUsername);
                holder.publishTime = (TextView) convertView.findViewById(R.id.txtPublishTime);
                holder.fee = (TextView) convertView.findViewById(R.id.txtFee);
                holder.content = (TextView) convertView.findViewById(R.id.txtContent);
                holder.status = (TextView) convertView.findViewById(R.id.txtStatus);

                holder.hot1 = (ImageView) convertView.findViewById(R.id.img_hot_1);
                holder.hot2 = (ImageView) convertView.findViewById(R.id.img_hot_2);
                holder.hot3 = (ImageView) convertView.findViewById(R.id.img_hot_3);
                holder.hot4 = (ImageView) convertView.findViewById(R.id.img_hot_4);
                holder.hot5 = (ImageView) convertView.findViewById(R.id.img_hot_5);
                holder.hot6 = (ImageView) convertView.findViewById(R.id.img_hot_6);
                // The array holds the same six views as hot1 to hot6, so showSignups can fill them
                // by index.
                holder.hotImages[0] = holder.hot1;
                holder.hotImages[1] = holder.hot2;
                holder.hotImages[2] = holder.hot3;
                holder.hotImages[3] = holder.hot4;
                holder.hotImages[4] = holder.hot5;
                holder.hotImages[5] = holder.hot6;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SimplePlayPOD pod = items.get(position);
            // The listener is set on every bind, not only when the view is created, because a
            // recycled row may now show a different script and its creator.
            holder.headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileOtherActivity.launch(ScriptFragment.this.getContext(), pod.getCreater().getUid());
                }
            });
            // With an image URL the picture is shown and the text is left-aligned beside it;
            // without one the image is removed from the layout with GONE and the text is centred
            // vertically instead.
            if (!TextUtils.isEmpty(pod.getImageURL())) {
                holder.contentImage.setVisibility(View.VISIBLE);
                loadImageWithError(context, pod.getImageURL(), R.drawable.default_error, holder.contentImage);
                holder.content.setGravity(Gravity.LEFT);
                holder.content.setText(pod.getContent());
            } else {
                holder.contentImage.setVisibility(View.GONE);
                holder.content.setGravity(Gravity.CENTER_VERTICAL);
                holder.content.setText(pod.getContent());
            }
            loadImageWithPlaceholder(context, pod.getCreater().getImageHeader(), R.drawable.default_error, holder.headerImage);
            holder.username.setText(pod.getCreater().getUsername());
            // createTime is turned into a string by concatenation before formatting.
            holder.publishTime.setText(TimeFormat.formatTime(pod.getCreateTime() + ""));
            holder.fee.setText(pod.getFee() + "");
            updateStatus(pod, holder.status);
            showSignups(pod, holder.hotImages);
            return convertView;
        }

        /**
         * 隐藏热度显示
         *
         * @param hots 热度
         */
        private void hideHotViews(ImageView[] hots) {
            // INVISIBLE rather than GONE keeps each slot's space, so the avatar row has the same
            // width whatever the signup count.
            for (ImageView v : hots) {
                v.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * 显示热度选中
         *
         * @param script 剧本
         * @param hots    热度
         */
        private void showSignups(final SimplePlayPOD script, ImageView[] hots) {
            // Any exception while binding avatars is printed and swallowed, so one bad entry does
            // not stop the rest of the row from binding.
            try {

                int size = script.getSignups().size();
                final List<SimpleUser_2> signups = script.getSignups();
                // Hiding all six slots first clears avatars left over from a recycled row; the
                // loops below then reveal only the slots they fill.
                hideHotViews(hots);
                // Only six slots exist, so longer lists are cut to their first six users: with 9
                // signups, slots 0 to 5 show users 0 to 5 and the rest are not shown.
                if (size >= 6) {
                    for (int i = 0; i < 6; ++i) {
                        L.debug("url = " + (signups.get(i)).getImageHeader());
                        final SimpleUser_2 user_ = signups.get(i);
                        loadImageWithPlaceholder(ScriptFragment.this.getContext(), user_.getImageHeader(), R.drawable.default_error, hots[i]);
                        hots[i].setVisibility(View.VISIBLE);
                        hots[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ProfileOtherActivity.launch(ScriptFragment.this.getContext(), user_.getUid());
                            }
                        });
                    }
                } else if (size > 0 && size < 6) {
                    for (int i = 0; i < size; ++i) {
                        L.debug("url = " + (signups.get(i)).getImageHeader());
                        final SimpleUser_2 user_ = signups.get(i);
                        loadImageWithPlaceholder(ScriptFragment.this.getContext(), user_.getImageHeader(), R.drawable.default_error, hots[i]);
                        loadImageWithPlaceholder(ScriptFragment.this.getContext(), user_.getImageHeader(), R.drawable.default_error, hots[i]);
                        hots[i].setVisibility(View.VISIBLE);
                        hots[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ProfileOtherActivity.launch(ScriptFragment.this.getContext(), user_.getUid());
                            }
                        });
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @SuppressLint("SetTextI18n")
        private void updateStatus(SimplePlayPOD script, TextView statusView) {
            // Only stats values 1 and 3 change the status view; any other value leaves it as it
            // was.
            switch (script.getStats()) {
                case 1:
                    statusView.setBackgroundResource(R.drawable.bg_border_000_000);
                    statusView.setTextColor(Color.parseColor("#56555c"));
                    // Shows the current signup count followed by a fixed label, for example 3
                    // signups gives "3" plus the label.
                    statusView.setText(script.getSignups().size() + "人报名");
                    break;
                case 3:
                    statusView.setBackgroundResource(R.drawable.bg_border_000_000);
                    statusView.setText("视频拍摄中");
                    statusView.setTextColor(Color.parseColor("#56555c"));
                    break;
            }
        }


        /**
         * Caches a row's child views so getView can rebind without looking them up again.
         */
        class ViewHolder {
            ImageView headerImage;
            ImageView contentImage;
            TextView username;
            TextView publishTime;
            TextView fee;
            TextView content;
            TextView status;

            ImageView hot1;
            ImageView hot2;
            ImageView hot3;
            ImageView hot4;
            ImageView hot5;
            ImageView hot6;
            ImageView[] hotImages = new ImageView[6];

        }
    }

}
