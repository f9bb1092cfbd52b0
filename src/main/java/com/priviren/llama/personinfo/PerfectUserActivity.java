/*
 * Shows two lists of users, both fetched from one like-list endpoint. activityType 1 sends
 * LIKEFROM and fills lvPerfect; activityType 0 sends LIKETO and fills lvPerfectwho. onCreate
 * builds both pull-to-refresh lists and then fires both requests, and each list's pull-to-refresh
 * repeats only its own request. processThread hands each result to parseResponseData, which routes
 * it by activityType. prepareURL maps both types to the same path. The two tab headers in onClick
 * switch which list is visible and, using the shared noData mark, whether the empty-data image
 * shows.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.PerfectAdapter;
import com.priviren.llama.bean.SimpleUser_2;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.LikeParser;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoToastSingle;
import com.bratano.develop.view.BratanoOnListViewListener;
import com.bratano.develop.view.BratanoPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class PerfectUserActivity extends TemplateActivity implements View.OnClickListener{

	private Context context;
	private List<SimpleUser_2> list  = new ArrayList<SimpleUser_2>();
	private List<SimpleUser_2> likewhoList  = new ArrayList<SimpleUser_2>();
	private BratanoPullListView lvPerfect,lvPerfectwho;
	private PerfectAdapter perfectAdapter,perfectwhoAdapter;
	public int pageNumber=0;//第一页
	/**
	 * pageNumber 0 with pageSize 10000 asks for the whole list in a single page, which is why
	 * load-more stays disabled on both lists.
	 */
	public int pageSize=10000; //每页的数目 
	/**
	 * Each request builder overwrites this field. The callbacks tell requests apart by the
	 * activityType of the parameter they receive, not by this field.
	 */
	private MessageParameter mp = null;
	/**
	 * Both tabs share this mark, so it holds at most one empty tab. A later empty result of the
	 * other type replaces it, and a non-empty result clears it only when the value matches its own
	 * tab.
	 */
	private int noData = -1; // 1：喜欢我的 ，2：我喜欢的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_perfect);
		context = this;
		initView();
		// Both requests start together and may finish in either order; parseResponseData sorts
		// them by activityType.
		getmyLike();
		getLikeme();
	}

	/**
	 * 我喜欢的
	 */
	private void getmyLike() {
		mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String,String>();
		mp.stringParams.put("pageNumber", pageNumber+"");
		mp.stringParams.put("pageSize", pageSize+"");
		mp.stringParams.put("userId", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"));
		mp.stringParams.put("type", "LIKETO");
		processThread(mp, new LikeParser(), false,BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
	}
	
	/**
	 * 喜欢我的
	 */
	private void getLikeme() {
		mp = new MessageParameter();
		mp.activityType = 1;
		mp.stringParams = new HashMap<String,String>();
		mp.stringParams.put("pageNumber", pageNumber+"");
		mp.stringParams.put("pageSize", pageSize+"");
		mp.stringParams.put("userId", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "id"));
		mp.stringParams.put("type", "LIKEFROM");
		processThread(mp, new LikeParser(), false,BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
		
	}

	private void initView() {
		backActivity(findViewById(R.id.ivBack));

		findViewById(R.id.tvMyMovieTop).setOnClickListener(this);
		findViewById(R.id.tvMyActoinMovieTop).setOnClickListener(this);
		
		lvPerfect = (BratanoPullListView) findViewById(R.id.lvPerfect);
		lvPerfectwho = (BratanoPullListView) findViewById(R.id.lvPerfectwho);

		lvPerfect.setOverScrollMode(View.OVER_SCROLL_NEVER);
		perfectAdapter = new PerfectAdapter(list, context);
		lvPerfect.setAdapter(perfectAdapter);
		lvPerfect.setPullRefreshEnable(true);
		lvPerfect.setPullLoadEnable(false);
		// Pulling lvPerfect re-runs the LIKEFROM request (type 1), whose result fills this list.
		lvPerfect.setBratanoOnListViewListener(new BratanoOnListViewListener() {
			@Override
			public void onRefresh() {
				getLikeme();
			}

			@Override
			public void onLoadMore() {

			}
		});
		
		perfectwhoAdapter = new PerfectAdapter(likewhoList, context);
		lvPerfectwho.setAdapter(perfectwhoAdapter);
		lvPerfectwho.setPullRefreshEnable(true);
		lvPerfectwho.setPullLoadEnable(false);
		// lvPerfectwho refreshes with the LIKETO request (type 0), matching the list that type
		// fills.
		lvPerfectwho.setBratanoOnListViewListener(new BratanoOnListViewListener() {
			@Override
			public void onRefresh() {
				getmyLike();
			}

			@Override
			public void onLoadMore() {

			}
		});

	}
	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		// The failing request's type is not checked, so both lists stop their refresh spinners.
		lvPerfect.stopRefresh();
		lvPerfectwho.stopRefresh();
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if(mp.activityType==1){
			lvPerfect.stopRefresh();
			list = (List<SimpleUser_2>) mp.messageInfo;
			if(list != null && list.size() > 0){
				// A new adapter on the returned list object binds the view to that object; the
				// adapter built in initView holds the old list and is no longer shown.
				perfectAdapter = new PerfectAdapter(list, context);
				lvPerfect.setAdapter(perfectAdapter);
				if(noData==1){
					noData = -1;
					gone(R.id.ivNodata);
				}
			}else{
				// Example: an empty LIKEFROM result shows ivNodata and sets noData to 1, so
				// tapping tvMyMovieTop later shows the image again.
				visibility(R.id.ivNodata);
				noData = 1;
				
			}
			
		}else if(mp.activityType==0){
			lvPerfectwho.stopRefresh();
			likewhoList =  (List<SimpleUser_2>) mp.messageInfo;
			if(likewhoList != null && likewhoList.size() > 0){
				perfectwhoAdapter = new PerfectAdapter(likewhoList, context);
				lvPerfectwho.setAdapter(perfectwhoAdapter);
				if(noData==2){
					noData = -1;
					gone(R.id.ivNodata);
				}
			}else{
				// Only the mark is set here. The image appears when tvMyActoinMovieTop is tapped,
				// because that branch shows it for noData == 2.
				noData = 2;
				
			}
			
		}
	}
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Both types share one path; the "type" request parameter (LIKETO or LIKEFROM) selects
		// which list the request asks for.
		if (mp.activityType == 0 || mp.activityType == 1) {
			return "/user/getLikeList";
		}
		return null;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvMyMovieTop:
			// Both tabs share one empty-data image, so each tab sets its visibility from noData
			// before showing its own list.
			if(noData==1){
				visibility(R.id.ivNodata);
			}else{
				gone(R.id.ivNodata);
			}
			((TextView)findViewById(R.id.tvMyMovieTop)).setTextColor(getResources().getColor(R.color.commen_yellow));
			((TextView)findViewById(R.id.tvMyActoinMovieTop)).setTextColor(getResources().getColor(R.color.white));
			visibility(R.id.lvPerfect);
			gone(R.id.lvPerfectwho);
			break;
		case R.id.tvMyActoinMovieTop:
			if(noData==2){
				visibility(R.id.ivNodata);
			}else{
				gone(R.id.ivNodata);
			}
			((TextView)findViewById(R.id.tvMyMovieTop)).setTextColor(getResources().getColor(R.color.white));
			((TextView)findViewById(R.id.tvMyActoinMovieTop)).setTextColor(getResources().getColor(R.color.commen_yellow));
			visibility(R.id.lvPerfectwho);
			gone(R.id.lvPerfect);
			break;
		}
		
	}
}
