/*
 * Second step of changing the bound phone: the user types the new number, requests an SMS code for
 * it, and submits number and code together with the changeToken that step one put in the intent
 * extras. activityType 0 marks the code request and 1 the change; prepareURL maps each to its path
 * and parseResponseData acts on it. On success the new number returned in the Code is saved under
 * the user preferences key mobile, so screens reading that key see it, and the screen closes,
 * which also closes step one through its onActivityResult. A 60-second TimeCount locks the send
 * button after a code is sent.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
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

public class ChangePhoneTwoActivity extends TemplateActivity implements View.OnClickListener {
	
	private Context context;
	private MessageParameter mp = null;
	private TimeCount time;
	private TextView btnGet;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_phone_two);
		MainApplication.getInstance().addActivityOther(this);
		this.context = this;
		initView();
		// Built here but started only in parseResponseData after a code request succeeds, so a
		// failed request leaves the button usable.
		time = new TimeCount(60000, 1000);
	}

	private void initView(){
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle,  "更换绑定的手机号");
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
			Code code = (Code) mp.messageInfo;
			// Saves the number the server returned rather than the typed one, under the same key
			// step one reads.
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "mobile", code.getNewMobile());
			BratanoToastSingle.showToast(context,"更换手机号成功",false);
			finish();
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			// Same path AddPhoneActivity uses for its code request, with the new number sent as
			// mobile.
			return "/login/getRegSmsCode" ; 
		}else if (mp.activityType == 1) {
			return "/user/changeMobileStep2" ; 
		}
		return null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etSend:
			//获取验证码
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etPhone))) {
				BratanoToastSingle.showToast(context, "手机号不能为空", false);
			}else {
				mp = new MessageParameter();
				mp.activityType = 0;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("mobile", getEditText(R.id.etPhone));
				// Unlike step one, no token argument is passed for either request here.
				processThread(mp, new CodeParser(), true);
			}
			
			break;
		case R.id.ivLoginOut:	//下一步
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etPhone))) {
				BratanoToastSingle.showToast(context, "手机号不能为空", false);
			}else if (BratanoStrUtil.isEmpty(getEditText(R.id.etCode))) {
				BratanoToastSingle.showToast(context, "验证码不能为空", false);
			}else {
				mp = new MessageParameter();
				mp.activityType = 1;//下一步
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("newMobile", getEditText(R.id.etPhone));
				mp.stringParams.put("smsCode", getEditText(R.id.etCode));
				// Read from the intent extras set by step one; if the screen was opened without
				// it, getStringExtra yields null and that null goes into the map.
				mp.stringParams.put("changeToken", getIntent().getStringExtra("changeToken"));
				processThread(mp, new CodeParser(), true);
			}
			
			
			break;
		default:
			break;
		}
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
			// Whole seconds by integer division, e.g. 7300 ms remaining shows 7 followed by the
			// second string; onFinish restores the retry text and clickability.
			btnGet.setText(millisUntilFinished / 1000
					+ getText(R.string.second).toString());
			btnGet.setClickable(false);
		}
	}
	
	
}
