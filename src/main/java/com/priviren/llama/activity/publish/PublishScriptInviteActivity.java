/*
 * Lets the user pick people from their followed list to invite, and hands the picks back over the
 * event bus. One network request loads the list, and its callback refills userList, which the
 * adapter shares, and clears any earlier picks. Each row's check toggle adds to or removes from
 * two parallel lists, inviteUids and inviteImgUrls. The right title button posts both lists with
 * the user's uid in a PublishScriptInviteEvent, then closes. Rows read inviteUids to show their
 * checked state, so the lists, not the views, hold the selection.
 */
package com.priviren.llama.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.android.bean.user.request.UserListFocusRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.PublishScriptInviteEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.priviren.llama.widget.CheckableImageView;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.priviren.llama.android.bean.user.response.UserListFocusResponse;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.priviren.llama.activity.profile.ProfileOtherActivity;

public class PublishScriptInviteActivity extends BaseActivity {

	PublishScriptInviteAdapter adapter;
	/**
	 * This is the same list instance the adapter is given, so the callback edits it in place and
	 * then only needs to notify.
	 */
	List<UserInfo> userList = new ArrayList<UserInfo>();
	
	/**
	 * Parallel to inviteImgUrls: entry i of each belongs to the same user. They stay paired
	 * because adds go to both together and removals take one index out of both.
	 */
	List<String> inviteUids = new ArrayList<String>();
	List<String> inviteImgUrls = new ArrayList<String>();
	
