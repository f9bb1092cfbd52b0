/*
 * Builds one row of the invite list for a Weibo user who has not registered, and posts an invite
 * to the SINA platform when the row's invite area is tapped. createItemView binds the row and
 * wires the tap to shareInvite. shareInvite builds a share-info object that carries only a
 * description and hands it to doShare. doShare copies each non-empty field into a ShareAction
 * built on the held Activity and reports the outcome to shareListener, which only logs it.
 */
package com.priviren.llama.adapter.profile;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.global.Weibo;
import com.priviren.llama.android.bean.script.response.ScriptGetShareScriptInfoResponse;
import com.priviren.llama.android.util.L;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InviteUnRegisterWeiboNode extends AbsInviteNode {
    private Weibo weibo;
    /**
     * Number of contact rows; used with headerCount only to work out which row hides its divider.
     */
    private final int contactCount;
    /**
     * Number of header rows ahead of the contacts; zero selects the simpler divider formula.
     */
    private final int headerCount;
    /**
     * Kept because ShareAction and UMImage in doShare are built from this Activity, not from the
     * Context passed to createItemView.
     */
    private Activity activity;

    public InviteUnRegisterWeiboNode(Weibo weibo, int contactCount, int headerCount, Activity activity) {
        this.weibo = weibo;
        this.contactCount = contactCount;
        this.headerCount = headerCount;
        this.activity = activity;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_invite_un_register;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public View createItemView(Context context, View convertView, ViewGroup parent, LayoutInflater inflater, int position) {
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, getLayoutResId(),
                position);
        ImageView imgHeader = (ImageView) viewHolder.findView(R.id.imgHeader);
        TextView txtPhoneName = (TextView) viewHolder.findView(R.id.txtPhoneName);
        RelativeLayout rlInvite = (RelativeLayout) viewHolder.findView(R.id.rlInvite);
        View divider = viewHolder.findView(R.id.divider);
        int dividerPosition;
        // The row at dividerPosition - 1 is the one without a divider. With no headers and 3
        // contacts, dividerPosition is 4, so position 3 hides it. With 2 headers and 3 contacts, 2
        // + 1 + 3 + 1 = 7, so position 6 hides it.
        if (headerCount == 0) {
            dividerPosition = contactCount + 1;
        } else {
            dividerPosition = headerCount + 1 + contactCount + 1;
        }
        // Both branches set visibility explicitly, so a reused view never keeps the previous row's
        // divider state.
        if (dividerPosition - 1 == position) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        // The URL is empty, so the header image is loaded with only the default_error drawable to
        // fall back on.
        loadImage(context, "", R.drawable.default_error, imgHeader);
        txtPhoneName.setText(weibo.getUsername());
        // Only the invite area starts the share; a tap elsewhere on the row does nothing here.
        rlInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite(context);
            }
        });
        return viewHolder.getRootView();
    }

    /**
     * 分享邀请
     */
    final void shareInvite(Context context) {
        ScriptGetShareScriptInfoResponse info = new ScriptGetShareScriptInfoResponse();
        // The "@" before the username makes the post mention that user. No URL, title or image is
        // set, so doShare adds only the text and the platform.
        info.setDesc("@" + weibo.getUsername() + "我在玩一款好玩的短视频定制应用，你想看什么这里就拍什么，\n" +
                "#属于你的60 秒#就在@示例应用，快下载来玩！猛戳下载>>>https://www.app.example");
        doShare(SHARE_MEDIA.SINA, info);
    }

    /**
     * All three callbacks only log, so the row shows no success or failure to the user.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            L.debug("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            L.error("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            L.debug("分享取消");
        }
    };

    /**
     * 执行分享.
     *
     * @param shareMedia 分享平台
     * @param info       分享内容
     */
    private void doShare(SHARE_MEDIA shareMedia, ScriptGetShareScriptInfoResponse info) {
        // With no info, nothing is shared; an error is logged and the method returns.
        if (null == info) {
            L.error("share Info NullPointerException ");
            return;
        }
        L.debug("share Info = " + info);
        ShareAction shareAction = new ShareAction(activity);
        // Each optional field is applied only when non-empty, so blank values never overwrite what
        // ShareAction already holds.
        if (!TextUtils.isEmpty(info.getUrl())) {
            shareAction.withTargetUrl(info.getUrl());
        }
        if (shareMedia != null) {
            shareAction.setPlatform(shareMedia);
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            shareAction.withTitle(info.getTitle());
        }
        if (!TextUtils.isEmpty(info.getDesc())) {
            shareAction.withText(info.getDesc());
        }
        if (!TextUtils.isEmpty(info.getImage())) {
            UMImage image = new UMImage(activity, info.getImage());
            shareAction.withMedia(image);
        }
        // The callback is set before share() so that the result of this share reaches
        // shareListener.
        shareAction.setCallback(shareListener);
        shareAction.share();

    }
}
