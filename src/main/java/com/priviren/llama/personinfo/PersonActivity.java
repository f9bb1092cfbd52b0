/*
 * The "me" tab. ProfileFragment is placed in flPersonContainer once, and the BaseActivity hooks
 * for listeners, network data and custom title clicks are empty. Two actions are exposed. goZan
 * likes a play through ApiScriptModule and toasts on success. shareContent sends the app name and
 * the user's nick to WeChat through the UMeng ShareAction and toasts the outcome. mVideoView is a
 * public static field shared with other screens.
 */
package com.priviren.llama.personinfo;

import android.widget.VideoView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.script.reqquest.ScriptPriseUserHallRequest;
import com.priviren.llama.android.bean.script.response.ShareScriptResponse;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.fragment.module.ProfileFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

/**
 * 我的：MainActivity 的“我的”页，内容是 ProfileFragment
 */
public class PersonActivity extends BaseActivity {

	/** 个人介绍视频的播放器；列表开始播放前先暂停它 */
	public static VideoView mVideoView;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_person);
	}

	@Override
	protected void onInitViews() {
		// Looking up by container id means a fragment restored after recreation is reused instead
		// of adding a second one.
		if (getSupportFragmentManager().findFragmentById(R.id.flPersonContainer) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flPersonContainer, ProfileFragment.newInstance()).commit();
		}
	}

	@Override
	protected void onRegisterListeners() {
	}

	@Override
	public void requestNetworkData() {
	}

	@Override
	public void onCustomLeftClick() {
	}

	@Override
	public void onCustomRightClick() {
	}

	/** 点赞 */
	public void goZan(String playId, int position) {
		ScriptPriseUserHallRequest request = new ScriptPriseUserHallRequest();
		request.setPlayId(playId);
		// Only success gets a toast here; nothing is overridden for failures.
		ApiScriptModule.priseScript(this, request, new LLamaNormalCallback<ShareScriptResponse, Void>() {
			@Override
			public void onSuccess(ShareScriptResponse response, Void v) {
				ToastWrapper.showToast(PersonActivity.this, "点赞成功");
			}

			@Override
			public Class<ShareScriptResponse> onResponseEntity() {
				// Tells the callback to parse the reply body as ShareScriptResponse; the list type
				// is Void because no list is expected.
				return ShareScriptResponse.class;
			}

			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
		});
	}

	/** 分享 */
	public void shareContent() {
		// Only the WEIXIN platform is set. The title is the app name and the text is the signed-in
		// user's nick; each callback outcome gets its own toast.
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
				.withTitle(getString(R.string.app_name))
				.withText(GlobalUtil.getNick(this))
				.setCallback(new UMShareListener() {
					@Override
					public void onResult(SHARE_MEDIA platform) {
						ToastWrapper.showToast(PersonActivity.this, "分享成功");
					}

					@Override
					public void onError(SHARE_MEDIA platform, Throwable t) {
						ToastWrapper.showToast(PersonActivity.this, "分享失败");
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						ToastWrapper.showToast(PersonActivity.this, "分享取消");
					}
				}).share();
	}
}
