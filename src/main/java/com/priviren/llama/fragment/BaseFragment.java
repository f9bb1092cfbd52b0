/*
 * Besides the lifecycle hooks, gives subclasses helpers for loading images, the like, share and
 * report requests, and a bottom action sheet. likeScript and requestShareScriptInfo hand the
 * result to the caller's callback, while handleShareScriptInfo and reportScript deal with the
 * outcome themselves through toasts and a bus post. handleShareScriptInfo takes a list in the
 * shape that requestShareScriptInfo's callback receives, together with the event naming the play
 * and the target platform. The action sheet is tracked in one field, so only the most recent one
 * can be dismissed from here.
 */
package com.priviren.llama.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.script.reqquest.ScriptGetShareScriptInfoRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptPriseUserHallRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptReportScriptRequest;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponseList;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.bean.statistics.request.StatisticsShareSuccessRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.ShareHallEvent;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.api.ApiStatisticsModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.List;

/**
 * Base of the newer fragments. The fragments name their hooks in two forms each; both forms run:
 * <ul>
 * <li>onCreate: readArguments / loadArguments, then restoreState / onRestoreState (with a saved
 * state only), then initData() / initData(Bundle);</li>
 * <li>onCreateView: createView / createContentView, then initViews / initView, initListeners and
 * onContentViewCreated;</li>
 * <li>onSaveInstanceState: saveState; showing the fragment: onVisible.</li>
 * </ul>
 * The fragment is on the Otto bus from onCreate to onDestroy.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onCreateView; findViewById and findView read it, so both may only be used once the
     * view has been created.
     */
    protected View rootView;

    /**
     * Holds only the sheet shown last; showActionDialog overwrites it.
     */
    private ShareListFragment actionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both forms of each hook are called in turn; a subclass overrides whichever it likes, and
        // the unused one stays an empty default.
        readArguments();
        loadArguments();
        // The restore hooks run only on recreation; initData runs in both cases after them, so it
        // sees any fields they restored.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            onRestoreState(savedInstanceState);
        }
        initData();
        initData(savedInstanceState);
        // Unregistered in onDestroy rather than onDestroyView, so events still reach the fragment
        // while its view is gone and rootView refers to the old view.
        BusProvider.getBus().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // createView wins; createContentView is asked only when createView returns null. If both
        // return null, rootView stays null and the init hooks receive null.
        rootView = createView(inflater, container);
        if (rootView == null) {
            rootView = createContentView(inflater, container);
        }
        initViews(rootView);
        initView(rootView);
        initListeners();
        onContentViewCreated(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visibility hint can come before the fragment is resumed; in that case this path does
        // not call onVisible.
        if (isVisibleToUser && isResumed()) {
            onVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the hidden state changes to shown, so the first time the fragment is
        // added does not trigger onVisible from here.
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getBus().unregister(this);
        super.onDestroy();
    }

    protected void readArguments() {
    }

    protected void loadArguments() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void saveState(Bundle outState) {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected void initViews(View rootView) {
    }

    protected void initView(View rootView) {
    }

    protected void initListeners() {
    }

    protected void onContentViewCreated(View root, Bundle savedInstanceState) {
    }

    protected void onVisible() {
    }

    /**
     * Precondition: rootView must be set, that is, onCreateView must already have run.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * The cast is unchecked here; if the view is not of the type the caller expects, the
     * ClassCastException surfaces where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    protected void loadImage(Context context, String url, int errorResId, ImageView imageView) {
        // A null or empty url loads the error drawable directly instead of requesting the url.
        if (TextUtils.isEmpty(url)) {
            Picasso.with(context).load(errorResId).into(imageView);
        } else {
            Picasso.with(context).load(url).error(errorResId).into(imageView);
        }
    }

    /** Likes the play (/play/zan). */
    protected void likeScript(String playId, LLamaNormalCallback<ShareScriptResponse, Void> callback) {
        ScriptPriseUserHallRequest request = new ScriptPriseUserHallRequest();
        request.setPlayId(playId);
        ApiScriptModule.priseScript(getContext(), request, callback);
    }

    /** Fetches what a share of the play shows (/play/getShareInfo). */
    protected void requestShareScriptInfo(String playId, LLamaNormalCallback<Void, ScriptGetShareScriptInfoResponseList> callback) {
        ScriptGetShareScriptInfoRequest request = new ScriptGetShareScriptInfoRequest();
        request.setPlayId(playId);
        ApiScriptModule.getShareScriptInfo(getContext(), request, callback);
    }

    /**
     * Shares the play of the event to event.shareMedia with the first share info of list. A
     * successful share is counted on the server and the event is posted, so its list shows one
     * share more.
     */
    protected void handleShareScriptInfo(final ShareHallEvent event, ScriptGetShareScriptInfoResponseList list) {
        // A null list or a null or empty data list is logged and nothing is shared; no toast is
        // shown.
        List<ScriptGetShareScriptInfoResponse> infos = list == null ? null : list.getData();
        if (infos == null || infos.isEmpty()) {
            L.error("share info is empty");
            return;
        }
        // Only the first share info is used, even when the server returns several.
        BaseActivity.share(getActivity(), event.shareMedia, infos.get(0), new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                StatisticsShareSuccessRequest request = new StatisticsShareSuccessRequest();
                request.setPlayId(event.pod.getId());
                // The report to the server does not wait for a result; its outcome is ignored, and
                // failures fall to the callback's default handling.
                ApiStatisticsModule.reportShareSuccess(getContext(), request, new LLamaNormalCallback<Void, Void>() {
                    @Override
                    public void onSuccess(Void v, Void list) {
                    }

                    @Override
                    public Class<Void> onResponseEntity() {
                        return Void.class;
                    }

                    @Override
                    public Class<Void> onResponseList() {
                        return Void.class;
                    }
                });
                // The category is set to SHARE before posting, whatever it was before (for example
                // FOCUS), so subscribers treat the post as a finished share.
                event.category = ShareHallEvent.Category.SHARE;
                BusProvider.getBus().post(event);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // On error or cancel only a toast is shown; nothing is reported and the event is
                // not posted.
                ToastWrapper.showToast(getContext(), "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastWrapper.showToast(getContext(), "分享取消");
            }
        });
    }

    /** Reports the play of the event (/play/reportPlay). */
    protected void reportScript(ShareHallEvent event) {
        ScriptReportScriptRequest request = new ScriptReportScriptRequest();
        request.setPlayId(event.pod.getId());
        // onFailure is overridden without calling super, so a failed report only shows the
        // exception message as a toast.
        ApiScriptModule.reportScript(getContext(), request, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v, Void list) {
                ToastWrapper.showToast(getContext(), "举报成功");
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(getContext(), e.getMessage());
            }
        });
    }

    /** Shows the share / report / cancel sheet. */
    protected void showActionDialog(ShareListFragment.AbsOnClickListenerImpl listener) {
        // Each call builds a new sheet; if an earlier one is still showing, it is not dismissed,
        // and its reference is lost.
        actionDialog = new ShareListFragment();
        actionDialog.setOldListener(listener);
        actionDialog.show(getFragmentManager(), "actionDialog");
    }

    protected void dismissActionDialog() {
        // The reference is cleared after dismissing, so a second call, or a call when no sheet was
        // shown, does nothing.
        if (actionDialog != null) {
            actionDialog.dismiss();
            actionDialog = null;
        }
    }
}
