/*
 * Runs the registration screen, where a user signs up with a mobile number, a password and an SMS
 * code, or signs in through the QQ, WeChat or Sina authorization of the social SDK. Each server
 * call builds a MessageParameter into the shared field mp and hands it to the inherited
 * processThread. Its activityType chooses both the endpoint in prepareURL and the branch taken in
 * parseResponseData. A successful code request starts a 60-second countdown on the send button.
 * Registration saves the returned token and opens RegisterThirdActivity. Third-party login saves
 * its token and calls getUser, whose profile reply (type 2) is written to the "user" preferences
 * before navigation.
 */
package com.priviren.llama.welcom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priviren.llama.LLamaApplication;
import com.priviren.llama.MainActivity;
import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.TokenParser;
import com.priviren.llama.parser.UserInfoParser;
import com.priviren.llama.parser.model.Token;
import com.priviren.llama.parser.model.Userinfo;
import com.priviren.llama.personinfo.ProtocolActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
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

/**
 * 注册
 * 
 */
public class RegistFirstActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	/**
	 * One social SDK service shared by authorization, platform-info lookup, revocation and the SSO
	 * callback in onActivityResult, so all of them use the same configured handlers.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share"); 
	/**
	 * Holds the most recent request and is replaced before every processThread call; its
	 * activityType (0, 1, 2, 4, 5 or 6) links prepareURL to parseResponseData.
	 */
	private MessageParameter mp = null;
	private TimeCount time;
	private TextView btnGet;
	/**
	 * Set only when WEIXIN authorization completes, and read later when the type 6 login request
	 * is built, because that request takes its token from the authorization bundle rather than the
	 * platform-info map.
	 */
	private String access_token;

	public static void start(Context context) {
		context.startActivity(new Intent(context, RegistFirstActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		
		// Registering here lets MainApplication.exit() close this screen together with the other
		// registered activities once login finishes.
		MainApplication.getInstance().addActivity(this);
		this.context = this;
		initView();
		
		// 60000 ms in total with a 1000 ms tick, so the button counts down from 59 seconds; the
		// timer starts only after a code request succeeds.
		time = new TimeCount(60000, 1000);//构造CountDownTimer对象
		
		// 添加QQ、QQ空间
        addQQQZonePlatform();
        // 添加微信
        addWXPlatform();
	}

	private void initView(){
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, "注册");
		findViewById(R.id.tvSure).setOnClickListener(this);
		findViewById(R.id.ivXinLang).setOnClickListener(this);
		findViewById(R.id.ivWechat).setOnClickListener(this);
		findViewById(R.id.ivQQ).setOnClickListener(this);
		findViewById(R.id.tvDetailTwo).setOnClickListener(this);
		// Kept as a field because TimeCount rewrites its text and toggles its clickability.
		btnGet = (TextView)findViewById(R.id.tvSend);
		btnGet.setOnClickListener(this);
	}
	
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}
	
	@Override
	protected void parseResponseData(MessageParameter mp)throws JSONException {
		// Type 0 means the SMS code was sent, so the countdown starts and the button is locked
		// until onFinish.
		if(mp.activityType == 0){
			time.start();
			Object messageInfo = mp.messageInfo;
			BratanoToastSingle.showToast(context, "验证码发送成功", false);
		}else if (mp.activityType == 1) {
			Token token = (Token)mp.messageInfo;
			BratanoToastSingle.showToast(context, "恭喜您，注册成功", false);
			// The token goes into the "user" preferences under "token" before the next
			// registration step opens, so later screens can read it.
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "token", token.getToken());
			startIntentClass(RegisterThirdActivity.class);
		}else if(mp.activityType == 2){
			Userinfo userinfo = (Userinfo)mp.messageInfo;
			if(userinfo != null){
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "loginState", "true");//登陆状态标识
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "mobile", userinfo.getMobile());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "id", userinfo.getId());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "nick", userinfo.getName());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "preLogo", userinfo.getImg());		//成功接口上返回的头像
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "myVideo", userinfo.getMyVideo());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "qqopenid", userinfo.getQqopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weibouid", userinfo.getWeibouid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weixinopenid", userinfo.getWxopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_login_sign", userinfo.getGxqm());
				// Numeric fields are stored as strings by concatenating with an empty string; for
				// example, a balance of 5 is stored as "5".
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_balance", userinfo.getBalance() + "");
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_zan", userinfo.getZan() + "");
				
				// A profile with no avatar goes on to finish registration (which signs in at its
				// end). Otherwise the main screen is started before the registered activities are
				// closed by exit().
				if(BratanoStrUtil.isEmpty(userinfo.getImg())){
					startIntentClass(RegisterThirdActivity.class);
				}else{
					LLamaApplication.signedIn(this);
					startActivity(new Intent(this,MainActivity.class));
					MainApplication.getInstance().exit();
				}
			}
		}else if(mp.activityType == 4 || mp.activityType == 5 || mp.activityType == 6){
			Token token = (Token)mp.messageInfo;
			if(token != null){
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "token", token.getToken());
				getUser(token.getToken());
			}
		}
	}
	
	/**
	 * Requests the profile with empty string parameters, passing the token as the extra
	 * processThread argument; the reply arrives as type 2.
	 */
	private void getUser(String token) {
		mp = new MessageParameter();
		mp.activityType = 2;
		mp.stringParams = new HashMap<String, String>();
		processThread(mp, new UserInfoParser(), true,token);
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Maps the request type to an endpoint; for example, 5 gives "/login/qqLogin", and any
		// type not listed gives null.
		return mp.activityType == 0 ? "/login/getRegSmsCode" : mp.activityType == 1 ? "/login/mobileReg" : 
			mp.activityType == 2 ? "/user/getUserInfo" : 
			mp.activityType == 4 ? "/login/weiboLogin" : mp.activityType == 5 ? "/login/qqLogin" : 
			mp.activityType == 6 ? "/login/weixinLogin" : null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSend://发验证码
			// Registration checks run in a fixed order (phone, password, password length, code),
			// and only the first failing check is shown as a toast.
			if(BratanoStrUtil.isEmpty(getEditText(R.id.tvLogin))){
				BratanoToastSingle.showToast(context, R.string.input_phone, false);
			}else{
				mp = new MessageParameter();
				mp.activityType = 0;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("mobile", getEditText(R.id.tvLogin));
				processThread(mp, new CodeParser(), false);
			}
			
			break;
		case R.id.tvSure://注册
			if(BratanoStrUtil.isEmpty(getEditText(R.id.tvLogin))){
				BratanoToastSingle.showToast(context, R.string.input_phone, false);
			}else if(BratanoStrUtil.isEmpty(getEditText(R.id.tvSecret))){
				BratanoToastSingle.showToast(context, R.string.input_pwd, false);
			}else if(getEditText(R.id.tvSecret).length()<6 || getEditText(R.id.tvSecret).length()>16){
				BratanoToastSingle.showToast(context, R.string.pwd_length, false);
			}else if(BratanoStrUtil.isEmpty(getEditText(R.id.tvCode))){
				BratanoToastSingle.showToast(context, R.string.input_code, false);
			}else{
				mp = new MessageParameter();
				mp.activityType = 1;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("mobile", getEditText(R.id.tvLogin));
				mp.stringParams.put("pwd", getEditText(R.id.tvSecret));
				mp.stringParams.put("smsCode", getEditText(R.id.tvCode));
				processThread(mp, new TokenParser(), true);
			}
			break;
		case R.id.ivXinLang://新浪登陆
			login(SHARE_MEDIA.SINA);
			break;
		case R.id.ivWechat://微信登陆
			login(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.ivQQ://QQ登陆
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.tvDetailTwo://用户协议
			startIntentClass(ProtocolActivity.class);
			break;
		default:
			break;
		}
		
	}

	 /**
     * @功能描述 : 授权。如果授权成功，则获取用户信息</br>
     * @param platform
     */
	private void login(final SHARE_MEDIA platform) {
        // Authorization continues to getUserInfo only when the result bundle carries a non-empty
        // uid; an error, a cancel or an empty uid ends with a toast.
        mController.doOauthVerify(RegistFirstActivity.this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(RegistFirstActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(RegistFirstActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                /**sdk授权完成**/
            	String uid = value.getString("uid");
            	if (!TextUtils.isEmpty(uid)) {
                    if (platform == SHARE_MEDIA.WEIXIN) {
                    	access_token = value.getString("access_token");
                    }
                    getUserInfo(platform);
                } else {
                    Toast.makeText(RegistFirstActivity.this, "授权失败...", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(RegistFirstActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getUserInfo(final SHARE_MEDIA platform) {
        mController.getPlatformInfo(RegistFirstActivity.this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
            	if(info != null){
            		// Each platform maps to its own login type: SINA sends uid, QQ sends openid,
            		// and both send the access_token from the map. A key missing from info is sent
            		// as the string "null" because of the concatenation. A null map or any other
            		// platform sends nothing.
            		if(platform == SHARE_MEDIA.SINA){
            			mp = new MessageParameter();
            			mp.activityType = 4;
    					mp.stringParams = new HashMap<String, String>();
    					mp.stringParams.put("uid", info.get("uid") + "");
    					mp.stringParams.put("access_token", info.get("access_token") + "");
    					processThread(mp, new TokenParser(), true);
    				}else if(platform == SHARE_MEDIA.WEIXIN){
    					mp = new MessageParameter();
    					mp.activityType = 6;
    					mp.stringParams = new HashMap<String, String>();
    					mp.stringParams.put("openid",info.get("openid")+"");
    					mp.stringParams.put("access_token", access_token);
    					processThread(mp, new TokenParser(), true);
    				}else if(platform == SHARE_MEDIA.QQ){
    					mp = new MessageParameter();
						mp.activityType = 5;
						mp.stringParams = new HashMap<String, String>();
						mp.stringParams.put("openid", info.get("openid") + "");
						mp.stringParams.put("access_token", info.get("access_token") + "");
						processThread(mp, new TokenParser(), true);
					}
            	}
            	
            }
        });
    }
	
    /**
     * Revokes the platform's authorization and shows a toast; any status other than 200 is
     * reported as a failure together with its code.
     */
    private void logout(final SHARE_MEDIA platform) {
        mController.deleteOauth(RegistFirstActivity.this, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }
            @Override
            public void onComplete(int status, SocializeEntity so) {
                String showText = "解除" + platform.toString() + "平台授权成功";
                if (status != 200) {
                    showText = "解除" + platform.toString() + "平台授权失败[" + status + "]";
                }
                Toast.makeText(RegistFirstActivity.this, showText, Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to whatever SSO handler the SDK config returns for
        // resultCode; when none is returned, nothing is forwarded.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode);
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * @功能描述 : 添加QQ、QQ空间平台</br>
     */
    private void addQQQZonePlatform() {
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(RegistFirstActivity.this, appId, appKey);
        qqSsoHandler.setTargetUrl("http://www.umeng.com");
        qqSsoHandler.addToSocialSDK();

        // 添加QQ空间的SSO授权支持
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(RegistFirstActivity.this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加微信平台分享</br>
     */
    private void addWXPlatform() {
    	String wxAppId = "YOUR_WX_APP_ID";
    	String wxAppSecret = "YOUR_WX_APP_SECRET";
         // 添加微信平台
         UMWXHandler wxHandler = new UMWXHandler(RegistFirstActivity.this,wxAppId,wxAppSecret);
         wxHandler.addToSocialSDK();
         // 支持微信朋友圈
         UMWXHandler wxCircleHandler = new UMWXHandler(RegistFirstActivity.this,wxAppId,wxAppSecret);
         wxCircleHandler.setToCircle(true);
         wxCircleHandler.addToSocialSDK();
    }
	
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick and onFinish from updating the button after the screen
		// is destroyed.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * An inner, non-static class so that its callbacks can reach btnGet and the activity's
	 * getText.
	 */
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);//第一个参数表示总时间，第二个参数表示间隔时间。
		}

		@Override
		public void onFinish() {
			// Restores the resend label and makes the button clickable again.
			btnGet.setText(R.string.register_getocdeagain);
			btnGet.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the remainder, so 59999 ms left shows 59 followed by the
			// localized "second" text.
			btnGet.setText(millisUntilFinished /1000 + getText(R.string.second).toString());
			btnGet.setClickable(false);
		}
	}
}
