/*
 * Shows, in a list, the scripts a user took part in as director, for the signed-in user or for the
 * user given by the "uid" argument. The flow runs initData, then initViews, then loadData, then
 * loadScripts, and the reply refills the pods list shown by the MediaPlayerAdapter. Likes and the
 * row action dialog come back through the AdapterListener methods, and ShareHallEvent posts adjust
 * counts on the pod inside the event.
 */
package com.priviren.llama.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.MediaPlayerAdapter;
import com.priviren.llama.android.bean.http.global.FinishedPlayList;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.script.reqquest.ScriptListScriptCompleteRequest;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponseList;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ListViewUtils;
import com.priviren.llama.event.ShareHallEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ProfileDirectorFragment extends BaseFragment
        implements MediaPlayerAdapter.AdapterListener {

    /**
     * An empty or null id means "the signed-in user" and changes both the hint text and how
     * loadData finds the uid.
     */
    private String userId;
    ListView listView;
    MediaPlayerAdapter adapter;

    /**
     * Refilled in place by loadScripts so the object given to the adapter in initViews stays the
     * one being updated.
     */
    List<FinishedPlayPOD> pods = new ArrayList<>();

    /**
     * Pass null or an empty uid for the signed-in user's own list; initData reads the value back
     * under the same "uid" key.
     */
    public static ProfileDirectorFragment newInstance(String uid) {
        ProfileDirectorFragment fragment = new ProfileDirectorFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        super.initData();
        // Arguments exist only if the fragment was created through newInstance; otherwise
        // getArguments() is null and this line throws.
        userId = getArguments().getString("uid");
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) findView(R.id.listView);
        View emptyView = findView(R.id.emptyView);
        TextView emptyHint = (TextView) findView(R.id.txtEmptyHint);
        // Separate empty hints for your own director list and another user's.
        if (TextUtils.isEmpty(userId)) {
            emptyHint.setText(R.string.hint_list_order_empty);
        } else {
            emptyHint.setText(R.string.hint_list_other_order_empty);
        }
        // emptyView is shown while the adapter holds no rows, which also covers the time before
        // the first reply.
        listView.setEmptyView(emptyView);
        adapter = new MediaPlayerAdapter(getContext(), pods);
        // Like and delete taps on rows arrive at onLike and onDelete below.
        adapter.listener = this;
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Two paths lead to loadScripts: a known userId goes directly, and a missing one first fetches
     * the signed-in user, stores it through UserInfoDbHelper, and uses the uid from that reply.
     */
    final void loadData() {
        if (TextUtils.isEmpty(userId)) {
            // No user id given: fetch the signed-in user first, then load their scripts
            LLamaNormalCallback<UserCenterSelfResponse, Void> callback = new LLamaNormalCallback<UserCenterSelfResponse, Void>() {
                @Override
                public void onSuccess(UserCenterSelfResponse response, Void v) {
                    UserInfoDbHelper.getInstance().saveUserInfo(getContext(), response.getUser());
                    loadScripts(response.getUser().getUid());
                }

                @Override
                public Class<UserCenterSelfResponse> onResponseEntity() {
                    return UserCenterSelfResponse.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }
            };
            ApiUserModule.getSelfUserInfo(getContext(), callback);
        } else {
            loadScripts(userId);
        }

    }

    /**
     * One request for page 0 of size 1000, so lists longer than 1000 are cut off with no paging. A
     * success replaces all rows; a failure leaves the old rows and logs the error message.
     */
    private void loadScripts(String userId) {
        ScriptListScriptCompleteRequest request = new ScriptListScriptCompleteRequest();
        request.setUserId(userId);
        request.setPageNumber(0);
        request.setPageSize(1000);
        // Selects director entries; the actor list sends "ACTOR" instead.
        request.setType("DIRECTOR");
        ApiScriptModule.listScriptsByUser(getContext(), request, new LLamaNormalCallback<FinishedPlayList, Void>() {
            @Override
            public void onSuccess(FinishedPlayList list, Void v) {
                pods.clear();
                pods.addAll(list.getContent());
                // The view height is fitted through ListViewUtils, then the adapter is told its
                // data changed.
                ListViewUtils.adjustListViewHeight(listView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public Class<FinishedPlayList> onResponseEntity() {
                return FinishedPlayList.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                L.log(e.getMessage());
            }
        });
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle instanceState) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_director, container, false);
    }

    /**
     * Otto subscriber. SHARE adds one to the pod's share count locally with no network call. FOCUS
     * likes the script and, once that succeeds, blocks further likes on the pod and adds one to
     * its like count, for example 2 becomes 3. Both refresh the adapter taken from the event.
     */
    @Subscribe
    public void onEvent(ShareHallEvent event) {
        switch (event.category) {
            case SHARE: {
                event.pod.setShareCount(event.pod.getShareCount() + 1);
                event.adapter.notifyDataSetChanged();
            }
            break;
            case FOCUS: {
                LLamaNormalCallback<ShareScriptResponse, Void> callback = new LLamaNormalCallback<ShareScriptResponse, Void>() {
                    @Override
                    public void onSuccess(ShareScriptResponse response, Void v) {
                        event.pod.setCanZan(false);
                        event.pod.setZanNumber(event.pod.getZanNumber() + 1);
                        event.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public Class<ShareScriptResponse> onResponseEntity() {
                        return ShareScriptResponse.class;
                    }

                    @Override
                    public Class<Void> onResponseList() {
                        return Void.class;
                    }
                };
                likeScript(event.pod.getId(), callback);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fetches share details for the event's pod; the reply is decoded into the list slot and
     * handed to handleShareScriptInfo along with the event.
     */
    private void loadShareInfo(final ShareHallEvent event) {
        LLamaNormalCallback<Void, ScriptGetShareScriptInfoResponseList> callback = new LLamaNormalCallback<Void, ScriptGetShareScriptInfoResponseList>() {
            @Override
            public void onSuccess(Void v, ScriptGetShareScriptInfoResponseList list) {
                handleShareScriptInfo(event, list);
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<ScriptGetShareScriptInfoResponseList> onResponseList() {
                return ScriptGetShareScriptInfoResponseList.class;
            }
        };
        requestShareScriptInfo(event.pod.getId(), callback);
    }

    /**
     * Skips the request and only logs when pod.isCanZan() is false. After a like succeeds,
     * loadData reloads every row so the counts come from the server.
     */
    @Override
    public void onLike(FinishedPlayPOD pod) {
        if (pod.isCanZan()) {
            LLamaNormalCallback<ShareScriptResponse, Void> callback = new LLamaNormalCallback<ShareScriptResponse, Void>() {
                @Override
                public void onSuccess(ShareScriptResponse response, Void v) {

                    loadData();
                }

                @Override
                public Class<ShareScriptResponse> onResponseEntity() {
                    return ShareScriptResponse.class;
                }

                @Override
                public Class<Void> onResponseList() {
                    return Void.class;
                }
            };
            likeScript(pod.getId(), callback);
        } else {
            L.log("你已经赞过了");
        }
    }

    /**
     * The dialog listener receives a SHARE event built from this adapter and the tapped pod. Share
     * loads share info, report calls reportScript with the event, cancel does nothing else, and
     * each choice dismisses the dialog.
     */
    @Override
    public void onDelete(FinishedPlayPOD pod) {
        ShareListFragment.AbsOnClickListenerImpl clickListener;
        ShareHallEvent event = new ShareHallEvent();
        event.adapter = adapter;
        event.pod = pod;
        event.category = ShareHallEvent.Category.SHARE;
        clickListener = new ShareListFragment.AbsOnClickListenerImpl(event) {
            @Override
            public void onShareEvent(ShareHallEvent event) {
                loadShareInfo(event);
                dismissActionDialog();
            }

            @Override
            public void onReportClick() {
                reportScript(event);
                dismissActionDialog();
            }

            @Override
            public void onCancelClick() {
                dismissActionDialog();
            }
        };

        showActionDialog(clickListener);
    }

}
