/*
 * Changes the user's password. The old and new password fields must both be non-empty before a
 * request with activityType 0 is sent. prepareURL maps that activityType to the change-password
 * endpoint. A success response shows a toast and closes the screen, and an error shows the
 * server's errorInfo.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;

import org.json.JSONException;

// 修改密码
public class ModifyPwdActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private MessageParameter mp = null;
	/**
	 * Read on each tap of the submit button, which has the ivLoginOut id.
	 */
	private String newPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		this.context = ModifyPwdActivity.this;
		initView();
	}

	private void initView() {
		// 点击退出界面
		backActivity(findViewById(R.id.ivBack));
		// 设置界面Title的内容
		setText(R.id.tvTitle, R.string.modify_pwd);
		// 设置监听
		findViewById(R.id.ivLoginOut).setOnClickListener(this);
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		// Runs the base error handling first, then shows the message the server returned.
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			BratanoToastSingle.showToast(context, "密码修改成功", false);
			finish();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		if (mp.activityType == 0) {
			url = "/user/changePwd";
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoginOut:
			// The old password is checked first, so with both fields empty only the old-password
			// prompt appears.
			newPwd = getEditText(R.id.tvNewSecret);
			if (BratanoStrUtil.isEmpty(getEditText(R.id.tvOldSecret))) {
				BratanoToastSingle.showToast(context, "请先输入密码", false);
				return;
			} else if (BratanoStrUtil.isEmpty(newPwd)) {
				BratanoToastSingle.showToast(context, "请输入新密码", false);
				return;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			mp.stringParams = new HashMap<>();
			mp.stringParams.put("oldPwd", getEditText(R.id.tvOldSecret));
			mp.stringParams.put("newPwd", newPwd);
			// Uses the overload without a token argument, unlike the other screens here;
			// CodeParser parses the reply.
			processThread(mp, new CodeParser(), true);
			break;
		}
	}
}
