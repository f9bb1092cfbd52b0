/*
 * First step of changing the bound phone: shows the stored number, sends an SMS code for the
 * account, then checks the typed password and code. Both requests pass the stored token from the
 * user preferences to processThread with a CodeParser; activityType 0 is the code request and 1
 * the check, and prepareURL and parseResponseData branch on that same value. A passed check yields
 * a Code whose changeToken is handed to ChangePhoneTwoActivity under request code 100, and when
 * that screen returns this one finishes too. The TimeCount timer locks the send button for 60
 * seconds after a code is sent.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.model.Code;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;

import org.json.JSONException;

public class ChangePhoneOneActivity extends TemplateActivity implements View.OnClickListener {
	
	private Context context;
	private MessageParameter mp = null;
	private TimeCount time;
	private TextView btnGet;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_phone_one);
		// Registers this screen with the application object, as ChangePhoneTwoActivity does too.
		MainApplication.getInstance().addActivityOther(this);
		this.context = this;
		initView();
		time = new TimeCount(60000, 1000);
	}

	private void initView(){
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle,  "更换绑定的手机号");
		// Shows the number saved under key mobile in the user preferences; ChangePhoneTwoActivity
		// writes the new number to the same key on success.
		setText(R.id.tv2,  BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "mobile"));
		findViewById(R.id.etSend).setOnClickListener(this);
		findViewById(R.id.ivLoginOut).setOnClickListener(this);
		btnGet =(TextView) this.findViewById(R.id.etSend);
		
	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context,mp.errorInfo,false);	
		
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			time.start();
			BratanoToastSingle.showToast(context,"发送验证码成功",false);
		}else if (mp.activityType == 1) {
			// The cast relies on messageInfo having been filled by the CodeParser given with the
			// request in onClick.
			Code code = (Code) mp.messageInfo;
			Bundle bundle = new Bundle();
			bundle.putString("changeToken", code.getChangeToken());
			// The changeToken is the only value carried over; step two sends it back with the new
			// number.
			startIntentBundleForResult(bundle, ChangePhoneTwoActivity.class,100);
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		
		if (mp.activityType == 0) {
			return "/user/getCurrentSms";
		}else if (mp.activityType == 1) {
			return "/user/changeMobileStep1" ; 
		}
		return null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Puts no parameters in the map; the request carries only the stored token, so this case
		// needs no input check.
		case R.id.etSend:
			//获取验证码
			mp = new MessageParameter();
			mp.activityType = 0;
			mp.stringParams = new HashMap<String, String>();
			processThread(mp, new CodeParser(), true,BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "token"));
			break;
		case R.id.ivLoginOut:	//下一步
			// The etPhone field is read as the password and sent as pwd, which is why its
			// empty-field message speaks of the password.
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etPhone))) {
				BratanoToastSingle.showToast(context, "密码不能为空", false);
			}else if (BratanoStrUtil.isEmpty(getEditText(R.id.etCode))) {
				BratanoToastSingle.showToast(context, "验证码不能为空", false);
			}else {
				mp = new MessageParameter();
				mp.activityType = 1;//下一步
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("pwd", getEditText(R.id.etPhone));
				mp.stringParams.put("smsCode", getEditText(R.id.etCode));
				processThread(mp, new CodeParser(), true,BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "token"));
			}
			
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes whatever the request or result code, so leaving step two by any route also
		// closes this step.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer so no ticks write to btnGet after the screen is gone.
		time.cancel();
		super.onDestroy();
	}
	
	//计时器
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			btnGet.setText(R.string.register_getocdeagain);
			btnGet.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			// Whole seconds by integer division, e.g. 15900 ms remaining shows 15 followed by the
			// second string; each tick keeps the button unclickable until onFinish.
			btnGet.setText(millisUntilFinished / 1000
					+ getText(R.string.second).toString());
			btnGet.setClickable(false);
		}
	}
	
	
}
