/*
 * Hosts a tab screen: as an ActivityGroup it embeds the decor view of a child activity in the
 * centre RelativeLayout and swaps that view when a bottom tab is tapped. The field type records
 * the shown tab, so a repeat tap on an embedded tab does nothing. setBottomView updates the Home
 * and Mine icons and then replaces the hosted view. The activity registers on the event bus in
 * onCreate and unregisters in onDestroy, and a back press finishes the activities tracked by
 * MainApplication.
 */
package com.priviren.llama;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.ChangeToProfileTagEvent;
import com.priviren.llama.home.HomeActivity;
import com.priviren.llama.personinfo.PersonActivity;
import com.priviren.llama.release.ReleaseActivity;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.squareup.otto.Subscribe;

public class MainActivity extends ActivityGroup implements View.OnClickListener {
	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy only while it
	 * still points to this activity.
	 */
	public static Context context;
	private View vMain = null;
	private RelativeLayout rlMain = null;
	private ViewGroup.LayoutParams params = null;

	private LinearLayout lilyHome;// 首页导航
	private LinearLayout lilySearch;// 搜索
	private LinearLayout lilyLaunch;// 发起
	private LinearLayout lilyAction;// 活动
	private LinearLayout lilyMine;// 我的

	private ImageView ivHome;
	private ImageView ivSearch;
	private ImageView ivAction;
	private ImageView ivLaunch;
	private ImageView ivMine;
	/**
	 * Index of the shown tab: 0 home, 1 search, 2 launch, 3 action, 4 mine.
	 */
	private int type = 1;// 标记值

	private Intent intent;

	public static void start(Context context) {
		Intent starter = new Intent(context, MainActivity.class);
		context.startActivity(starter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Puts this activity in MainApplication's main list so exitMain can finish it.
		MainApplication.getInstance().addActivityMain(this);
		context = this;
		initView();
		// Registration lets onEvent receive ChangeToProfileTagEvent; onDestroy undoes it.
		BusProvider.getBus().register(this);
		// Stores true under key "loginState" in the "user" preferences.
		BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
				"loginState", true);
	}

	private void initView() {
		lilyHome = (LinearLayout) findViewById(R.id.lilyHome);
		lilySearch = (LinearLayout) findViewById(R.id.lilySearch);
		lilyLaunch = (LinearLayout) findViewById(R.id.lilyLaunch);
		lilyAction = (LinearLayout) findViewById(R.id.lilyAction);
		lilyMine = (LinearLayout) findViewById(R.id.lilyMine);

		ivHome = (ImageView) findViewById(R.id.ivHome);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		ivAction = (ImageView) findViewById(R.id.ivAction);
		ivMine = (ImageView) findViewById(R.id.ivMine);
		ivLaunch = (ImageView) findViewById(R.id.ivLaunch);

		params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		rlMain = (RelativeLayout) findViewById(R.id.main_center);
		// The first home screen is started under local id "1", the same id the search branch uses.
		intent = new Intent(context, HomeActivity.class);
		vMain = getLocalActivityManager().startActivity("1", intent)
                .getDecorView();
		rlMain.addView(vMain, params);
		 //设置图标
		ivHome.setImageResource(R.drawable.homeh);
		// Set to 0 so the first Home tap is ignored, since the home screen is already shown.
		type = 0;
		lilyHome.setOnClickListener(this);
		lilyLaunch.setOnClickListener(this);
		lilyMine.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lilyHome:
			// 进入首页
			if (type != 0) {
				intent = new Intent(this, HomeActivity.class);
				// startActivity returns the child's Window, and its decor view is what gets
				// embedded.
				vMain = getLocalActivityManager().startActivity("0", intent)
						.getDecorView();
				// setBottomView puts vMain into rlMain, so vMain has to be assigned first.
				setBottomView(0);
			}
			type = 0;
			break;
		case R.id.lilySearch:
			// 进入搜索
			if (type != 1) {
				intent = new Intent(this, HomeActivity.class);
				vMain = getLocalActivityManager().startActivity("1", intent)
						.getDecorView();
				setBottomView(1);
				rlMain.removeAllViews();
				rlMain.addView(vMain, params);
			}
			type = 1;
			break;
		case R.id.lilyLaunch:
			// 进入发布页
			type = 2;
			startActivity(new Intent(this, ReleaseActivity.class));
			break;

		case R.id.lilyAction:
			// 进入活动页
			if (type != 3) {
				intent = new Intent(this, HomeActivity.class);
				vMain = getLocalActivityManager().startActivity("3", intent)
						.getDecorView();
				setBottomView(3);
			}
			type = 3;
			break;

		case R.id.lilyMine:
			// 进入我的页
			if (type != 4) {
				intent = new Intent(this, PersonActivity.class);
				vMain = getLocalActivityManager().startActivity("4", intent)
						.getDecorView();
				setBottomView(4);
			}
			type = 4;
			break;
		}
	}

	/**
	 * Changes icons, then swaps the view. Only cases 0, 2 and 4 change icons; for example, 4 sets
	 * Home to the plain icon and Mine to the highlighted one, then shows vMain. The parameter
	 * shadows the field type, which callers set afterwards.
	 */
	private void setBottomView(int type) {
		// 先改变图标
		switch (type) {
		case 0:
			// 首页
			ivHome.setImageResource(R.drawable.homeh);
			ivMine.setImageResource(R.drawable.profile);
			break;
		case 1:
			// 搜索
			break;
		case 2:
			// 发现
			ivHome.setImageResource(R.drawable.home);
			ivMine.setImageResource(R.drawable.profile);
			break;
		case 3:
			// 活动
			break;
		case 4:
			// 我的
			ivHome.setImageResource(R.drawable.home);
			ivMine.setImageResource(R.drawable.profileh);
			break;
		}
		// Clearing first keeps a single hosted view in the centre layout.
		rlMain.removeAllViews();
		rlMain.addView(vMain, params);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back is consumed by returning true and finishes the activities in all three
		// MainApplication lists, this one included through the main list. Other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainApplication.getInstance().exit();
			MainApplication.getInstance().exitMain();
			MainApplication.getInstance().exitOther();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		BusProvider.getBus().unregister(this);
		// Checked so that a newer instance which already replaced the static context keeps it.
		if (context == this) {
			context = null;
		}
		super.onDestroy();
	}

	/** A tap on one's own head in a list shows the Mine tab, as a click on it does. */
	@Subscribe
	public void onEvent(ChangeToProfileTagEvent event) {
		// Passing lilyMine goes through onClick's Mine case by its view id, so the tab state and
		// icons change just as they do for a tap.
		onClick(lilyMine);
	}
}