	/**
	 * Set only when the current user's info is found in loadFocusUsers; otherwise it stays null
	 * and is posted as null.
	 */
	private String uid;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, PublishScriptInviteActivity.class));
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_publish_script_invite);
	}

	@Override
	protected void onInitViews() {
		ListView listView = find(R.id.listView);
		
		adapter = new PublishScriptInviteAdapter(this, userList);
		
		View emptyView = find(R.id.emptyView);
		TextView emptyTxt = (TextView) emptyView.findViewById(R.id.txtEmptyHint);
		emptyTxt.setText(R.string.hint_list_view_focus_empty);
		// The empty view shows the hint while the followed list has no entries, including before
		// the request returns.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onRegisterListeners() {
		
	}

	@Override
	public void requestNetworkData() {
		loadFocusUsers();
	}
	
	private void loadFocusUsers() {
		UserCenterSelf userInfo = UserInfoDbHelper.getInstance().getUserInfo(this);
		// Without a stored user there is no uid to ask with, so the request is skipped and the
		// list stays empty.
		if (userInfo == null) {
			L.error("userInfo NullPointerException");
		} else {
			UserListFocusRequest request = new UserListFocusRequest();
			uid = userInfo.getUid();
			request.setUserId(uid);
			request.setType("LIKETO");
			request.setPageNumber(0);
			// Page 0 with a page size of 1000 loads the list in one request; nothing here fetches
			// entries past the first 1000.
			request.setPageSize(1000);
			ApiUserModule.listFocusUsers(this, request,
					new FollowListCallback(this));
		}
	}

	@Override
	public void onCustomLeftClick() {
		finish();
	}

	@Override
	public void onCustomRightClick() {
		L.debug("inviteUids size = " + inviteUids.size());
		L.debug("inviteUids content " + Arrays.asList(inviteUids));
		PublishScriptInviteEvent event = new PublishScriptInviteEvent();
		// The event carries references to these lists themselves, not copies.
		event.inviteUids = inviteUids;
		event.inviteImgUrls = inviteImgUrls;
		event.userId = uid;
		BusProvider.getBus().post(event);
		finish();
	}

	class PublishScriptInviteAdapter extends CommonAdapter<UserInfo> {

		public PublishScriptInviteAdapter(Context context, List<UserInfo> data) {
			super(context, data);
		}

		// Enclosing activity, used by the item click listeners
		PublishScriptInviteActivity getHostActivity() {
			return PublishScriptInviteActivity.this;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_publish_script_invite, position);
			
			final UserInfo info = items.get(position);
			ImageView head = holder.findView(R.id.img_header);
			TextView username = holder.findView(R.id.txt_username);
			TextView signature = holder.findView(R.id.txtSignature);
			ImageView sex = holder.findView(R.id.img_sex);
			
			loadImageWithPlaceholder(context, info.getImgUrl(), R.drawable.default_error, head);
			username.setText(info.getNickname());
			signature.setText(info.getSignature());
			
			final CheckableImageView checkView = holder.findView(R.id.imgPublishScriptInviteStatus);
			// ListView recycles rows, so the checked state is recomputed from inviteUids on every
			// bind instead of trusting the view's previous state.
			checkView.setChecked(inviteUids.contains(info.getUid()));
			checkView.setOnClickListener(new InviteCheckListener(this, checkView, info));
			
			// Only these two literal values set an icon. Any other value, a missing one included,
			// clears the image view.
			if ("男".equals(info.getSex())) {
				sex.setImageResource(R.drawable.icon_man);
			} else if ("女".equals(info.getSex())) {
				sex.setImageResource(R.drawable.icon_woman);
			} else {
				sex.setImageDrawable(null);
			}
			
			// Tapping the avatar opens that user's profile, while tapping the check icon only
			// toggles the invite.
			head.setOnClickListener(new OpenProfileListener(this, info));

			return holder.getRootView();
		}
	}

	/**
	 * Static, with an explicit activity reference; on success it replaces the shown users with the
	 * response content.
	 */
	private static class FollowListCallback extends LLamaNormalCallback<UserListFocusResponse, Void> {
		final PublishScriptInviteActivity activity;

		FollowListCallback(PublishScriptInviteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(UserListFocusResponse data, Void obj) {
			handleResponse(data, obj);
		}

		public void handleResponse(UserListFocusResponse data, Void obj) {
			this.activity.userList.clear();
			// Picks are cleared together with the list, so after a reload no selected uid refers
			// to the previous list.
			this.activity.inviteUids.clear();
			this.activity.inviteImgUrls.clear();
			this.activity.userList.addAll(data.getContent());
			this.activity.adapter.notifyDataSetChanged();
		}

		@Override
		public Class<UserListFocusResponse> onResponseEntity() {
			return UserListFocusResponse.class;
		}

		@Override
		public Class<Void> onResponseList() {
			return Void.class;
		}
	}

	private static class InviteCheckListener implements View.OnClickListener {
		final PublishScriptInviteActivity.PublishScriptInviteAdapter adapter;
		final CheckableImageView checkView;
		final UserInfo info;

		InviteCheckListener(PublishScriptInviteActivity.PublishScriptInviteAdapter adapter, CheckableImageView checkView, UserInfo info) {
			this.adapter = adapter;
			this.checkView = checkView;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// The view is flipped first, and its new state decides whether the user is added or
			// removed.
			this.checkView.setChecked(!this.checkView.isChecked());
			if (this.checkView.isChecked()) {
				// Both lists get the same new last index, which keeps them paired. For example,
				// picking A then B gives uids [A, B] and urls [a, b].
				this.adapter.getHostActivity().inviteUids.add(this.info.getUid());
				this.adapter.getHostActivity().inviteImgUrls.add(this.info.getImgUrl());
			} else {
				// The uid's position is looked up once, and both lists are edited at that index.
				int index = this.adapter.getHostActivity().inviteUids.indexOf(this.info.getUid());
				// A negative index means the uid was never added, so nothing is removed. For
				// example, unpicking A from [A, B] removes index 0 from both, leaving [B] and [b].
				if (index >= 0) {
					this.adapter.getHostActivity().inviteUids.remove(index);
					this.adapter.getHostActivity().inviteImgUrls.remove(index);
				}
			}
		}
	}

	private static class OpenProfileListener implements View.OnClickListener {
		final PublishScriptInviteActivity.PublishScriptInviteAdapter adapter;
		final UserInfo info;

		OpenProfileListener(PublishScriptInviteActivity.PublishScriptInviteAdapter adapter, UserInfo info) {
			this.adapter = adapter;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Uses the adapter's context, which is this activity.
			ProfileOtherActivity.launch(this.adapter.context, this.info.getUid());
		}
	}
}
