/*
 * Logs a user in by mobile number and password through two chained requests, both run by the
 * template's processThread and told apart by mp.activityType. Type 0 posts the credentials and
 * gets a token, which is saved and then used to fetch the profile as type 1. Type 1 copies the
 * profile fields into the "user" shared preferences, marks the user logged in and moves on to the
 * main screen. prepareURL maps the same type to the request path, so the type set when a request
 * is built decides both its URL and how its response is parsed.
 */
package com.priviren.llama.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priviren.llama.LLamaApplication;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.TokenParser;
import com.priviren.llama.parser.UserInfoParser;
import com.priviren.llama.parser.model.Token;
import com.priviren.llama.parser.model.Userinfo;
import com.priviren.llama.welcom.RegistFirstActivity;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;

import org.json.JSONException;

/**
 * 手机号登录. activityType 0 logs in (/login/mobileLogin), 1 reads the profile (/user/getUserInfo).
 */
public class LoginActivity extends TemplateActivity implements View.OnClickListener {
	/**
	 * Held for the toasts and preference writes done in the callbacks.
	 */
	private Context context;
	/**
	 * Rebuilt for each request; its activityType selects the URL and the parse branch.
	 */
	private MessageParameter mp = null;

	public static void start(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		this.context = this;
		findViewById(R.id.txtLogin).setOnClickListener(this);
		findViewById(R.id.txtRegister).setOnClickListener(this);
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// A failure of either step is shown as a toast with the error text carried in the
		// parameter.
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			Token token = (Token) mp.messageInfo;
			// The token is saved before the profile request, so it is already stored when the
			// second step runs.
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "token", token.getToken());
			getUser(token.getToken());
		} else if (mp.activityType == 1) {
			Userinfo userinfo = (Userinfo) mp.messageInfo;
			// A null profile ends the flow with nothing stored beyond the token and no navigation.
			if (userinfo != null) {
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "loginState", "true");
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "mobile", userinfo.getMobile());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "id", userinfo.getId());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "nick", userinfo.getName());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "preLogo", userinfo.getImg());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "myVideo", userinfo.getMyVideo());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "qqopenid", userinfo.getQqopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weibouid", userinfo.getWeibouid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weixinopenid", userinfo.getWxopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_login_sign", userinfo.getGxqm());
				// Balance and like count are turned into strings by concatenation, like every
				// other value stored here.
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_balance", userinfo.getBalance() + "");
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_zan", userinfo.getZan() + "");
				MainActivity.start(this);
				// Opens the IM client, keeps the profile and closes the welcome screen.
				LLamaApplication.signedIn(this);
				// finish() comes last, after the main screen has started, so back does not return
				// to the login form.
				finish();
			}
		}
	}

	private void getUser(String token) {
		mp = new MessageParameter();
		mp.activityType = 1;
		mp.stringParams = new HashMap<String, String>();
		// The token goes to processThread as an extra argument; stringParams stays empty for this
		// request.
		processThread(mp, new UserInfoParser(), true, token);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Any type other than 0 or 1 yields a null URL.
		return mp.activityType == 0 ? "/login/mobileLogin" : mp.activityType == 1 ? "/user/getUserInfo" : null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtLogin:
			// Both fields must be non-empty; the phone is checked first, so with both empty only
			// the phone prompt shows.
			if (BratanoStrUtil.isEmpty(getEditText(R.id.edtPhone))) {
				BratanoToastSingle.showToast(context, R.string.input_phone, false);
			} else if (BratanoStrUtil.isEmpty(getEditText(R.id.edtPwd))) {
				BratanoToastSingle.showToast(context, R.string.input_pwd, false);
			} else {
				mp = new MessageParameter();
				mp.activityType = 0;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("mobile", getEditText(R.id.edtPhone));
				mp.stringParams.put("pwd", getEditText(R.id.edtPwd));
				processThread(mp, new TokenParser(), true);
			}
			break;
		case R.id.txtRegister:
			startIntentClass(RegistFirstActivity.class);
			break;
		}
	}
}
