/*
 * Account security settings: rows link to the password and phone-number screens, and others bind a
 * Weibo, WeChat or QQ account. A bind is a chain of callbacks. login authorizes with the social
 * SDK, getUserInfo fetches the platform profile, and then a request is sent whose activityType (0
 * Weibo, 1 WeChat, 2 QQ) picks the path in prepareURL and the branch in parseResponseData. A
 * successful bind stores the platform id in the "user" shared preferences and marks its icon.
 * initView reads the same keys, treating any stored value other than the string "null" as bound.
 * onCreate registers the QQ, QZone and WeChat handlers before any tap can start a login.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.model.Code;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SafeActivity extends TemplateActivity implements View.OnClickListener {
	/**
	 * Set only by a WeChat authorization and read when the WeChat bind request is built, because
	 * that request takes its token from the authorization bundle rather than from the profile map.
	 */
	private String access_token;

	private Context context;
	private String loginId;

	private MessageParameter mp = null;
	/**
	 * Social SDK controller shared by authorization, profile lookup and SSO result forwarding.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_safe);
		context = this;
		initView();
		addQQQZonePlatform();
		addWXPlatform();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only at creation, so the rows follow the stored number
		// each time the screen returns to view. Both an empty value and the literal string "null"
		// mean no phone. Only the switch from the add row to the modify row is made here.
		if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "mobile"))
				&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
						"user", "mobile").equals("null")) {
			setText(R.id.tvphoneNum, BratanoSharedPreferenceUtil
					.getSharedPreferences(context, "user", "mobile"));
			visibility(R.id.rllySafeModify);
			gone(R.id.rllySafe);
		}
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, R.string.setting);
		findViewById(R.id.rllyPwd).setOnClickListener(this);
		findViewById(R.id.rllySafe).setOnClickListener(this);
		findViewById(R.id.rllySafeModify).setOnClickListener(this);
		findViewById(R.id.rllyWechat).setOnClickListener(this);
		findViewById(R.id.rllyXinlan).setOnClickListener(this);
		findViewById(R.id.rllyQQ).setOnClickListener(this);

		// Only the literal string "null" counts as unbound here; any other stored value marks the
		// platform icon as chosen.
		if (!BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "weibouid")
				.equals("null")) {//微博绑定
			setImageResource(R.id.ivWeibo, R.drawable.chose);
		}
		if (!BratanoSharedPreferenceUtil.getSharedPreferences(context, "user",
				"weixinopenid").equals("null")) {//微信绑定
			setImageResource(R.id.ivWeixin, R.drawable.chose);
		}
		if (!BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "qqopenid")
				.equals("null")) {//QQ绑定
			setImageResource(R.id.ivQQ, R.drawable.chose);
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Example: a Weibo bind (type 0) saves the returned uid under weibouid; the WeChat and QQ
		// branches save the openid instead.
		if (mp.activityType == 0) {// 绑定微博
			Code code = (Code) mp.messageInfo;
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
					"weibouid", code.getUid());
			BratanoToastSingle.showToast(context, "新浪微博绑定成功", false);
			setImageResource(R.id.ivWeibo, R.drawable.chose);
		} else if (mp.activityType == 1) {// 绑定微信
			Code code = (Code) mp.messageInfo;
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
					"weixinopenid", code.getOpenid());
			BratanoToastSingle.showToast(context, "微信绑定成功", false);
			setImageResource(R.id.ivWeixin, R.drawable.chose);
		} else if (mp.activityType == 2) {// 绑定QQ
			Code code = (Code) mp.messageInfo;
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
					"qqopenid", code.getOpenid());
			BratanoToastSingle.showToast(context, "腾讯QQ绑定成功", false);
			setImageResource(R.id.ivQQ, R.drawable.chose);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// These type numbers must match the ones getUserInfo sets and parseResponseData checks;
		// any other type gets a null path.
		if (mp.activityType == 0) {// 新浪微博绑定
			return "/user/bindWeibo";
		} else if (mp.activityType == 1) {// 微信绑定
			return "/user/bindWeixin";
		} else if (mp.activityType == 2) {// QQ绑定
			return "/user/bindQQ";
		}
		return null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rllyPwd:
			startIntentClass(ModifyPwdActivity.class);
			break;
		case R.id.rllySafe:
			startIntentClass(AddPhoneActivity.class);
			break;
		case R.id.rllySafeModify:
			startIntentClass(ChangePhoneOneActivity.class);
			break;
		case R.id.rllyWechat:
			// A missing id or the string "null" starts authorization. An already bound platform
			// falls through to break, and nothing happens.
			if (BratanoSharedPreferenceUtil.getSharedPreferences(context, "user",
					"weixinopenid") == null
					|| BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user", "weixinopenid").equals("null")) {
				login(SHARE_MEDIA.WEIXIN);
				return;
			}

			break;
		case R.id.rllyXinlan:

			if (BratanoSharedPreferenceUtil.getSharedPreferences(context, "user",
					"weibouid") == null
					|| BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user", "weibouid").equals("null")) {
				login(SHARE_MEDIA.SINA);
				return;
			}

			break;
		case R.id.rllyQQ:
			if (BratanoSharedPreferenceUtil.getSharedPreferences(context, "user",
					"qqopenid") == null
					|| BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user", "qqopenid").equals("null")) {
				login(SHARE_MEDIA.QQ);
				return;
			}

			break;
		}
	}

	/**
	 * 第三方登录
	 * 
	 * @param type
	 */
	private void login(final SHARE_MEDIA type) {
		// Every callback except onComplete only shows a toast. onComplete continues the bind when
		// the result carries a non-empty uid.
		mController.doOauthVerify(this, type, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(SafeActivity.this, "授权开始", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(SafeActivity.this, "授权失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				// WeChat's token is kept from this bundle for getUserInfo; the Weibo and QQ
				// requests read theirs from the profile map.
				if (platform == SHARE_MEDIA.WEIXIN) {
					access_token = value.getString("access_token");
				}
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);// 获取个人信息
				} else {
					Toast.makeText(SafeActivity.this, "授权失败...",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(SafeActivity.this, "授权取消", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 获取个人信息
	 * 
	 * @param platform
	 */
	private void getUserInfo(final SHARE_MEDIA platform) {
		mController.getPlatformInfo(SafeActivity.this, platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A null profile ends the bind with no toast and no request.
						if (info != null) {
							if (platform == SHARE_MEDIA.SINA) {// 微博
								mp = new MessageParameter();
								mp.activityType = 0;
								mp.stringParams = new HashMap<String, String>();
								// Concatenating with "" turns a missing key into the string "null"
								// rather than throwing.
								mp.stringParams.put("uid", info.get("uid")
										+ "");
								mp.stringParams.put("access_token",
										info.get("access_token") + "");
								processThread(mp, new CodeParser(), true);
							} else if(platform==SHARE_MEDIA.WEIXIN){//微信
								mp = new MessageParameter();
								mp.activityType = 1;
								mp.stringParams = new HashMap<String, String>();
								mp.stringParams.put("openid", info.get("openid")
										+ "");
								mp.stringParams.put("access_token",
										access_token);
								processThread(mp, new CodeParser(), true);
							}else if(platform==SHARE_MEDIA.QQ){ //QQ
								mp = new MessageParameter();
								mp.activityType = 2;
								mp.stringParams = new HashMap<String, String>();
								mp.stringParams.put("openid", info.get("openid")
										+ "");
								mp.stringParams.put("access_token",
										info.get("access_token") + "");
								processThread(mp, new CodeParser(), true);
							}
						}
					}
				});
	}

	/**
	 * ssoHandler用于获取SSO授权后的回调信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK's SSO handler, when one matches, receives the activity result here. Without this
		// forward, results delivered to this activity would not reach the authorization flow.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				resultCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 添加QQ平台
	 */
	private void addQQQZonePlatform() {
		// 参数1为当前Activity，参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		// The QQ and QZone handlers are built from the same app id and key, and addToSocialSDK
		// registers each one with the SDK.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(SafeActivity.this,
				appId, appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com");
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				SafeActivity.this, appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(SafeActivity.this, appId,
				appSecret);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(SafeActivity.this, appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

}
