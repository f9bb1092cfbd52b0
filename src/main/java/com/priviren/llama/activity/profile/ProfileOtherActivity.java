/*
 * Shows another user's profile page, fetched by the uid passed to launch, with actor and director
 * fragments that take turns in one container. The user-info request fills the header through
 * bindUserInfo and refreshFollowStatus. Until that request returns, userInfo is null and the click
 * handlers that need it do nothing. Tab state lives in currentTag and currentFragment; it is saved
 * when the state is saved and restored by restoreTab. A tap on the follow button sends a follow or
 * unfollow request chosen from the stored follow state, and the reply updates that state, repaints
 * the button and posts bus events.
 */
package com.priviren.llama.activity.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.request.GetUserInfoRequest;
import com.priviren.llama.android.bean.http.message.response.UserCenterPOD;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.SearchResultHotUserEvent;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.fragment.ProfileActorFragment;
import com.priviren.llama.fragment.ProfileDirectorFragment;
import com.priviren.llama.media.LLamaMediaPlayer;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.squareup.otto.Subscribe;
import com.bratano.develop.view.BratanoCircularImage;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.priviren.llama.android.util.BlurUtil;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;

/**
 * 他人个人主页页Activity
 *
 */
public class ProfileOtherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two tags name fragments in the fragment manager and also serve as the cases of the tab
     * switch; restoreTab and switchTab look fragments up by them.
     */
    private static final String ACTOR_TAG = "TAG_ACTOR";
    private static final String DIRECTOR_TAG = "TAG_DIRECTOR";
    /**
     * The profile owner's id, read from the uid extra. It keys the info request, both fragments
     * and the follow requests.
     */
    private String userId;

    private TextView actorText;
    private TextView directorText;

    private ProfileActorFragment actorFragment;
    private ProfileDirectorFragment directorFragment;
    /**
     * Starts on the actor tab to match the fragment that restoreTab adds on a fresh start;
     * onSaveInstanceState stores it.
     */
    private String currentTag = ACTOR_TAG;
    /**
     * The fragment now shown in flContainer. switchTab hides it before showing the next one, so it
     * must be set before the first switch.
     */
    private Fragment currentFragment;
    private BratanoCircularImage headerImage;
    private TextView signText;
    private TextView fansText;
    private TextView focusText;
    private TextView usernameText;
    private ImageView sexImage;
    private RelativeLayout chatLayout;
    private RelativeLayout followStatusLayout;
    private TextView followStatusText;
    private ImageView followStatusImage;
    private ImageView videoUploadImage;
    private ImageView playImage;
    /**
     * Null until UserInfoCallback stores the server reply; later follow replies update its follow
     * state in place.
     */
    UserCenterPOD userInfo;
    RelativeLayout headerContainer;

    /**
     * The id travels as the uid extra that initVariables reads back.
     */
    public static void launch(Context context,String userId){
        Intent intent = new Intent(context,ProfileOtherActivity.class);
        intent.putExtra("uid",userId);
        context.startActivity(intent);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_profile_other);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        userId = getIntent().getStringExtra("uid");
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        headerContainer = (RelativeLayout)find(R.id.rlHeaderContainer);

        signText = (TextView)find(R.id.txtSign);
        fansText = (TextView)find(R.id.txtFen);
        focusText = (TextView)find(R.id.txtFocus);
        usernameText = (TextView)find(R.id.txtUsername);
        actorText = (TextView) find(R.id.txtActor);
        directorText = (TextView) find(R.id.txtDirector);
        sexImage = (ImageView)find(R.id.img_sex);
        headerImage = (BratanoCircularImage)find(R.id.imgHeader);
        playImage = (ImageView)find(R.id.imgPlay);
        videoUploadImage = (ImageView)find(R.id.imgVideoUpload);
        chatLayout = (RelativeLayout)find(R.id.rlToChat);
        followStatusLayout = (RelativeLayout)find(R.id.rlFollowStatus);
        followStatusImage = (ImageView)find(R.id.imgFollowStatus);
        followStatusText = (TextView)find(R.id.txtFollowStatus);
        /**
         * 创建各个fragment
         */
        actorFragment = ProfileActorFragment.newInstance(userId);
        directorFragment = ProfileDirectorFragment.newInstance(userId);
        // Decides which fragment is shown: a new actor fragment on a fresh start, or the one the
        // fragment manager kept across recreation.
        restoreTab(savedInstanceState);
    }

    /**
     * 恢复之前的tab
     *
     * @param savedInstanceState
     */
    private void restoreTab(Bundle savedInstanceState) {
        // The saved tag is the key that onSaveInstanceState wrote; without it the screen starts on
        // the actor tab.
        if (savedInstanceState != null && savedInstanceState.getString("tag") != null) {
            String tag = savedInstanceState.getString("tag");
            currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
            // No fragment exists under the saved tag, so the actor fragment is added as on a fresh
            // start.
            if (currentFragment == null) {
                currentFragment = actorFragment;
                getSupportFragmentManager().beginTransaction().add(R.id.flContainer, currentFragment, ACTOR_TAG).commit();
            } else {
                // Both tabs may come back visible after recreation, so each one found is hidden
                // before switchTab shows only the saved one.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (getSupportFragmentManager().findFragmentByTag(ACTOR_TAG) != null) {
                    transaction.hide(getSupportFragmentManager().findFragmentByTag(ACTOR_TAG));
                }
                if (getSupportFragmentManager().findFragmentByTag(DIRECTOR_TAG) != null) {
                    transaction.hide(getSupportFragmentManager().findFragmentByTag(DIRECTOR_TAG));
                }
                transaction.commit();
                // currentFragment is now the restored fragment, so switchTab hides and then shows
                // that same fragment and recolors its tab.
                switchTab(tag, currentFragment);
            }
        } else {
            currentFragment = actorFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, currentFragment, ACTOR_TAG).commit();
        }
    }

    /**
     * Shows the fragment for tag in flContainer and highlights its label. A tag not yet in the
     * fragment manager is added under that tag; an existing one is only shown, which keeps its
     * state. For example, the first tap on the director tab hides the actor fragment and adds the
     * director one; tapping actor afterwards finds TAG_ACTOR and just shows it again.
     */
    private void switchTab(String tag, Fragment fragment) {
        currentTag = tag;

        resetTabColors();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            L.debug("fragment:null");
            transaction.hide(currentFragment);
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, but then the change is not part of that saved state.
            transaction.add(R.id.flContainer, fragment, tag).commitAllowingStateLoss();
            currentFragment = fragment;
        } else {
            L.debug("fragment:not null");
            transaction.hide(currentFragment).show(getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
            // Read back from the manager so currentFragment is the instance actually shown, which
            // after recreation is not the freshly built field.
            currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        }
        // Both labels were set to white above; only the selected one gets the highlight color.
        switch (tag) {
            case ACTOR_TAG:
                actorText.setTextColor(Color.parseColor("#FF206F"));
                break;
            case DIRECTOR_TAG:
                directorText.setTextColor(Color.parseColor("#FF206F"));
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment saves a reference to the shown fragment under its tag; the tag key lets
        // restoreTab find it again.
        getSupportFragmentManager().putFragment(outState, currentTag, currentFragment);
        outState.putString("tag", currentTag);
    }

    private void resetTabColors() {
        actorText.setTextColor(Color.parseColor("#ffffff"));
        directorText.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onRegisterListeners() {
        videoUploadImage.setOnClickListener(this);
        usernameText.setOnClickListener(this);
        signText.setOnClickListener(this);
        actorText.setOnClickListener(this);
        directorText.setOnClickListener(this);
        playImage.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        followStatusLayout.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {
        requestUserInfo();
    }

    /**
     * Otto calls this for each UserInfoChangedEvent posted while the activity is registered with
     * the bus, including the one FollowStatusCallback posts, and the profile is fetched again.
     */
    @Subscribe
    public void onEvent(UserInfoChangedEvent event){
        requestUserInfo();
    }

    /**
     * Each call starts a new request; its reply replaces userInfo and rebinds the header through
     * UserInfoCallback.
     */
    private void requestUserInfo() {
        GetUserInfoRequest.Builder builder = new GetUserInfoRequest.Builder();
        builder.setId(userId);
        ApiUserModule.getUserInfo(this, builder, new UserInfoCallback(this));
    }

    //加载背景模糊效果
    private void loadBackground(){
        // The avatar URL, the header image view and a BlurHeaderLoader go to the base loader; the
        // blurred copy reaches the header background through BlurHeaderLoader.
        loadImageBitmap(this, userInfo.getImageUrl(), headerImage, new BlurHeaderLoader(this));
    }

    /**
     * Reads userInfo, so it runs only after UserInfoCallback has stored it. The play button is
     * only ever made visible here, when the reply has a non-empty video URL.
     */
    @SuppressLint("SetTextI18n") final void bindUserInfo(){
        loadBackground();
        if(userInfo.getVideo() != null && !TextUtils.isEmpty( userInfo.getVideo().getVideoUrl() )) {
            playImage.setVisibility(View.VISIBLE);
        }
        signText.setText(userInfo.getSignature());
        // Each count is joined with its label; for example, 12 becomes "12 粉丝".
        fansText.setText(userInfo.getZanCount() + " 粉丝");
        focusText.setText(userInfo.getFollowCount() + " 关注");
        usernameText.setText(userInfo.getName());

        // Any other gender value leaves the sex icon as the layout set it.
        if (userInfo.getGender().equals("男")){
            sexImage.setImageResource(R.drawable.icon_man);
        }else if(userInfo.getGender().equals("女")){
            sexImage.setImageResource(R.drawable.icon_woman);
        }
    }

    @Override
    public void onCustomLeftClick() {

    }

    @Override
    public void onCustomRightClick() {

    }

    /**
     * Routes taps on the views registered in onRegisterListeners. Actions that need the profile
     * check userInfo first, because it stays null until the info request returns.
     */
    @Override
    public void onClick(View view) {
        switch ( view.getId() ) {
            case R.id.txtActor:
                // Playback stops only when the tap moves to the other tab; tapping the current tab
                // just reselects it.
                if(!currentTag.equals(ACTOR_TAG)){
                    LLamaMediaPlayer.stopPlayback();
                }
                switchTab(ACTOR_TAG, actorFragment);
                break;
            case R.id.txtDirector:
                if(!currentTag.equals(DIRECTOR_TAG)){
                    LLamaMediaPlayer.stopPlayback();
                }
                switchTab(DIRECTOR_TAG, directorFragment);
                break;
            case R.id.imgPlay:
                if(userInfo != null && userInfo.getVideo() != null)
                    VideoPlayActivity.launch(this, userInfo.getVideo().getTumbUrl(), userInfo.getVideo().getVideoUrl());
                break;
            case R.id.imgVideoUpload:
                // On this screen the video-upload image closes the activity.
                finish();
                break;
            case R.id.rlToChat:
                if(userInfo != null) {
                    // Opens a single chat with the profile owner, using the loaded name and
                    // avatar.
                    ChatDetailActivity.startChat(this, MessageDetail.TYPE_SINGLE, new String[]{userInfo.getId()},
                            userInfo.getName(), userInfo.getImageUrl(), null);
                }else{
                    L.error("userInfo == null");
                }
                break;
            case R.id.rlFollowStatus:
                if(userInfo != null) {
                    onFollowStatusClick();
                }
                break;
        }
    }

    /**
     * Chooses the request from the stored state: 0 sends follow, and 1 or 2 sends unfollow. The
     * button is painted for the current state before the request is sent, and the reply repaints
     * it through showFollowStatus. A value outside 0 to 2 sends nothing.
     */
    private void onFollowStatusClick() {
        switch (userInfo.getFollowStat()){
            case 0:
                followStatusText.setText("关注");
                followStatusText.setTextColor( getResources().getColor( R.color.color_main ) );
                followStatusImage.setBackgroundResource(R.drawable.icon_to_add_focus);
                follow();
                break;
            case 1:
                followStatusImage.setBackgroundResource(R.drawable.icon_follow_focused);
                followStatusText.setText("已关注");
                followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                cancelFollow();
                break;
            case 2:
                followStatusImage.setBackgroundResource(R.drawable.icon_follow_each_other);
                followStatusText.setText("相互关注");
                followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                cancelFollow();
                break;
        }
    }

    /**
     * Both requests carry only userId and share FollowStatusCallback, so the reply, not the
     * request, decides the new state.
     */
    private void cancelFollow() {
        ApiUserModule.unfollowUser(this,
                new FocusUserRequest.Builder().setUserId( userId),
                new FollowStatusCallback(this)
        );
    }

    private void follow() {
        ApiUserModule.followUser(this,
                new FocusUserRequest.Builder().setUserId( userId ),
                new FollowStatusCallback(this)
        );
    }

    /**
     * Paints the button for the state in a follow reply. States 1 and 2 also post a
     * SearchResultHotUserEvent on the bus; state 0 posts nothing, and any other value changes no
     * view.
     */
    void showFollowStatus(int followStat){
        switch (followStat){
            case 0:
                followStatusText.setText("关注");
                followStatusText.setTextColor( getResources().getColor( R.color.color_main ) );
                followStatusImage.setBackgroundResource(R.drawable.icon_to_add_focus);
                break;
            case 1:
                followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                followStatusImage.setBackgroundResource(R.drawable.icon_follow_focused);
                followStatusText.setText("已关注");
                L.info("SearchResultHotUserEvent event");
                BusProvider.getBus().post( new SearchResultHotUserEvent() );
                break;
            case 2:
                followStatusText.setText("相互关注");
                followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                followStatusImage.setBackgroundResource(R.drawable.icon_follow_each_other);
                L.info("SearchResultHotUserEvent event");
                BusProvider.getBus().post( new SearchResultHotUserEvent() );
                break;
        }
    }

    /**
     * Paints the same three looks as showFollowStatus from the stored userInfo but posts no event;
     * it is the one called when the profile loads. Nothing happens while userInfo is null.
     */
    final void refreshFollowStatus(){
        if(userInfo != null)
            switch (userInfo.getFollowStat()){
                case 0:
                    followStatusText.setText("关注");
                    followStatusText.setTextColor( getResources().getColor( R.color.color_main ) );
                    followStatusImage.setBackgroundResource(R.drawable.icon_to_add_focus);
                    break;
                case 1:
                    followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                    followStatusImage.setBackgroundResource(R.drawable.icon_follow_focused);
                    followStatusText.setText("已关注");
                    break;
                case 2:
                    followStatusText.setText("相互关注");
                    followStatusText.setTextColor( getResources().getColor( R.color.white ) );
                    followStatusImage.setBackgroundResource(R.drawable.icon_follow_each_other);
                    break;
            }
    }

    /**
     * A static class that holds the activity in a field, so the reply reaches the screen that sent
     * the request.
     */
    private static class UserInfoCallback extends LLamaNormalCallback<UserCenterPOD, Void>{
        final ProfileOtherActivity activity;

        UserInfoCallback(ProfileOtherActivity activity){
            this.activity = activity;
        }

        public void onSuccess(final UserCenterPOD data, Void page) {
            handleUserInfo(data,page);
        }

        /**
         * userInfo is stored first because bindUserInfo and refreshFollowStatus both read it.
         */
        public void handleUserInfo(UserCenterPOD data, Void page) {
            activity.userInfo = data;
            activity.bindUserInfo();
            activity.refreshFollowStatus();
        }

        @Override
        public Class<UserCenterPOD> onResponseEntity() {
            return UserCenterPOD.class;
        }

        @Override
        public Class<Void> onResponseList() {
            return Void.class;
        }
    }

    /**
     * Receives the avatar bitmap from the base loader and turns it into the header background.
     */
    private static class BlurHeaderLoader implements BaseActivity.IImageLoader{
        final ProfileOtherActivity activity;

        BlurHeaderLoader(ProfileOtherActivity activity){
            this.activity = activity;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap) {
            // A blurred copy made with the activity as context, not the original bitmap, becomes
            // the background drawable.
            Bitmap blurBitmap = BlurUtil.blurBitmap(activity, bitmap, 10);
            final Drawable drawable = new BitmapDrawable(blurBitmap);
            // View.post queues the change on the UI thread's message queue, so the background is
            // set on that thread whichever thread delivered the bitmap.
            activity.headerContainer.post(new SetHeaderBackground(this,drawable));
        }
    }

    /**
     * A Runnable posted to the header container that applies the drawable.
     */
    private static class SetHeaderBackground implements Runnable{
        final BlurHeaderLoader owner;
        final Drawable drawable;

        SetHeaderBackground(BlurHeaderLoader owner, Drawable drawable){
            this.owner = owner;
            this.drawable = drawable;
        }

        public void run() {
            owner.activity.headerContainer.setBackgroundDrawable(drawable);
            // Alpha applies to the whole container, so its children are also drawn at 80% opacity.
            owner.activity.headerContainer.setAlpha(0.8f);
        }
    }

    /**
     * Follow and unfollow callback. userInfo cannot be null here because only onFollowStatusClick starts this
     * request, and it checks first. The new state is stored before the event is posted and the button
     * redrawn.
     */
    private static class FollowStatusCallback extends LLamaNormalCallback<FollowStatusResponse, Void> {
        final ProfileOtherActivity activity;

        FollowStatusCallback(ProfileOtherActivity activity){
            this.activity = activity;
        }

        public void onSuccess(final FollowStatusResponse data, Void page) {
            handleFollowResponse(data,page);
        }

        public void handleFollowResponse(FollowStatusResponse data, Void page) {
            final int followStat = data.getFollowStat();
            activity.userInfo.setFollowStat(followStat);
            BusProvider.getBus().post(new UserInfoChangedEvent());
            activity.showFollowStatus(followStat);
        }

        @Override
        public Class<FollowStatusResponse> onResponseEntity() {
            return FollowStatusResponse.class;
        }

        @Override
        public Class<Void> onResponseList() {
            return Void.class;
        }
    }
}
