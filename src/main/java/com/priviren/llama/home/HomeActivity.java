/*
 * Hosts the home tab. HomeFragment is placed in home_container once, and network work goes through
 * processThread with a MessageParameter. Its activityType selects both the path in prepareURL and
 * the branch in parseResponseData. Type 0 replies fill an attached ScriptFragment with unfinished
 * plays. Type 1 (a like) posts ScriptListChangedEvent on the bus so listening lists can reload.
 * Failed requests show the server's errorInfo as a toast after the base handling.
 */
package com.priviren.llama.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.priviren.llama.R;
import com.priviren.llama.ShaunTemplateActivity;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.ScriptListChangedEvent;
import com.priviren.llama.fragment.module.HomeFragment;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.CodeParser;
import com.priviren.llama.parser.model.UnfinishedPlayList;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoToastSingle;

import org.json.JSONException;

import java.util.HashMap;

/**
 * 首页: the Home tab of MainActivity. It shows HomeFragment (hall and open scripts) and serves the
 * older home pieces: the script list request of home.ScriptFragment and the like of a play.
 */
public class HomeActivity extends ShaunTemplateActivity {

	private static final String TAG_HOME = "home";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// After a recreate the fragment manager restores the tagged fragment itself, so adding it
		// again would stack a second HomeFragment in the container.
		if (getSupportFragmentManager().findFragmentByTag(TAG_HOME) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.home_container, HomeFragment.newInstance(), TAG_HOME).commit();
		}
	}

	/**
	 * 点赞: likes the play; the lists are reloaded when the server has counted it.
	 */
	public void goZan(String playId, int position) {
		MessageParameter mp = new MessageParameter();
		// Type 1 routes the reply to the event branch of parseResponseData and to "/play/zan" in
		// prepareURL; the token read from the "user" preferences is passed along with the request.
		mp.activityType = 1;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("playId", playId);
		processThread(mp, new CodeParser(), false,
				BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Replies are told apart only by the activityType set when the request was built; any
		// other value is ignored here.
		if (mp.activityType == 0) {
			ScriptFragment scriptFragment = findScriptFragment();
			// Nothing happens to a type 0 reply when no ScriptFragment is attached at the moment
			// it arrives.
			if (scriptFragment != null) {
				scriptFragment.setDataMore(((UnfinishedPlayList) mp.messageInfo).getContent());
			}
		} else if (mp.activityType == 1) {
			BusProvider.getBus().post(new ScriptListChangedEvent());
		}
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(this, mp.errorInfo, false);
	}

	/**
	 * Returns the first attached ScriptFragment in the manager's order, or null when there is none
	 * or when getFragments gives null before any fragment was added.
	 */
	private ScriptFragment findScriptFragment() {
		if (getSupportFragmentManager().getFragments() == null) {
			return null;
		}
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ScriptFragment) {
				return (ScriptFragment) fragment;
			}
		}
		return null;
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Types other than 0 and 1 leave the path null.
		String url = null;
		if (mp.activityType == 0) {
			url = "/play/getUnfinishedPlayList";
		} else if (mp.activityType == 1) {
			url = "/play/zan";
		}
		return url;
	}
}
