/*
 * Starts the app's SDKs once per process: the HTTP client, the share platforms, the video-capture
 * SDK with a cache folder under DCIM, the AVOSCloud push and IM services, and the YWAPI-based IM
 * kit. For a user stored from an earlier session, it opens an IM client and logs into the IM kit
 * with the profile kept in UserInfoDbHelper. signedIn repeats those steps for a user who has just
 * logged in or signed up, and saves the fetched profile so later launches find it. The IM kit
 * login is skipped in the TCMS service process.
 */
package com.priviren.llama;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wxlib.util.SysUtil;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.priviren.llama.activity.message.MessageConversationListActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.connection.BaseHttpClient;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.im.LLamaMessageHandler;
import com.priviren.llama.util.IMKitManager;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.yixia.camera.demo.VCameraDemoApplication;
import com.yixia.camera.demo.service.AssertService;
import com.yixia.weibo.sdk.VCamera;
import com.yixia.weibo.sdk.util.DeviceUtils;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.io.File;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class LLamaApplication extends VCameraDemoApplication{

	@Override
	public void onCreate() {
		super.onCreate();
		MultiDex.install(this);
		BaseHttpClient.init(this);
		// 配置友盟的分享初始化平台
		initSharePlatforms();

		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// 中兴手机的缓存路径需单独处理
		if(DeviceUtils.isZte()){
			// When DeviceUtils.isZte() holds and DCIM is missing, the path is rewritten from
			// /sdcard/ to /sdcard-ext/, so /sdcard/DCIM becomes
			// /sdcard-ext/DCIM/Camera/VCameraDemo/.
			if(file.exists())
				VCamera.setVideoCachePath(file + "/Camera/VCameraDemo/");
			else
				VCamera.setVideoCachePath(file.getPath().replace("/sdcard/", "/sdcard-ext/") + "/Camera/VCameraDemo/");
		}else{
			VCamera.setVideoCachePath(file + "/Camera/VCameraDemo/");
		}
		// 关闭调试模式
		VCamera.setDebugMode(false);
		// 初始化拍摄SDK
		VCamera.initialize(this);
		startService(new Intent(this, AssertService.class));
		
		initSecondaryServices();
		AVOSCloud.initialize(this,"YOUR_LEANCLOUD_APP_ID","YOUR_LEANCLOUD_APP_KEY");
		AVOSCloud.useAVCloudCN();
		PushService.setDefaultPushCallback(this, MainActivity.class);
		
		String chatId = GlobalUtil.getUserId(this);
		// The message handler is registered whether or not a user is stored. The client is opened
		// only when GlobalUtil holds a user id; otherwise signedIn opens it after login.
		AVIMMessageManager.registerDefaultMessageHandler(new LLamaMessageHandler(this));
		if(!TextUtils.isEmpty(chatId))
		AVImClientManager.getInstance().open(chatId, new ImClientOpenCallback(this));
		
		//阿里旺旺SDK书序接口。
		SysUtil.setApplication(this);
		// TCMS服务进程中不执行以下初始化
		if(!SysUtil.isTCMSServiceProcess(this)) {
			// YWAPI.init runs only in the main process, while the IM kit login below runs in every
			// process except the TCMS service process.
			if(SysUtil.isMainProcess(this)) {
				YWAPI.init(this, "YOUR_YWIM_APP_KEY");
			}
			
			//1. 使用本地保存的用户信息登录IM账号
			try {
			// Any exception from reading the stored profile or from the IM login is printed and
			// logged, so the advice binding below still runs.
			UserCenterSelf mineInfo = UserInfoDbHelper.getInstance().getUserInfo(this);
			IMKitManager.getInstance().initIMKit(mineInfo.getUid());
			IMKitManager.getInstance().login(mineInfo.getUid(), mineInfo.getImPwd());
			IMKitManager.getInstance().getIMKit().setEnableNotification(false);
			} catch (Exception e) {
				e.printStackTrace();
				L.error(e.getMessage());
			}
			//2. 一行代码绑定advice
			AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT,
					MessageConversationListActivity.class);
			
		}
	}
	
	/**
	 * Called once a login or sign-up has stored the token and user id: does for the new user what
	 * onCreate does for a stored one (IM client, saved profile, IM kit), and tells the screens.
	 */
	public static void signedIn(final Context context) {
		AVImClientManager.getInstance().open(GlobalUtil.getUserId(context),
				new ImClientOpenCallback((LLamaApplication) context.getApplicationContext()));
		ApiUserModule.getSelfUserInfo(context, new LLamaNormalCallback<UserCenterSelfResponse, Void>() {
			@Override
			public void onSuccess(UserCenterSelfResponse response, Void none) {
				UserCenterSelf mineInfo = response.getUser();
				// Saving the profile here is what lets onCreate log in from UserInfoDbHelper on
				// the next launch.
				UserInfoDbHelper.getInstance().saveUserInfo(context, mineInfo);
				IMKitManager.getInstance().initIMKit(mineInfo.getUid());
				IMKitManager.getInstance().login(mineInfo.getUid(), mineInfo.getImPwd());
				IMKitManager.getInstance().getIMKit().setEnableNotification(false);
			}

			@Override
			public Class<UserCenterSelfResponse> onResponseEntity() {
				return UserCenterSelfResponse.class;
			}

			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
		});
		// WelcomeActivity finishes itself when it receives this event.
		BusProvider.getBus().post(new UserInfoChangedEvent());
	}

	private void initSecondaryServices(){

	}

	/**
	 * Registers an id and secret pair with PlatformConfig for each of three share platforms.
	 */
	private void initSharePlatforms() {
		String WECHAT_APPID = "YOUR_WECHAT_APP_ID";
		String WECHAT_SECRET = "YOUR_WECHAT_APP_SECRET";
		PlatformConfig.setWeixin(WECHAT_APPID, WECHAT_SECRET);


		String SINA_APPID = "YOUR_SINA_APP_KEY";
		String SINA_SECRET = "YOUR_SINA_APP_SECRET";
		PlatformConfig.setSinaWeibo(SINA_APPID, SINA_SECRET);


		String QQ_APPID = "YOUR_QQ_APP_ID";
		String QQ_SECRET = "YOUR_QQ_APP_KEY";
		PlatformConfig.setQQZone(QQ_APPID, QQ_SECRET);

		// 不使用自定义的分享对话框
		Config.dialog = null;
	}

	private static class ImClientOpenCallback extends AVIMClientCallback {
		final LLamaApplication application;

		ImClientOpenCallback(LLamaApplication application) {
			this.application = application;
		}

		@Override
		public void done(AVIMClient client, AVIMException e) {

		}
	}
}
