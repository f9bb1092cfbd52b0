/*
 * Form for the Alipay account and real name used for withdrawals. It fills both fields from the
 * "user" preferences when an account is stored. Save checks that both fields are filled, then
 * sends them to "/user/updateAlipay" with the stored token through processThread. A successful
 * response returns the two values to the caller with result code 200, writes them back to the
 * preferences and closes the screen.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.util.HashMap;

import org.json.JSONException;

public class WithdrawAddAcountActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private MessageParameter mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_addacount);
		context = WithdrawAddAcountActivity.this;
		initView();
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, "提现信息");
		visibility(R.id.ivsave);
		findViewById(R.id.ivsave).setOnClickListener(this);
		// The fields are filled only when the stored account is non-empty and is not the literal
		// text "null"; the name is copied along with it without a check of its own.
		if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user",
						"user_alipay"))
				&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
						"user", "user_alipay")
						.equals("null")) {
			setText(
					R.id.etZhifubao,
					BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user",
							"user_alipay"));
			setText(
					R.id.etName,
					BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"user",
							"user_alipayRealname"));
		}
	}

	/**
	 * Server errors are shown as a toast of errorInfo after the base handling.
	 */
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Returns result code 200 with extras "account" and "name". The fields are read again
		// after finish(), which works because finish() only schedules closing and does not destroy
		// the views at once.
		if (mp.activityType == 0) {
			Intent intent = new Intent();
			intent.putExtra("account", getEditText(R.id.etZhifubao));
			intent.putExtra("name", getEditText(R.id.etName));
			setResult(200, intent);
			finish();
			BratanoSharedPreferenceUtil.setSharedPreferences(context,
					"user", "user_alipay",
					getEditText(R.id.etZhifubao));
			BratanoSharedPreferenceUtil.setSharedPreferences(context,
					"user",
					"user_alipayRealname",
					getEditText(R.id.etName));
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Only activityType 0 has a URL; any other type gets null.
		return mp.activityType == 0 ? "/user/updateAlipay" : null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivsave:
			// The account is checked before the name, so only the first empty field is reported,
			// and a request is built only when both are filled.
			if (BratanoStrUtil.isEmpty(getEditText(R.id.etZhifubao))) {
				BratanoToastSingle.showToast(context, "支付宝账号不能为空", false);
			} else if (BratanoStrUtil.isEmpty(getEditText(R.id.etName))) {
				BratanoToastSingle.showToast(context, "姓名不能为空", false);
			} else {
				mp = new MessageParameter();
				mp.activityType = 0;
				mp.stringParams = new HashMap<String, String>();
				mp.stringParams.put("alipay", getEditText(R.id.etZhifubao));
				mp.stringParams.put("alipayRealname", getEditText(R.id.etName));
				processThread(mp, new CodeParser(), false, BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
			}
			break;
		}
	}
}
