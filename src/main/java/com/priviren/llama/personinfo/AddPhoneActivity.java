/*
 * Lets a user bind a phone number. The send button asks for an SMS code for the typed number, and
 * the confirm button sends number, password and code to bind it. Both requests go through
 * processThread on the TemplateActivity base with a CodeParser and are tagged by activityType (1
 * for the code, 0 for binding); prepareURL maps that tag to a server path and parseResponseData
 * picks the follow-up by the same tag. A successful code request starts a 60-second TimeCount that
 * locks the send button, and a successful bind hands the number back to the caller and closes.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;

import org.json.JSONException;

public class AddPhoneActivity extends TemplateActivity implements View.OnClickListener{
	
	private Context context;
	/**
	 * Replaced on every click, so it holds only the latest request; the callbacks read the
	 * MessageParameter passed to them, not this field.
	 */
	private MessageParameter mp = null;
	private TimeCount time;
	private TextView btnGet;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addphone);
		this.context = this;
		initView();
		// 60000 ms in total, one tick per 1000 ms; the timer is only built here and started once a
		// code request succeeds.
		time = new TimeCount(60000, 1000);
	}
	
	
	private void initView(){
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle,  "绑定手机号");
		findViewById(R.id.ivLoginOut).setOnClickListener(this);
		btnGet =(TextView) this.findViewById(R.id.etSend);
		btnGet.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etSend:	//获取验证码
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etPhone))) {
				BratanoToastSingle.showToast(context, "请输入要绑定的手机号", false);
			}else {	
				mp = new MessageParameter();
				mp.activityType = 1;//获取验证码
				mp.stringParams = new HashMap<String, String>();
				// Only the number is sent; the empty check above keeps a blank number from
				// reaching the server.
				mp.stringParams.put("mobile", getEditText(R.id.etPhone));
				processThread(mp, new CodeParser(), false);
			}
			break;
		case R.id.ivLoginOut://绑定手机号
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etPhone))) {
				BratanoToastSingle.showToast(context, "请输入要绑定的手机号", false);
			}else if (BratanoStrUtil.isEmpty(getEditText(R.id.etpwd))) {
				BratanoToastSingle.showToast(context, "请输入登录密码", false);
			}else if(BratanoStrUtil.isEmpty(getEditText(R.id.etCode))){
				BratanoToastSingle.showToast(context, "请输入验证码", false);
			}else {
				mp = new MessageParameter();
				mp.activityType = 0;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("mobile", getEditText(R.id.etPhone));
				mp.stringParams.put("pwd", getEditText(R.id.etpwd));
				mp.stringParams.put("smsCode", getEditText(R.id.etCode));
				// The server path for this tag is /user/bindMobile, chosen in prepareURL.
				processThread(mp, new CodeParser(), true);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 网络或者数据出错等情况调用的方法
	 * 
	 * @param mp
	 *            发送到服务器的调用参数类
	 */
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context,mp.errorInfo,false);	
		
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			BratanoToastSingle.showToast(context,"手机绑定成功",false);
			// Takes the number from the request's own params, not the screen, so the caller gets
			// the number that was actually bound even if the field changed meanwhile; 200 is the
			// result code the caller sees.
			setResult(200, new Intent().putExtra("phone", mp.stringParams.get("mobile")));
			finish();
		}else if (mp.activityType == 1) {
			// The countdown starts only after the server accepts the code request, so a failed
			// request leaves the button clickable for a retry.
			time.start();
			BratanoToastSingle.showToast(context,"获取验证码成功",false);
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		if (mp.activityType == 0) {
			return "/user/bindMobile" ;
		}else if (mp.activityType == 1) {
			return "/login/getRegSmsCode";
		}
		// Any other activityType gets no path.
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// Stops the timer so no further ticks write to btnGet after the screen is gone.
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
			// Whole seconds by integer division, e.g. 42500 ms remaining shows 42 followed by the
			// second string; setClickable(false) on each tick keeps the button locked until
			// onFinish.
			btnGet.setText(millisUntilFinished / 1000
					+ getText(R.string.second).toString());
			btnGet.setClickable(false);
		}
	}
}
