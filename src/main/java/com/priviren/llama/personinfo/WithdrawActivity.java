/*
 * Withdrawal screen that shows the user's avatar and balance from the "user" preferences, lists
 * past trades, and checks the typed amount before opening the second withdrawal step. initData
 * builds a request with activityType 0 and hands it to processThread with the stored token.
 * prepareURL maps that type to "/user/getTradeList", and parseResponseData refills the shared
 * tradList behind the adapter. When the second step returns with request code 100, the balance
 * label is redrawn and the trade list is fetched again.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.TradListAdapter;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.TradListParser;
import com.priviren.llama.parser.model.TradePOD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;
import com.bratano.develop.view.BratanoPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class WithdrawActivity extends TemplateActivity implements
		View.OnClickListener {
	private Context context;
	private BratanoPullListView listView;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private TradListAdapter tradAdapter;
	/**
	 * Backing list handed to the adapter in initView; parseResponseData changes it in place, so
	 * the adapter shows the new rows after notifyDataSetChanged.
	 */
	private List<TradePOD> tradList = new ArrayList<TradePOD>();
	private MessageParameter mp = null;
	/**
	 * Only one page is ever requested: page 0 with size 2000, and pull-to-load and pull-to-refresh
	 * are both disabled.
	 */
	private int pageNumber = 0;
	private int pageSize = 2000;
	private EditText et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw);
		context = WithdrawActivity.this;
		initView();
		initData();
	}

	private void initData() {
		mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("pageNumber", pageNumber + "");
		mp.stringParams.put("pageSize", pageSize + "");
		// A new request object is built on each call, so a reload after returning from the second
		// step sends the same page parameters again.
		processThread(mp, new TradListParser(), true, BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, R.string.account_take);
		findViewById(R.id.btnWithdraw).setOnClickListener(this);
		findViewById(R.id.rllyStack).setOnClickListener(this);
		listView = (BratanoPullListView) findViewById(R.id.lvActionMovie);
		tradAdapter = new TradListAdapter(tradList, context);
		listView.setAdapter(tradAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		// Called again from parseResponseData after rows arrive.
		resetListViewHeight(listView);

		options = new DisplayImageOptions.Builder()
				// 設置圖片在下載期間顯示的圖片
				.showStubImage(R.drawable.userhead)
				.showImageForEmptyUri(R.drawable.userhead)
				// 設置圖片加載/解碼過程中錯誤時候顯示的圖片
				.showImageOnFail(R.drawable.userhead)
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		imageLoader
				.displayImage(
						BratanoSharedPreferenceUtil.getSharedPreferences(
								context, "user",
								"preLogo"),
						((ImageView) findViewById(R.id.ivHead)), options);
		// The stored balance is divided by 100 for display: a stored "12345" shows "¥123.45" and
		// "10000" shows "¥100.0", because a double is concatenated as is.
		setText(
				R.id.tvYue,
				"¥"
						+ Double.parseDouble(BratanoSharedPreferenceUtil
								.getSharedPreferences(context,
										"user",
										"user_balance"))
						/ 100);

		et = (EditText) findViewById(R.id.etMoney);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text and a lone "." are skipped because they don't parse; otherwise 100 or
				// more gives the yellow selector with dark text, and anything less gives a gray
				// background with white text.
				if (s != null && !s.toString().equals("") && !s.toString().equals(".")) {
					if (Double.parseDouble(s.toString()) >= 100) {
						setBackground(R.id.btnWithdraw, R.drawable.yellow_selector);
						((TextView)findViewById(R.id.btnWithdraw)).setTextColor(getResources().getColor(R.color.black_top));
					} else {
						findViewById(R.id.btnWithdraw).setBackgroundColor(
								getResources().getColor(R.color.gray_back_btn));
						((TextView)findViewById(R.id.btnWithdraw)).setTextColor(getResources().getColor(R.color.white));
					}
				}
				// Keeps at most two decimals: "12.345" has 6 - 1 - 2 = 3 digits after the point,
				// so it is cut at index 2 + 3 to "12.34" and the cursor moves to the end. setText
				// fires this listener again with the shortened text.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						et.setText(s);
						et.setSelection(s.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the point; substring(0) is the
				// whole string.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et.setText(s);
					et.setSelection(2);
				}

				// A leading zero must be followed by a point, so "05" is cut back to "0" while
				// "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						et.setText(s.subSequence(0, 1));
						et.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Only activityType 0 is handled; the list is replaced in full, and the adapter refresh
		// and height reset run only when at least one trade arrived.
		if (mp.activityType == 0) {
			tradList.clear();
			tradList.addAll((List<TradePOD>) mp.messageInfo);
			if (tradList != null && tradList.size() > 0) {
				tradAdapter.notifyDataSetChanged();
				resetListViewHeight(listView);
			}
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return mp.activityType == 0 ? "/user/getTradeList" : null;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnWithdraw:
			// Checks run in order: empty input, amount under 100, then stored balance under 10000,
			// which is 100 in the units the label shows. Only when all pass is the typed text sent
			// as "withMoney" to the second step with request code 100.
			if (BratanoStrUtil.isEmpty(getEditText(et))) {
				BratanoToastSingle.showToast(context, "请输入提现金额", false);
			} else if (Double.parseDouble(getEditText(et)) < 100) {
				BratanoToastSingle.showToast(context, "提现金额不得小于100", false);
			} else if (Double
					.parseDouble(BratanoSharedPreferenceUtil
							.getSharedPreferences(context,
									"user",
									"user_balance")) < 10000) {
				BratanoToastSingle.showToast(context, "可用余额不足100", false);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("withMoney", getEditText(et));
				Intent mIntent = new Intent(this, WithdrawTwoActivity.class);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 100, bundle);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 用户余额金额
		if (requestCode == 100) {
			setText(
					R.id.tvYue,
					"¥"
							+ Double.parseDouble(BratanoSharedPreferenceUtil
									.getSharedPreferences(context,
											"user",
											"user_balance"))
							/ 100);
			initData();
		}
	}
}
