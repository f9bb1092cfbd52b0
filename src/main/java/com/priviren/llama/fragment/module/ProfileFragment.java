/*
 * Shows the signed-in user's own profile. The layout is inflated and bound in createContentView.
 * The user record is fetched on every resume and on each UserInfoChangedEvent, saved locally, and
 * written into the header views, with a blurred copy of the avatar as the header background. Below
 * the header, two child pages (actor and director) live in flProfileContainer; taps on the two
 * tabs switch them by fragment tag and highlight the active tab. currentTag and currentFragment
 * track the visible page across re-creation, and userInfo stays null until the first successful
 * fetch.
 */
package com.priviren.llama.fragment.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priviren.llama.R;
import com.priviren.llama.activity.profile.AccountActivity;
import com.priviren.llama.activity.profile.FocusActivity;
import com.priviren.llama.activity.profile.ProfileInfoModifyActivity;
import com.priviren.llama.activity.profile.ProfileOrderCategoryActivity;
import com.priviren.llama.activity.profile.VideoPlayActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.util.BlurUtil;
import com.priviren.llama.android.util.CommonUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.fragment.BaseFragment;
import com.priviren.llama.fragment.ProfileActorFragment;
import com.priviren.llama.fragment.ProfileDirectorFragment;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.media.LLamaMediaPlayer;
import com.priviren.llama.personinfo.SettingActivity;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;
import com.bratano.develop.view.BratanoCircularImage;

public class ProfileFragment extends BaseFragment {

    @Bind(R.id.rlHeaderContainer)
    RelativeLayout headerContainer;
    @Bind(R.id.txtBalance)
    TextView balanceText;
    @Bind(R.id.txtSign)
    TextView signText;
    @Bind(R.id.txtFen)
    TextView fansText;
    @Bind(R.id.txtFocus)
    TextView focusText;
    @Bind(R.id.txtUsername)
    TextView usernameText;
    @Bind(R.id.txtActor)
    TextView actorText;
    @Bind(R.id.txtDirector)
    TextView directorText;
    @Bind(R.id.img_sex)
    ImageView sexImage;
    @Bind(R.id.imgHeader)
    BratanoCircularImage headerImage;
    @Bind(R.id.imgPlay)
    ImageView playImage;

    private static final String ACTOR_TAG = "tag_actor";
    private static final String DIRECTOR_TAG = "tag_director";

    /**
     * Bundle key under which onSaveInstanceState stores currentTag and where restoreFragment reads
     * it back.
     */
    private static final String TAG_KEY = "tag";

    private ProfileActorFragment actorFragment;
    private ProfileDirectorFragment directorFragment;
    /**
     * Starts on the actor page. switchFragment overwrites it before touching any fragment, so it
     * names the tab last asked for.
     */
    private String currentTag = ACTOR_TAG;
    /**
     * Null until restoreFragment runs in onContentViewCreated. switchFragment hides it, so no
     * switch may happen before then.
     */
    private Fragment currentFragment;

    /**
     * Latest user record from the server; null until the first fetch succeeds.
     */
    UserCenterSelf userInfo;

    /**
     * The arguments are an empty bundle, and the fragment reads nothing from them.
     */
    public static ProfileFragment newInstance() {
        Bundle b = new Bundle();
        ProfileFragment f = new ProfileFragment();
        f.setArguments(b);
        return f;
    }

    /**
     * Refetches the user and re-applies the current tab. Because that tag is already registered,
     * switchFragment only hides and re-shows the same page and recolours its tab.
     */
    @Subscribe
    public void onEvent(UserInfoChangedEvent event) {
        loadUserInfo();
        switchFragment(currentTag, currentFragment);
    }

