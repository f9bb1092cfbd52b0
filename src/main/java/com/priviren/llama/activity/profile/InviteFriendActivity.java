/*
 * Shows an invite screen with four tappable rows: address book, WeChat, Weibo and QQ. onInitViews
 * binds the rows, onRegisterListeners routes every tap to onClick, and onClick either opens
 * another invite screen (address book, Weibo) or shares a fixed link. For the WeChat and QQ shares
 * it fills a share payload with the same four constant fields and hands it to the inherited share
 * method with the matching platform.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友
 */
public class InviteFriendActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onInitViews and used in onRegisterListeners, so onInitViews must run first or the
     * listener calls throw on null.
     */
    private RelativeLayout addressBookLayout;

    private RelativeLayout weixinLayout;

    private RelativeLayout weiboLayout;

    private RelativeLayout qqLayout;

    /** --------------------分享综合信息--------------------- */
    private final String shareImageUrl = "http://www.videoapp.example/app%2Ficon%2F144-iphone-icon.png";

    /**
     * These constants are the only content of every WeChat and QQ share sent from this screen;
     * changing one changes both platforms.
     */
    private final String shareUrl = "http://www.sharepage.example";

    private final String shareTitle = "“嘿嘿”，好玩的短视频定制应用";

    private final String shareDesc = "嘿嘿，你想看什么这里就演什么";

    /**
     * Takes no extras, so any context that can start activities can open this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteFriendActivity.class));
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_profile_invite_friend);
    }

    @Override
    protected void onInitViews() {
        addressBookLayout = find(R.id.rlInviteAddressBook);
        weixinLayout = find(R.id.rlInviteWeixin);
        weiboLayout = find(R.id.rlInviteWeibo);
        qqLayout = find(R.id.rlInviteQQ);
    }

    @Override
    protected void onRegisterListeners() {
        addressBookLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; any other view that routes here falls through to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.rlInviteAddressBook:
                AddressBookToInviteActivity.start(InviteFriendActivity.this);
                break;
            case R.id.rlInviteWeixin:
                shareToWeixin();
                break;
            case R.id.rlInviteWeibo:
                WeiboToInviteActivity.start(this);
                break;
            case R.id.rlInviteQQ:
                shareToQQ();
                break;
            default:
                break;
        }
    }

    /** 分享到QQ */
    private void shareToQQ() {
        // A response bean is reused as the share payload: image, link, title and description are
        // set, then passed to share with the QQ platform constant.
        ScriptGetShareScriptInfoResponse response = new ScriptGetShareScriptInfoResponse();
        response.setImage(shareImageUrl);
        response.setUrl(shareUrl);
        response.setTitle(shareTitle);
        response.setDesc(shareDesc);
        share(SHARE_MEDIA.QQ, response);
    }

    /** 分享到微信 */
    private void shareToWeixin() {
        ScriptGetShareScriptInfoResponse response = new ScriptGetShareScriptInfoResponse();
        response.setImage(shareImageUrl);
        response.setUrl(shareUrl);
        response.setTitle(shareTitle);
        response.setDesc(shareDesc);
        // Identical payload to the QQ case; only the platform constant differs.
        share(SHARE_MEDIA.WEIXIN, response);
    }
}
