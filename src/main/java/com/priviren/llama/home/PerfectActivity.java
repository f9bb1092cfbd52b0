/*
 * Shows who liked one play. The play id comes from the "playId" intent extra, and a single type 0
 * request is sent from onCreate. The reply replaces the contents of the shared list, and the
 * adapter is then notified. The back button finishes the screen.
 */
package com.priviren.llama.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.PerfectAdapter;
import com.priviren.llama.bean.SimpleUser_2;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.LikeParser;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赞过的人: the users who liked one play ("playId").
 */
public class PerfectActivity extends TemplateActivity implements View.OnClickListener {

	private String playId;
	private PerfectAdapter perfectAdapter;
	/**
	 * Cleared and refilled in place by parseResponseData rather than reassigned, since the adapter
	 * was built on this same object.
	 */
	private List<SimpleUser_2> list = new ArrayList<SimpleUser_2>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect);
		playId = getIntent().getStringExtra("playId");
		ListView lvPerfect = (ListView) findViewById(R.id.perfect_list);
		perfectAdapter = new PerfectAdapter(list, this);
		lvPerfect.setAdapter(perfectAdapter);
		findViewById(R.id.rlback).setOnClickListener(this);
		// Runs once per creation; the list is not fetched again while the screen stays open.
		getZanList();
	}

	private void getZanList() {
		MessageParameter mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("playId", playId);
		// Uses the three-argument processThread, so no user token is passed with this request.
		processThread(mp, new LikeParser(), false);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// Clearing first means a repeated reply replaces the rows instead of appending
			// duplicates.
			list.clear();
			list.addAll((List<SimpleUser_2>) mp.messageInfo);
			perfectAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Only type 0 maps to a path; any other type yields null.
		return mp.activityType == 0 ? "/play/getZanList" : null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rlback) {
			finish();
		}
	}
}
