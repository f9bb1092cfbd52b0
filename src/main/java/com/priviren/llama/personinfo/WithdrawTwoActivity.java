/*
 * Collects what is needed to request a withdrawal to an Alipay account. The phone number and
 * account are read from the "user" shared preferences in onCreate, or returned later by the
 * add-account and phone screens; they are held in fields and shown in the layout. The withdraw
 * button checks those fields, then sends the amount from the "withMoney" extra in whole
 * hundredths, plus the account and name, through processThread. prepareURL maps that request to
 * its path, and parseResponseData stores the returned balance and reveals a panel whose tap closes
 * the screen.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.model.Code;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONException;

public class WithdrawTwoActivity extends TemplateActivity implements View.OnClickListener {
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private MessageParameter mp = null;
	private String alipay, alipayRealname;
	private String phone;
	/**
	 * Chooses which screen a tap on the phone row opens: the add-phone screen when 0, the
	 * change-phone screen when 1.
	 */
	private int flag = 0;//0 是什么都没有 ，  1 是有手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_two);
		context = this;
		initView();
		// The literal string "null" counts as no value, so a stored "null" leaves phone unset and
		// the withdraw check later rejects the request.
		if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "mobile"))
				&& !BratanoSharedPreferenceUtil.getSharedPreferences(context,
						"user", "mobile").equals("null")) {
			phone = BratanoSharedPreferenceUtil.getSharedPreferences(context,
					"user", "mobile");
			setText(R.id.etPhone, "手机号：" + phone);
			gone(R.id.etNotPhone);
			visibility(R.id.etPhone);
			flag = 1;
		} else {
			gone(R.id.etPhone);
			visibility(R.id.etNotPhone);
			flag = 0;
		}
		// With no stored account, alipay and alipayRealname stay null and only the add-account row
		// is shown; otherwise the filled row rllyStack2 shows the stored values.
		if (BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "user_alipay"))||BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "user_alipay").equals("null")) {
			visibility(R.id.rllyStack);
		} else {
			alipay = BratanoSharedPreferenceUtil.getSharedPreferences(context,
					"user", "user_alipay");
			alipayRealname = BratanoSharedPreferenceUtil.getSharedPreferences(
					context, "user", "user_alipayRealname");
			setText(R.id.etZhifubao2, "支付宝账户：" + alipay);
			setText(R.id.etZhifubaoName2, "账户名：" + alipayRealname);
			visibility(R.id.rllyStack2);
		}
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, "提现信息");
		findViewById(R.id.rllyStack).setOnClickListener(this);
		findViewById(R.id.rllyPhone).setOnClickListener(this);
		findViewById(R.id.rlly).setOnClickListener(this);
		findViewById(R.id.rllyStack2).setOnClickListener(this);
		findViewById(R.id.btnWithdraw).setOnClickListener(this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userhead)
				.showImageForEmptyUri(R.drawable.userhead)
				.showImageOnFail(R.drawable.userhead)
				.displayer(new RoundedBitmapDisplayer(10)).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// The shared loader is initialised here, before the avatar request below uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader.displayImage(BratanoSharedPreferenceUtil
				.getSharedPreferences(context, "user", "preLogo"),
				(ImageView) findViewById(R.id.ivHead), options);
		// The same extra is parsed again as a number on withdraw, so it must hold a decimal
		// string.
		setText(R.id.tvYue, "¥" + getIntent().getStringExtra("withMoney"));
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	};

	protected void parseResponseData(final MessageParameter mp)
			throws JSONException {
		// Only request type 0, the withdrawal, is handled; showing rlly lets the user dismiss the
		// screen with one tap.
		if (mp.activityType == 0) {
			Code code = (Code) mp.messageInfo;
			visibility(R.id.rlly);
			BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
					"user_balance", code.getBalance() + "");
		}

	};

	@Override
	protected String prepareURL(MessageParameter p) throws Exception {
		if (p.activityType == 0) {
			// Type 0 is the withdrawal request built in onClick; any other type gets no URL.
			return "/user/withdrawToAlipay";
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlly:
			gone(R.id.rlly);
			finish();
			break;
		case R.id.rllyStack:
		case R.id.rllyStack2:
			startActivityForResult(new Intent(this,
					WithdrawAddAcountActivity.class), 1);
			break;
		case R.id.rllyPhone:
			// The two request codes tell onActivityResult whether to take the new phone from the
			// result intent or to reread it from preferences.
			if (flag == 0) {
				startActivityForResult(new Intent(this,
						AddPhoneActivity.class), 2);
			} else if(flag==1){
				startActivityForResult(new Intent(this,
						ChangePhoneOneActivity.class), 300);
			}
			break;
		case R.id.btnWithdraw:
			// The checks run in order, and the first missing value shows its toast and breaks out
			// without sending anything.
			if (BratanoStrUtil.isEmpty(alipay)) {
				BratanoToastSingle.showToast(context, "支付宝账号不能为空", false);
				break;
			}
			if (BratanoStrUtil.isEmpty(alipayRealname)) {
				BratanoToastSingle.showToast(context, "姓名不能为空", false);
				break;
			}
			if (BratanoStrUtil.isEmpty(phone)) {
				BratanoToastSingle.showToast(context, "手机号不能为空", false);
				break;
			}
			mp = new MessageParameter();
			mp.activityType = 0;
			mp.stringParams = new HashMap<String, String>();
			// Converts yuan to whole hundredths with truncation: "12.345" parses to 12.345,
			// becomes BigDecimal 12.345, moves to 1234.5, is cut down to 1234 and is sent as
			// "1234". A non-numeric extra throws NumberFormatException.
			mp.stringParams.put("amount", new BigDecimal(Double.toString(Double.parseDouble(getIntent()
					.getStringExtra("withMoney")))).movePointRight(2).setScale(0, RoundingMode.DOWN).intValue() + "");
			mp.stringParams.put("alipay", alipay);
			mp.stringParams.put("alipayRealname", alipayRealname);
			// The stored login token is passed along with the request.
			processThread(
					mp,
					new CodeParser(),
					false,
					BratanoSharedPreferenceUtil.getSharedPreferences(
							WithdrawTwoActivity.this, "user", "token"));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 200 from the add-account screen replaces the fields, so the next withdraw
		// sends the new account and name.
		if (requestCode == 1 && resultCode == 200) {
			alipay = data.getStringExtra("account");
			alipayRealname = data.getStringExtra("name");
			setText(R.id.etZhifubao2, "支付宝账户：" + data.getStringExtra("account"));
			setText(R.id.etZhifubaoName2, "账户名：" + data.getStringExtra("name"));
			visibility(R.id.rllyStack2);
			gone(R.id.rllyStack);
		} else if (requestCode == 2 && resultCode == 200) {
			phone = data.getStringExtra("phone");
			setText(R.id.etPhone, "手机号" + phone);
			gone(R.id.etNotPhone);
			visibility(R.id.etPhone);
			flag = 1;
		}else if (requestCode == 300) {
			phone = BratanoSharedPreferenceUtil.getSharedPreferences(context,
					"user", "mobile");
			setText(R.id.etPhone, "手机号：" + phone);
			gone(R.id.etNotPhone);
			visibility(R.id.etPhone);
			flag = 1;
		}
	}
}
