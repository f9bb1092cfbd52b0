/*
 * Shows a strip of up to six user avatars under a title, with an arrow button that opens the full
 * hot-user search results. The host passes users to showUsers. That method copies them into its
 * own list and loads the first ones into the image slots found in initViews, and each slot taps
 * through to that user's profile. setTitle and showUsers rely on views assigned in initViews, so
 * they must be called after it has run; before then those fields are null.
 */
package com.priviren.llama.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.profile.ProfileOtherActivity;
import com.priviren.llama.activity.search.SearchResultHotUserActivity;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.android.util.L;

import java.util.ArrayList;
import java.util.List;

public class HotUserFragment  extends BaseFragment implements View.OnClickListener{
    /**
     * Slot i is bound to the view img_hot_(i+1) in initViews.
     */
    private ImageView[] hotImages = new ImageView[6];
    private Button btnArrow;
    private TextView title;
    /**
     * The fragment's own copy, cleared and refilled by showUsers, so later changes to the caller's
     * list do not affect it.
     */
    private List<UserInfo> users = new ArrayList<>();

    /**
     * title is assigned in initViews, so this must be called after it.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    protected void initListeners() {
        // btnArrow must already be assigned by initViews when this runs.
        btnArrow.setOnClickListener(this);
    }

    /**
     * Fills slots in list order up to six. For example, 4 users fill slots 0–3, and 10 users fill
     * all six, with the rest not shown. An empty list only logs an error.
     */
    public void showUsers(List<UserInfo> users) {
        this.users.clear();
        this.users.addAll(users);
        if (this.users != null && this.users.size()>0) {
            int number = this.users.size();
            if(number >= 6) {
                for(int i=0; i<6; i++){
                    L.debug("url = "+this.users.get(i).getImgUrl());
                    final UserInfo user = this.users.get(i);
                    // R.drawable.default_error is passed as the fallback image.
                    loadImage(getContext(), user.getImgUrl(), R.drawable.default_error, hotImages[i]);
                    // A final user for each iteration, so each slot opens its own profile.
                    hotImages[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileOtherActivity.launch(getContext(), user.getUid());
                        }
                    });
                }
            } else if(number > 0 && number < 6) {
                for (int i=0; i<number; i++){
                    L.debug("url = "+this.users.get(i).getImgUrl());
                    final UserInfo user = this.users.get(i);
                    loadImage(getContext(), user.getImgUrl(), R.drawable.default_error, hotImages[i]);
                    loadImage(getContext(), user.getImgUrl(), R.drawable.default_error, hotImages[i]);
                    hotImages[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProfileOtherActivity.launch(getContext(), user.getUid());
                        }
                    });
                }
            }
        }else{
            L.error("data empty");
        }
    }

    @Override
    protected void initViews(View rootView) {
        hotImages[0] = (ImageView) findViewById(R.id.img_hot_1);
        hotImages[1] = (ImageView) findViewById(R.id.img_hot_2);
        hotImages[2] = (ImageView) findViewById(R.id.img_hot_3);
        hotImages[3] = (ImageView) findViewById(R.id.img_hot_4);
        hotImages[4] = (ImageView) findViewById(R.id.img_hot_5);
        hotImages[5] = (ImageView) findViewById(R.id.img_hot_6);
        btnArrow = (Button) findViewById(R.id.btn_arrow);
        title = (TextView) findViewById(R.id.txtTitle);
    }

    @Override
    protected void onRestoreState(Bundle bundle) {

    }

    @Override
    protected void saveState(Bundle outState) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_hot_user_container, container, false);
    }

    @Override
    public void onClick(View v) {
        // Only btnArrow registers this listener, so the other ids reach the default branch and do
        // nothing.
        int vid = v.getId();
        switch(vid) {
            case R.id.btn_arrow:
                SearchResultHotUserActivity.start(getContext());
                break;
            default:
                break;
        }
    }
}