    /**
     * Saves a reference to the visible page under the key currentTag, and the tag itself under
     * TAG_KEY. restoreFragment uses only the tag and finds the page again with findFragmentByTag.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        getChildFragmentManager().putFragment(outState, currentTag, currentFragment);
        outState.putString(TAG_KEY, currentTag);
    }

    @OnClick(
            { R.id.imgVideoUpload, R.id.imgSetting, R.id.rlBalance, R.id.rlOrder, R.id.txtFen, R.id.txtFocus, R.id.txtUsername, R.id
                    .txtSign, R.id.imgHeader, R.id.imgPlay, R.id.txtActor, R.id.txtDirector })
    public void onClick(View view) {
        // All twelve bound views land here and are told apart by id.
        switch (view.getId()) {
            case R.id.txtFen:
                // The fans and following lists need the user id, so taps before the first fetch do
                // nothing.
                if (userInfo != null) {
                    FocusActivity.start(getContext(), userInfo.getUid(), FocusActivity.Category.FANS);
                }
                break;
            case R.id.txtFocus:
                if (userInfo != null) {
                    FocusActivity.start(getContext(), userInfo.getUid(), FocusActivity.Category.FOCUS);
                }
                break;
            case R.id.imgVideoUpload:
                MediaRecorderActivity.entrance(getContext(), true);
                break;
            case R.id.imgHeader:
            case R.id.txtUsername:
            case R.id.txtSign:
                // userInfo is passed as it stands, which is null if no fetch has succeeded yet.
                ProfileInfoModifyActivity.start(getContext(), userInfo);
                break;
            case R.id.txtActor:
                // Playback stops before the page changes. actorFragment is used only if no page
                // with that tag exists yet; otherwise the registered page is shown.
                LLamaMediaPlayer.stopPlayback();
                switchFragment(ACTOR_TAG, actorFragment);
                break;
            case R.id.txtDirector:
                LLamaMediaPlayer.stopPlayback();
                switchFragment(DIRECTOR_TAG, directorFragment);
                break;
            case R.id.imgPlay:
                // Needs both a record and a video object; the thumbnail and video URLs go to the
                // player screen.
                if (userInfo != null && userInfo.getVideoPOD() != null) {
                    VideoPlayActivity.launch(getContext(), userInfo.getVideoPOD().getTumbUrl(), userInfo.getVideoPOD().getVideoUrl());
                }
                break;

            case R.id.imgSetting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;

            case R.id.rlBalance:
                AccountActivity.start(getContext());
                break;
            case R.id.rlOrder:
                ProfileOrderCategoryActivity.start(getContext());
                break;
        }
    }

    /**
     * Left empty; this screen's setup is done in createContentView and onContentViewCreated.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View v) {

    }

    @Override
    protected void onContentViewCreated(View root, Bundle savedInstanceState) {
        super.onContentViewCreated(root, savedInstanceState);
        // New actor and director instances are made on every view creation. After re-creation they
        // are used only where no child fragment with the matching tag is found.
        actorFragment = ProfileActorFragment.newInstance(null);
        directorFragment = ProfileDirectorFragment.newInstance(null);

        restoreFragment(savedInstanceState);
    }

    /**
     * There are three paths. With no saved tag, the actor page is added under ACTOR_TAG. With a
     * saved tag but no fragment found, the same fallback applies. With a saved tag and a fragment
     * found, both known pages are hidden in one transaction, then switchFragment re-shows the saved
     * one.
     */
    private void restoreFragment(Bundle savedInstanceState) {
        // Example: a first launch gives a null bundle, so the actor page is added under
        // "tag_actor" with commit(). switchFragment is not called on this path, so the tab colours
        // stay as the layout sets them.
        if (savedInstanceState == null || savedInstanceState.getString(TAG_KEY) == null) {
            currentFragment = actorFragment;
            getChildFragmentManager().beginTransaction().add(R.id.flProfileContainer, currentFragment, ACTOR_TAG).commit();
        } else {
            String tag = savedInstanceState.getString(TAG_KEY);
            currentFragment = getChildFragmentManager().findFragmentByTag(tag);
            if (currentFragment == null) {
                currentFragment = actorFragment;
                getChildFragmentManager().beginTransaction().add(R.id.flProfileContainer, currentFragment, ACTOR_TAG).commit();
            } else {
                // Example: with the saved tag "tag_director" and both pages present, both are
                // hidden. switchFragment("tag_director", found page) then hides currentFragment
                // again and shows the director page, leaving it visible with its tab highlighted.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (getChildFragmentManager().findFragmentByTag(ACTOR_TAG) != null) {
                    transaction.hide(getChildFragmentManager().findFragmentByTag(ACTOR_TAG));
                }
                if (getChildFragmentManager().findFragmentByTag(DIRECTOR_TAG) != null) {
                    transaction.hide(getChildFragmentManager().findFragmentByTag(DIRECTOR_TAG));
                }
                transaction.commit();
                switchFragment(tag, currentFragment);
            }
        }
    }

    /**
     * currentTag is set first. If no fragment holds the tag, toFragment is added under it and
     * becomes current. Otherwise the registered one becomes current and toFragment is ignored.
     * currentFragment is hidden before it is reassigned, so hide() always gets the outgoing
     * page.
     */
    private void switchFragment(String tag, Fragment toFragment) {
        currentTag = tag;
        // Both tabs go white first, so only the one matched below ends up pink.
        resetTabColors();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            L.debug("fragment: " + tag + "null");
            transaction.hide(currentFragment);
            // commitAllowingStateLoss lets this run after state has been saved, as from an event,
            // without the commit throwing. The change can then be lost if the activity is
            // re-created.
            transaction.add(R.id.flProfileContainer, toFragment, tag).commitAllowingStateLoss();
            currentFragment = toFragment;
        } else {
            L.debug("fragment: " + tag + " not null");
            transaction.hide(currentFragment);
            transaction.show(getChildFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
            currentFragment = getChildFragmentManager().findFragmentByTag(tag);
        }
        // A tag other than the two constants leaves both tabs white.
        switch (tag) {
            case ACTOR_TAG:
                actorText.setTextColor(Color.parseColor("#FF206F"));
                break;
            case DIRECTOR_TAG:
                directorText.setTextColor(Color.parseColor("#FF206F"));
                break;
        }
    }

    private void resetTabColors() {
        actorText.setTextColor(Color.parseColor("#ffffff"));
        directorText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Left empty; saving and restoring go through onSaveInstanceState and restoreFragment instead.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void saveState(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. The fetch callback checks getView() and skips binding
        // once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.module_fragment_profile, container, false);
        // Binding the inflated tree fills the @Bind fields and attaches the click handlers before
        // the view is returned.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is refreshed each time the user comes back to this
        // screen.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // 获取用户信息
        ApiUserModule.getSelfUserInfo(getContext(), new LLamaNormalCallback() {
            @Override
            public void onSuccess(Object response, Object noneResponse) {
                handleResponse((UserCenterSelfResponse) response, (Void) noneResponse);
            }

            // The record goes into userInfo and through UserInfoDbHelper even when the view is
            // gone; only the view update is skipped then.
            public void handleResponse(UserCenterSelfResponse response, Void noneResponse) {
                userInfo = response.getUser();
                UserInfoDbHelper.getInstance().saveUserInfo(getContext(), response.getUser());
                if (getView() != null) {
                    bindUserInfo();
                }
            }

            // Declares UserCenterSelfResponse as the entity type, which onSuccess casts to, and
            // Void as the list type.
            @Override
            public Class<UserCenterSelfResponse> onResponseEntity() {
                return UserCenterSelfResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    /**
     * Reads userInfo without a null check. It is called only from the fetch callback, right after
     * userInfo is set.
     */
    @SuppressLint("SetTextI18n")
    final void bindUserInfo() {
        // 头部UI绑定
        CommonUtil.setYuanSuffixText(userInfo.getBalance(), balanceText);
        loadHeaderImage();
        // 有视频时显示播放按钮
        if (userInfo.getVideoPOD() != null && !TextUtils.isEmpty(userInfo.getVideoPOD().getVideoUrl())) {
            // The play button is only ever made visible here; its starting visibility comes from
            // the layout.
            playImage.setVisibility(View.VISIBLE);
        }
        // 绑定其他字段
        signText.setText(userInfo.getSignature());
        // Example: a zan count of 12 shows "12 粉丝", and a follow count of 3 shows "3 关注".
        fansText.setText(userInfo.getZanCount() + " 粉丝");
        focusText.setText(userInfo.getFollowCount() + " 关注");
        usernameText.setText(userInfo.getName());
        // A gender other than "男" or "女" leaves the icon unchanged.
        if (userInfo.getGender().equals("男")) {
            sexImage.setImageResource(R.drawable.icon_man);
        } else if (userInfo.getGender().equals("女")) {
            sexImage.setImageResource(R.drawable.icon_woman);
        }
    }

    // Keeps the latest target strongly reachable while its load runs.
    private SubTarget imageTarget;

    /**
     * When the load succeeds, the target first puts the bitmap into imageView, then hands the same
     * bitmap to loader.
     */
    protected void loadImage(Context context, String url, ImageView imageView, IImageLoader loader) {
        // Picasso refuses an empty path; a user without an avatar keeps the placeholder.
        imageTarget = new SubTarget(imageView, loader);
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageTarget);
    }

    /**
     * The avatar loads into headerImage, and the same bitmap is blurred to become the header
     * background.
     */
    private void loadHeaderImage() {
        L.info("loadImageBitmap 1");
        loadImage(getContext(), userInfo.getImgUrl(), headerImage, new IImageLoader() {
            @Override public void onImageReady(final Bitmap imgBitmap) {
                L.info("loadImageBitmap 1");

                // Blurs the loaded avatar with radius 10. A null result leaves the header
                // background as it was.
                final Bitmap bitmap = BlurUtil.blurBitmap(getContext(), imgBitmap, 10);

                if (bitmap != null) {
                    L.info("loadImageBitmap 2");

                    Drawable drawable;
                    drawable = new BitmapDrawable(bitmap);
                    final Drawable drawable1 = drawable;
                    // Posting defers the background change to headerContainer's message queue.
                    // Alpha 0.8 renders the container and its children at 80% opacity.
                    headerContainer.post(new Runnable() {
                        @Override public void run() {
                            L.info("loadImageBitmap 3");
                            headerContainer.setBackgroundDrawable(drawable1);
                            headerContainer.setAlpha(0.8f);
                        }
                    });
                }
            }
        });
    }

    /**
     * Receives the loaded bitmap after SubTarget has already set it on its ImageView.
     */
    public interface IImageLoader {
        void onImageReady(Bitmap bitmap);
    }

    /**
     * Picasso target that shows the bitmap in one ImageView and forwards it to one IImageLoader.
     * Failure and prepare callbacks do nothing, so the view keeps whatever it already shows.
     */
    public class SubTarget implements Target {
        private ImageView imageView;
        private IImageLoader loader;

        public SubTarget(ImageView imageView, IImageLoader loader) {
            this.imageView = imageView;
            this.loader = loader;
        }

        /**
         * Callback when an image has been successfully loaded.
         * <p>
         * <strong>Note:</strong> You must not recycle the bitmap.
         */
        @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // A null bitmap is ignored, so the loader never runs without an image.
            if (bitmap != null) {
                this.imageView.setImageBitmap(bitmap);
                this.loader.onImageReady(bitmap);
            }
        }

        /**
         * Callback indicating the image could not be successfully loaded.
         * <p>
         * <strong>Note:</strong> The passed {@link Drawable} may be {@code null} if none has been
         * specified via {@link RequestCreator#error(Drawable)}
         * or {@link RequestCreator#error(int)}.
         */
        @Override public void onBitmapFailed(Drawable errorDrawable) {

        }

        /**
         * Callback invoked right before your request is submitted.
         * <p>
         * <strong>Note:</strong> The passed {@link Drawable} may be {@code null} if none has been
         * specified via {@link RequestCreator#placeholder(Drawable)}
         * or {@link RequestCreator#placeholder(int)}.
         */
        @Override public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    }

}
