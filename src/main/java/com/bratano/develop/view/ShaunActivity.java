/*
 * Base FragmentActivity that bundles helper methods for subclasses: view visibility, text, colour
 * and background setters addressed by View or by id, and launchers that build explicit intents on
 * the stored context. It also offers dial, SMS and browser intents, hides the soft keyboard on a
 * touch-down, sizes lists to their rows, and throttles clicks. onCreate sets the input manager and
 * context that the touch handler and the intent launchers read, so those helpers work only after
 * it has run.
 */
package com.bratano.develop.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratano.develop.R;
import com.bratano.develop.util.BratanoScreenUtil;

import java.util.List;

public class ShaunActivity extends FragmentActivity {

	/**
	 * Default minimum gap in milliseconds between accepted clicks, used by filterClick when no
	 * override is given.
	 */
	public static final long INTERVAL = 500;// 两次点击的最短间隔时长
	/**
	 * Static, so one throttle window is shared by every caller of filterClick in the process.
	 */
	private static long lastClickTime = 0L;

	private BratanoSwipeBackLayout layout_2;
	private Context context;

	private InputMethodManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read by onTouchEvent to hide the keyboard.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Every launcher below builds its Intent from this field, so it must be set before any
		// launcher is called.
		context = this;
	}

	public void swipeBack() {
		// Inflated with no parent and handed to attachToActivity together with this activity.
		layout_2 = (BratanoSwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback, null);
		layout_2.attachToActivity(this);
	}

	/**
	 * Measures one sample row unconstrained and caps the list at number rows; for example, 48 px
	 * rows, number 5 and 8 items give 240 px. An empty list, or one with at most number items,
	 * leaves the height unchanged.
	 */
	public void setListViewNumberHeight(List<Object> listItem, ListView lv, int number, View view) {
		if (listItem.size() > 0) {
			view.measure(0, 0);
			int height = view.getMeasuredHeight();
			if (listItem.size() > number)
				BratanoScreenUtil.setHeightNumber(lv, height * number);
		}
	}

	public void gone(View view) {
		view.setVisibility(View.GONE);
	}

	/**
	 * The id-based variants call methods on the result of findViewById, so an id that is not in
	 * the current content view throws a NullPointerException.
	 */
	public void gone(int id) {
		findViewById(id).setVisibility(View.GONE);
	}

	public void invisible(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	public void invisible(int id) {
		findViewById(id).setVisibility(View.INVISIBLE);
	}

	public void setBackground(View view, int resourceID) {
		view.setBackgroundResource(resourceID);
	}

	public void setBackground(int id, int resourceID) {
		findViewById(id).setBackgroundResource(resourceID);
	}

	public void setImageResource(View view, int resourceID) {
		((ImageView) view).setImageResource(resourceID);
	}

	public void setImageResource(int id, int resourceID) {
		((ImageView) findViewById(id)).setImageResource(resourceID);
	}

	public void visibility(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public void visibility(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}

	/**
	 * colorId is a colour resource id resolved through getResources, not a packed ARGB value.
	 */
	public void setBackgroundColor(int id, int colorId) {
		findViewById(id).setBackgroundColor(getResources().getColor(colorId));
	}

	public void setTextColor(int id, int colorId) {
		((TextView) findViewById(id)).setTextColor(getResources().getColor(colorId));
	}

	public String getTextView(View view) {
		return ((TextView) view).getText().toString().trim();
	}

	/**
	 * Returns the text with leading and trailing whitespace trimmed; a view that is not a TextView
	 * throws ClassCastException.
	 */
	public String getTextView(int id) {
		return ((TextView) findViewById(id)).getText().toString().trim();
	}

	public String getEditText(View view) {
		return ((EditText) view).getText().toString().trim();
	}

	public String getEditText(int id) {
		return ((EditText) findViewById(id)).getText().toString().trim();
	}

	/**
	 * Every setEditText and setText variant first makes the view visible, so setting text also
	 * reveals a hidden field.
	 */
	public void setEditText(View view, String str) {
		visibility(view);
		((EditText) view).setText(str);
	}

	public void setEditText(View view, int resourceID) {
		visibility(view);
		((EditText) view).setText(getResources().getString(resourceID));
	}

	public void setEditText(int id, String str) {
		visibility(id);
		EditText et = (EditText) findViewById(id);
		et.setText(str);
	}

	public void setEditText(int id, int resourceID) {
		visibility(id);
		EditText et = (EditText) findViewById(id);
		et.setText(getResources().getString(resourceID));
	}

	public void setText(View view, int resourceID) {
		visibility(view);
		((TextView) view).setText(getResources().getString(resourceID));
	}

	public void setText(int id, int resourceID) {
		TextView tv = (TextView) findViewById(id);
		visibility(tv);
		tv.setText(getResources().getString(resourceID));
	}

	public void setText(View view, String resource) {
		visibility(view);
		((TextView) view).setText(resource);
	}

	public void setText(int id, String resource) {
		TextView tv = (TextView) findViewById(id);
		visibility(tv);
		tv.setText(resource);
	}

	public void startIntentClass(Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	public void startIntentActionClass(String action, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(action);
		startActivity(intent);
	}

	/**
	 * The bundle's entries are copied into the intent's extras; the class sets the explicit
	 * target.
	 */
	public void startIntentBundleClass(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startIntentActionBundleClass(String action, Bundle bundle, Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(action);
		startActivity(intent);
	}

	/**
	 * The result comes back in onActivityResult with this requestCode.
	 */
	public void startIntentForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		startActivityForResult(intent, requestCode);
	}

	public void startIntentActionForResult(String action, Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.setAction(action);
		startActivityForResult(intent, requestCode);
	}

	public void startIntentBundleForResult(Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}

	public void startIntentActionBundleForResult(String action, Bundle bundle, Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtras(bundle);
		intent.setAction(action);
		startActivityForResult(intent, requestCode);
	}

	public void backActivity(View view) {
		view.setVisibility(View.VISIBLE);
		// Shows the view and makes a click close this activity.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void backHomeActivity(View view, final Class<?> cls) {
		visibility(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, cls);
				// CLEAR_TOP with SINGLE_TOP means that if cls is already in the task, the
				// activities above it are closed and that existing instance receives the intent
				// rather than a new one being created.
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});

	}

	public void goCallPhone(String phoneNumber) {
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
		// place the call.
		Uri telUri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		startActivity(intent);
	}

	public void goSendSms(String phoneNumber, String content) {
		// smsto: fills in the recipient, and the sms_body extra fills in the message text.
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", content); // 短信内容
		context.startActivity(intent);
	}

	public void goWeb(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent sees only touches that no view consumed, so tapping empty space on
		// a touch-down hides the keyboard.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A null window token means the focused view is not attached to a window, so there is
			// nothing to hide.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Sets the list's height to fit every row so it shows without scrolling. Each row is built
	 * fresh with a null convertView and measured unconstrained; for example, 3 rows of 50 px with
	 * a 2 px divider give 150 + 2·2 = 154. An empty adapter yields 0, and a null adapter leaves
	 * the list untouched.
	 */
	public static void resetListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * 防止连续点击
	 * 
	 * @return
	 */
	public static boolean filterClick(String longTime) {
		// A non-null longTime overrides the default interval in milliseconds; text that is not a
		// number makes parseLong throw NumberFormatException.
		long SELECT_INTERVAL = INTERVAL;
		if (longTime != null) {
			SELECT_INTERVAL = Long.parseLong(longTime);
		}
		long time = System.currentTimeMillis();
		// For example, with the last accepted click at 1000 ms, a call at 1300 ms and an interval
		// of 500 ms, 300 < 500 rejects the click. Rejected calls do not move lastClickTime, so the
		// window always counts from the last accepted click.
		if (time - lastClickTime < SELECT_INTERVAL) {
			return false;
		} else {
			lastClickTime = time;
			return true;
		}
	}

}
