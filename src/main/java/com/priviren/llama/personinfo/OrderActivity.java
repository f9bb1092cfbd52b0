/*
 * Shows the user's orders as actor and as director, as two pull-to-refresh lists that the two
 * header tabs switch between by toggling visibility. Both requests go to the same URL and differ
 * only in their "type" parameter. activityType 0 or 1 sends each response into list or
 * likewhoList. Paging is fixed at page 0 with size 200 and load-more is disabled, so each list
 * shows a single page. A result for request code 200 or 300 reloads the matching list.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.DirectorOrderAdapter;
import com.priviren.llama.adapter.OrderAdapter;
import com.priviren.llama.bean.SimplePlayPOD;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.UnfinishedPlayParser;
import com.priviren.llama.parser.model.UnfinishedPlayList;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoToastSingle;
import com.bratano.develop.view.BratanoOnListViewListener;
import com.bratano.develop.view.BratanoPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

// 我的订单
public class OrderActivity extends TemplateActivity implements View.OnClickListener {
	// 我表演的订单
	private BratanoPullListView lvPerfect;
	// 我导演的订单
	private BratanoPullListView lvPerfectwho;
	private OrderAdapter perfectAdapter;
	private Context context;
	private DirectorOrderAdapter perfectwhoAdapter;
	/**
	 * Backs OrderAdapter. It is cleared and refilled in place and never reassigned, so the adapter
	 * keeps seeing the same list.
	 */
	private List<SimplePlayPOD> list = new ArrayList<SimplePlayPOD>();
	/**
	 * Backs DirectorOrderAdapter, with the same in-place rule.
	 */
	private List<SimplePlayPOD> likewhoList = new ArrayList<SimplePlayPOD>();
	/**
	 * Never changed in this class, so every request asks for the same page of up to 200 orders.
	 */
	public int pageNumber = 0;
	public int pageSize = 200;
	/**
	 * Overwritten by each request. Handlers use the MessageParameter passed to them, not this
	 * field.
	 */
	private MessageParameter mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order);
		MainApplication.getInstance().addActivity(this);
		this.context = OrderActivity.this;
		initView();
		// Both requests are fired at start, so both tabs are filled whichever is shown.
		getmyLike();
		getLikeme();
	}

	private void initView() {
		// 点击退出界面
		backActivity(findViewById(R.id.ivBack));
		// 设置监听事件
		findViewById(R.id.tvMyMovieTop).setOnClickListener(this);
		findViewById(R.id.tvMyActoinMovieTop).setOnClickListener(this);
		lvPerfect = (BratanoPullListView) findViewById(R.id.lvPerfect);
		lvPerfectwho = (BratanoPullListView) findViewById(R.id.lvPerfectwho);
		perfectAdapter = new OrderAdapter(this, list, context);
		lvPerfect.setAdapter(perfectAdapter);
		lvPerfect.setOverScrollMode(View.OVER_SCROLL_NEVER);
		perfectwhoAdapter = new DirectorOrderAdapter(this, likewhoList,
				context);
		lvPerfectwho.setAdapter(perfectwhoAdapter);
		lvPerfect.setPullRefreshEnable(true);
		// Load-more is off because only the single page is ever fetched.
		lvPerfect.setPullLoadEnable(false);
		lvPerfect.setBratanoOnListViewListener(new BratanoOnListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新演员订单
				getmyLike();

			}

			@Override
			public void onLoadMore() {
			}
		});
		// 导演
		lvPerfectwho.setOverScrollMode(View.OVER_SCROLL_NEVER);
		lvPerfectwho.setPullRefreshEnable(true);
		lvPerfectwho.setPullLoadEnable(false);
		lvPerfectwho.setBratanoOnListViewListener(new BratanoOnListViewListener() {

			@Override
			public void onRefresh() {
				// 刷新导演订单
				getLikeme();

			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	// 获取我作为演员的订单
	private void getmyLike() {
		mp = new MessageParameter();
		// activityType 0 routes the reply to the actor list in parseResponseData.
		mp.activityType = 0;
		mp.stringParams = new HashMap<>();
		mp.stringParams.put("pageNumber", pageNumber + "");
		mp.stringParams.put("pageSize", pageSize + "");
		mp.stringParams.put("type", "ACTOR");
		processThread(mp, new UnfinishedPlayParser(), false,
				BratanoSharedPreferenceUtil.getSharedPreferences(this, "user",
						"token"));
	}

	// 获取我作为导演的订单
	private void getLikeme() {
		mp = new MessageParameter();
		// activityType 1 routes the reply to the director list.
		mp.activityType = 1;
		mp.stringParams = new HashMap<>();
		mp.stringParams.put("pageNumber", pageNumber + "");
		mp.stringParams.put("pageSize", pageSize + "");
		mp.stringParams.put("type", "DIRECTOR");
		processThread(mp, new UnfinishedPlayParser(), false,
				BratanoSharedPreferenceUtil.getSharedPreferences(this, "user",
						"token"));
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// Both refresh indicators are stopped whichever request failed.
		lvPerfect.stopRefresh();
		lvPerfectwho.stopRefresh();
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			lvPerfect.stopRefresh();
			// The old rows are cleared and the adapter notified before new rows are added. A
			// second notify follows only when rows arrived; for an empty reply the first one has
			// already shown the empty list.
			list.clear();
			perfectAdapter.notifyDataSetChanged();
			UnfinishedPlayList unfinishedPlayList = (UnfinishedPlayList) mp.messageInfo;
			list.addAll(unfinishedPlayList.getContent());
			if (list != null && list.size() > 0) {
				perfectAdapter.notifyDataSetChanged();
			}
		} else if (mp.activityType == 1) {
			lvPerfectwho.stopRefresh();
			// Same clear-notify-fill order as the actor branch, for the director list.
			likewhoList.clear();
			perfectwhoAdapter.notifyDataSetChanged();
			UnfinishedPlayList unfinishedPlayList = (UnfinishedPlayList) mp.messageInfo;
			likewhoList.addAll(unfinishedPlayList.getContent());
			if (likewhoList != null && likewhoList.size() > 0) {
				perfectwhoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		// Both order types share one endpoint; the "type" parameter set in the request methods
		// tells them apart.
		if (mp.activityType == 0 || mp.activityType == 1) {
			url = "/play/getMyOrders";
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvMyMovieTop:
			// 我表演的订单
			// 点击文字的颜色发生变化
			((TextView) findViewById(R.id.tvMyMovieTop)).setTextColor(getResources().getColor(R.color.commen_yellow_home)); // 点击颜色发生变化
			((TextView) findViewById(R.id.tvMyActoinMovieTop)).setTextColor(getResources().getColor(R.color.white)); // 另一项恢复白色
			// 点击item切换布局
			visibility(R.id.lvPerfect);
			gone(R.id.lvPerfectwho);
			break;
		case R.id.tvMyActoinMovieTop:
			// 我导演的订单
			// 点击文字的颜色发生变化
			((TextView) findViewById(R.id.tvMyMovieTop)).setTextColor(getResources().getColor(R.color.white));
			((TextView) findViewById(R.id.tvMyActoinMovieTop)).setTextColor(getResources().getColor(R.color.commen_yellow_home)); // 点击颜色发生变化
			// 点击item切换布局
			visibility(R.id.lvPerfectwho);
			gone(R.id.lvPerfect);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 reloads the actor orders and 300 the director orders. The list is
		// emptied first, so stale rows vanish while the reload runs.
		if (requestCode == 200) {
			list.clear();
			perfectAdapter.notifyDataSetChanged();
			getmyLike();
		} else if (requestCode == 300) {
			likewhoList.clear();
			perfectwhoAdapter.notifyDataSetChanged();
			getLikeme();
		}
	}
}
