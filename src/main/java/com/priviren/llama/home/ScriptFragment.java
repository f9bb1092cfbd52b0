/*
 * Lists play items in a pull-to-refresh view, fetched a page at a time through the host activity's
 * processThread with an UnfinishedPlayParser. Refresh resets pageNumber to 0 and load-more
 * advances it, and only then does getScriptList send pageNumber and pageSize. setDataMore takes a
 * page of items, replacing the list when pageNumber is 0 and appending otherwise. Tapping an item
 * opens ScriptDetailActivity with its play and creator ids.
 */
package com.priviren.llama.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.priviren.llama.BaseFragment;
import com.priviren.llama.R;
import com.priviren.llama.ShaunTemplateActivity;
import com.priviren.llama.activity.profile.ScriptDetailActivity;
import com.priviren.llama.adapter.ScriptAdapter;
import com.priviren.llama.bean.SimplePlayPOD;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.UnfinishedPlayParser;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.view.BratanoOnListViewListener;
import com.bratano.develop.view.BratanoPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScriptFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private View rootView;
	private BratanoPullListView lvScript;
	private View footerView;
	public ScriptAdapter scriptAdapter;
	public int pageNumber = 0;
	public int pageSize = 10;
	/**
	 * The adapter is built on this list, and setDataMore edits it in place before calling
	 * notifyDataSetChanged.
	 */
	public List<SimplePlayPOD> hallVideaos = new ArrayList<SimplePlayPOD>();

	private MessageParameter mp = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_script, null);
		// The views and adapter are created before the first request because setDataMore works on
		// lvScript, footerView and scriptAdapter.
		initView();
		getScriptList();
		return rootView;
	}

	private void initView() {
		lvScript = (BratanoPullListView) rootView.findViewById(R.id.lvScript);
		lvScript.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉滑动到底部的阴影
		scriptAdapter = new ScriptAdapter(getActivity(), getActivity(), hallVideaos);
		lvScript.setAdapter(scriptAdapter);
		lvScript.setPullRefreshEnable(true);
		lvScript.setPullLoadEnable(true);
		footerView = View.inflate(getActivity(), R.layout.item_see_more, null);
		lvScript.addFooterView(footerView);
		lvScript.setBratanoOnListViewListener(new BratanoOnListViewListener() {
			@Override
			public void onRefresh() {
				pageNumber = 0;
				getScriptList();
			}

			@Override
			public void onLoadMore() {
				pageNumber++;
				getScriptList();
			}
		});
		lvScript.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the pull-refresh header, so items start at 1
		if (position >= 1 && position <= hallVideaos.size()) {
			Bundle bundle = new Bundle();
			bundle.putString("playId", hallVideaos.get(position - 1).getId());
			bundle.putString("userId", hallVideaos.get(position - 1).getCreater().getUid());
			Intent intent = new Intent(getActivity(), ScriptDetailActivity.class);
			intent.putExtras(bundle);
			// The host activity starts it, so the result for request code 200 reaches the
			// activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 200);
		}
	}

	public void getScriptList() {
		mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("pageNumber", "" + pageNumber);
		mp.stringParams.put("pageSize", "" + pageSize);
		// The third argument is true only while the list is empty, so a pull-refresh over a filled
		// list passes false. The cast fails unless the host is a ShaunTemplateActivity.
		if (hallVideaos != null && hallVideaos.size() > 0) {
			((ShaunTemplateActivity) getActivity()).processThread(mp, new UnfinishedPlayParser(), false, BratanoSharedPreferenceUtil.getSharedPreferences(getActivity(), "user", "token"));
		} else {
			((ShaunTemplateActivity) getActivity()).processThread(mp, new UnfinishedPlayParser(), true, BratanoSharedPreferenceUtil.getSharedPreferences(getActivity(), "user", "token"));
		}
	}

	public void setDataMore(List<SimplePlayPOD> simplePlayPODs) {
		// Page 0 means a first load or a refresh, so the earlier items are dropped before the new
		// page is applied.
		if (pageNumber == 0) {
			hallVideaos.clear();
		}
		if (simplePlayPODs.size() == 0) {// 最后一页展示数据为空的时候不需要添加
			// An empty first page shows the no-data image and notifies the adapter so the cleared
			// list is drawn. An empty later page shows the no-more footer and turns load-more off
			// instead.
			if (pageNumber == 0) {
				rootView.findViewById(R.id.ivNodata).setVisibility(View.VISIBLE);
				scriptAdapter.notifyDataSetChanged();
				lvScript.stopRefresh();
			} else {
				footerView.findViewById(R.id.tvNoMore).setVisibility(View.VISIBLE);
				lvScript.stopLoadMore();
				lvScript.setPullLoadEnable(false);
				lvScript.stopRefresh();
			}
		} else {
			if (pageNumber == 0) {
				rootView.findViewById(R.id.ivNodata).setVisibility(View.GONE);
			}
			hallVideaos.addAll(simplePlayPODs);
			scriptAdapter.notifyDataSetChanged();
			lvScript.stopLoadMore();
			lvScript.stopRefresh();
			// A page shorter than 10 counts as the last one. If page 0 returns 10, load-more stays
			// on; if page 1 then returns 4, there are 14 items, tvNoMore shows and load-more is
			// disabled.
			if (simplePlayPODs.size() < 10) {
				lvScript.stopLoadMore();
				lvScript.setPullLoadEnable(false);
				footerView.findViewById(R.id.tvNoMore).setVisibility(View.VISIBLE);
			} else {
				lvScript.setPullLoadEnable(true);
				footerView.findViewById(R.id.tvNoMore).setVisibility(View.GONE);
			}
		}
	}

}
