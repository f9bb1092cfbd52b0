/*
 * Settings screen that shows the app version and the size of an app data folder on external
 * storage, and sends taps to the security and protocol screens, a market rating page, an update
 * check, cache clearing and logout. Cache clearing shows a progress dialog, deletes the folder on
 * a worker thread and posts a result code to the main-thread handler, which dismisses the dialog
 * and reports the outcome. Logout revokes each third-party login whose id is stored in the "user"
 * preferences, then wipes those preferences, opens the login screen and closes the main screen.
 */
package com.priviren.llama.personinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.activity.login.LoginActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.bratano.develop.util.BratanoFileUtil;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.io.File;

import org.json.JSONException;

public class SettingActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	/**
	 * Social service instance; only logout uses it, to delete the stored authorization for a
	 * platform.
	 */
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Created in the cache-clearing branch of onClick just before the worker thread starts, and
	 * dismissed by the handler when the worker reports back.
	 */
	private ProgressDialog pd = null;
	/**
	 * Folder treated as the cache: initView shows its size and the cache row deletes it.
	 */
	private final String PATH = Environment.getExternalStorageDirectory()
			.toString() + "/Android/data/com.priviren.llama";
	/**
	 * Runs on the main thread, so the deletion worker reaches the UI only through here: what 1
	 * means deletion succeeded and the size label is reset to "0B", what 2 means it failed, and
	 * any other code only dismisses the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pd.dismiss();
			switch (msg.what) {
			case 1:
				setText(R.id.ivStackNext, "0B");
				BratanoToastSingle.showToast(context, "缓存已清除", false);
				break;
			case 2:
				BratanoToastSingle.showToast(context, R.string.fail_cache, false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		context = SettingActivity.this;
		initView();
	}

	/**
	 * Shows the current cache size computed from PATH and the version label, and registers this
	 * activity as the click listener for the six rows and buttons handled in onClick.
	 */
	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, R.string.setting);
		setText(R.id.ivStackNext, BratanoFileUtil.getAutoFileOrFilesSize(PATH));
		findViewById(R.id.rllySafe).setOnClickListener(this);
		findViewById(R.id.rllyProtocol).setOnClickListener(this);
		findViewById(R.id.rllyEvaluate).setOnClickListener(this);
		findViewById(R.id.rllyUpdate).setOnClickListener(this);
		findViewById(R.id.rllyStack).setOnClickListener(this);
		findViewById(R.id.ivLoginOut).setOnClickListener(this);
		setText(R.id.ivUpdateNext, getVersion());
	}

	/**
	 * Reads versionName from the package manager and prefixes "V", so "1.2.0" becomes "V1.2.0"; if
	 * the lookup throws, the trace is printed and an empty string is returned, leaving the label
	 * blank.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = "V" + info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * This screen makes no network request, so there is nothing to parse and no URL to build.
	 */
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivLoginOut:
			// Each provider is revoked only when its stored id is non-empty and is not the literal
			// text "null".
			if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
					.getSharedPreferences(context, "user",
							"weibouid"))
					&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user",
							"weibouid").equals("null")) {

				logout(SHARE_MEDIA.SINA);
			}
			if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
					.getSharedPreferences(context, "user",
							"weixinopenid"))
					&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user",
							"weixinopenid").equals("null")) {
				logout(SHARE_MEDIA.WEIXIN);
			}
			if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
					.getSharedPreferences(context, "user",
							"qqopenid"))
					&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user",
							"qqopenid").equals("null")) {
				logout(SHARE_MEDIA.QQ);
			}
			// The preferences are cleared only after the three checks, because those checks read
			// the ids from this same "user" store.
			BratanoSharedPreferenceUtil.clearSharedPreferences(context, "user");
			startIntentClass(LoginActivity.class);
			MainApplication.getInstance().exitMain();
			finish();
			break;
		case R.id.rllySafe:
			startIntentClass(SafeActivity.class);
			break;
		case R.id.rllyProtocol:
			startIntentClass(ProtocolActivity.class);
			break;
		case R.id.rllyEvaluate:
			try {
				String appPkg = "com.priviren.llama";
				String marketPkg = "com.wandoujia.phoenix2";
				// Builds a market details link for the package and limits it to one store app; if
				// no activity can handle it, startActivity throws, the catch only logs it, and the
				// tap has no visible effect.
				if (!TextUtils.isEmpty(appPkg)) {
					Uri uri = Uri.parse("market://details?id=" + appPkg);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (!TextUtils.isEmpty(marketPkg)) {
						intent.setPackage(marketPkg);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.rllyUpdate:
			// Auto popup is turned off so the result goes to updateListener, which chooses between
			// showing the update dialog and a toast; delta updates are off, so a full package is
			// offered.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(updateListener);
			UmengUpdateAgent.setDeltaUpdate(false);
			UmengUpdateAgent.update(this);
			break;
		case R.id.rllyStack:
			pd = new ProgressDialog(context);
			pd.setMessage(getString(R.string.wait));
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// Deletion runs off the main thread; its result reaches the UI only through
			// handler.sendMessage.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = new Message();
					File file = new File(PATH);
					if (BratanoFileUtil.delete(file)) {
						msg.what = 1;
					} else {
						msg.what = 2;
					}
					handler.sendMessage(msg);
				}
			}).start();
			break;
		}
	}

	// umeng更新
	UmengUpdateListener updateListener = new UmengUpdateListener() {
		@Override
		public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
			// A status other than 0 to 3 produces no dialog and no toast.
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(context, updateInfo);
				break;
			case 1: // has no update
				BratanoToastSingle.showToast(context, R.string.no_update, false);
				break;
			case 2: // none wifi
				BratanoToastSingle.showToast(context,
						R.string.check_update_condition, false);
				break;
			case 3: // time out
				BratanoToastSingle.showToast(context, R.string.overtime, false);
				break;
			}
		}
	};

	/**
	 * Asks the social service to delete the stored authorization for the platform. Both callbacks
	 * are empty, so the outcome is neither awaited nor checked, and onClick goes on to clear the
	 * preferences at once.
	 */
	private void logout(SHARE_MEDIA platform) {
		mController.deleteOauth(SettingActivity.this, platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
					}
				});
	}
}
