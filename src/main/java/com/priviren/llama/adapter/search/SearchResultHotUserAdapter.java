/*
 * Binds a list of user search results to rows that show an avatar, nickname, signature, sex icon
 * and a follow button. getView styles the button from each UserInfo's followStat and wires its
 * click. State 0 calls followUser, while states 1 and 2 call unfollowUser. Both methods send the
 * user's uid through ApiUserModule. On success they write the returned followStat back into the
 * same UserInfo held in items, call notifyDataSetChanged, post UserInfoChangedEvent on the shared
 * bus, and restyle the button views captured at bind time.
 */
package com.priviren.llama.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.message.request.FocusUserRequest;
import com.priviren.llama.android.bean.http.message.response.FollowStatusResponse;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.SearchResultHotUserEvent;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.List;

public class SearchResultHotUserAdapter extends CommonAdapter<UserInfo>{

	public SearchResultHotUserAdapter(Context context, List<UserInfo> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Held final so the click listeners below capture this exact list entry; followUser and
		// unfollowUser later mutate it in place.
		final UserInfo info = items.get(position);
		// convertView is passed through, so a previously used row view may come back, which is why
		// each field below is set again on every call.
		ViewHolder holder = ViewHolder.obtain(context, convertView, parent,
				R.layout.item_search_result_hot_user, position);
		final RelativeLayout layout = (RelativeLayout) holder.findView(R.id.rl_focus_status);
		final ImageView statusIcon = (ImageView) holder.findView(R.id.imgFocusStatus);
		final TextView statusText = (TextView) holder.findView(R.id.txtFocusStatus);
		TextView fromWhoText = (TextView) holder.findView(R.id.txt_from_who);
		ImageView headerImage = (ImageView) holder.findView(R.id.img_header);
		TextView usernameText = (TextView) holder.findView(R.id.txt_username);
		ImageView sexIcon = (ImageView) holder.findView(R.id.img_sex);
		
		loadImageWithPlaceholder(context, info.getImgUrl(),
		                R.drawable.default_error, headerImage);
		usernameText.setText(info.getNickname());
		fromWhoText.setText(info.getSignature());
		// Only the exact strings "男" and "女" set an icon; any other value clears the icon.
		if("男".equals(info.getSex())){
			sexIcon.setBackgroundResource(R.drawable.icon_man);
		}else if("女".equals(info.getSex())){
			sexIcon.setBackgroundResource(R.drawable.icon_woman);
		}else{
			sexIcon.setBackgroundResource(0);
		}
		// Tapping the avatar opens the profile screen for this row's uid.
		headerImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ProfileOtherActivity.launch(context,info.getUid());
			}
		});
		// Picks both the button's look and its action. For example, a followStat of 2 shows "相互关注"
		// and a tap calls unfollowUser, the same action as state 1; only state 0 leads to
		// followUser.
		switch (info.getFollowStat()) {
			case 0:
				//没有关注
				statusText.setText("关注");
				statusText.setTextColor(context.getResources().getColor(R.color.white));
				statusIcon.setBackgroundResource(R.drawable.icon_add_follow);
				layout.setBackgroundResource(R.drawable.bg_pink);
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						followUser(info,layout,statusText,statusIcon);
					}
				});
				break;
			case 1:
				layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
				statusIcon.setBackgroundResource(R.drawable.icon_focus_already);
				statusText.setText("已关注");
				statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						unfollowUser(info,layout,statusText,statusIcon);
					}
				});
				break;
			case 2:
				layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
				statusIcon.setBackgroundResource(R.drawable.icon_focus_each_other);
				statusText.setText("相互关注");
				statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						unfollowUser(info,layout,statusText,statusIcon);
					}
				});
				break;
			default:
				break;
		}
		return holder.getRootView();
	}

	/**
	 * 关注用户
	 */
	private void followUser(final UserInfo info,final RelativeLayout layout,
			final TextView statusText,final ImageView statusIcon) {
		// The request carries only the target user's uid; whether to follow or unfollow is decided
		// by which ApiUserModule method receives it.
		FocusUserRequest.Builder builder = new FocusUserRequest.Builder()
				.setUserId(info.getUid());
		// The two class hooks match the callback's type arguments: FollowStatusResponse for the
		// entity and Void for the list part, which onSuccess then receives.
		ApiUserModule.followUser(context, builder, new LLamaNormalCallback<FollowStatusResponse, Void>() {
			
			@Override
			public Class<FollowStatusResponse> onResponseEntity() {
				return FollowStatusResponse.class;
			}
			
			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
			
			@Override
			public void onSuccess(FollowStatusResponse statusResponse, Void aVoid) {
				// The state stored is the one the server returns, not one assumed from the action.
				// For example, following someone may come back as 2 rather than 1.
				int followStat = statusResponse.getFollowStat();
				info.setFollowStat(followStat);
				// Rebinding runs getView again from the updated info, which also swaps the row's
				// click listener; the switch below changes only text, colour, icon and background.
				notifyDataSetChanged();
				BusProvider.getBus().post(new UserInfoChangedEvent());
				// The three cases repeat getView's styling for states 0, 1 and 2. Any other value
				// leaves the captured views unchanged.
				switch (followStat) {
				case 0:
					//关注
					statusText.setText("关注");
					statusText.setTextColor(context.getResources().getColor(R.color.white));
					statusIcon.setBackgroundResource(R.drawable.icon_add_follow);
					layout.setBackgroundResource(R.drawable.bg_pink);
					break;
				case 1:
					//已关注
					statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
					layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
					statusIcon.setBackgroundResource(R.drawable.icon_focus_already);
					statusText.setText("已关注");
					L.log("SearchResultHotUserEvent event");
					// SearchResultHotUserEvent is posted only when the resulting state is 1 or 2,
					// never for 0. It is posted after UserInfoChangedEvent, which is sent for
					// every successful response.
					BusProvider.getBus().post(new SearchResultHotUserEvent());
					break;
				case 2:
					//相互关注
					statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
					layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
					statusIcon.setBackgroundResource(R.drawable.icon_focus_each_other);
					statusText.setText("相互关注");
					L.log("SearchResultHotUserEvent event");
					BusProvider.getBus().post(new SearchResultHotUserEvent());
					break;

				default:
					break;
				}				
			}			
		});
		
	}

	/**
	 * 取消关注
	 */
	private void unfollowUser(final UserInfo info,final RelativeLayout layout, 
				final TextView statusText,final ImageView statusIcon) {
		FocusUserRequest.Builder builder = new FocusUserRequest.Builder()
				.setUserId(info.getUid());
		// The request and success handling are the same as in followUser; only the ApiUserModule
		// call differs. A returned state of 1 or 2 therefore still posts SearchResultHotUserEvent
		// here too.
		ApiUserModule.unfollowUser(context, builder, new LLamaNormalCallback<FollowStatusResponse, Void>() {
			
			@Override
			public Class<FollowStatusResponse> onResponseEntity() {
				return FollowStatusResponse.class;
			}
			
			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
			
			@Override
			public void onSuccess(FollowStatusResponse statusResponse, Void aVoid) {
				int followStat = statusResponse.getFollowStat();
				// For example, unfollowing from state 2 and getting back 0 stores 0, so the rebind
				// shows "关注" and a tap now calls followUser.
				info.setFollowStat(followStat);				
				notifyDataSetChanged();
				BusProvider.getBus().post(new UserInfoChangedEvent());
				// Restyles the captured views directly, alongside the full rebind triggered just
				// above.
				switch (followStat) {
				case 0:
					//关注
					statusText.setText("关注");
					statusText.setTextColor(context.getResources().getColor(R.color.white));
					statusIcon.setBackgroundResource(R.drawable.icon_add_follow);
					layout.setBackgroundResource(R.drawable.bg_pink);
					break;
				case 1:
					//已关注
					statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
					layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
					statusIcon.setBackgroundResource(R.drawable.icon_focus_already);
					statusText.setText("已关注");
					L.log("SearchResultHotUserEvent event");
					BusProvider.getBus().post(new SearchResultHotUserEvent());
					break;
				case 2:
					//相互关注
					statusText.setTextColor(context.getResources().getColor(R.color.message_detail_tip_focus));
					layout.setBackgroundResource(R.drawable.bg_pink_center_tran);
					statusIcon.setBackgroundResource(R.drawable.icon_focus_each_other);
					statusText.setText("相互关注");
					L.log("SearchResultHotUserEvent event");
					BusProvider.getBus().post(new SearchResultHotUserEvent());
					break;
			
				default:
					break;
				}				
			}			
		});
	}

}
