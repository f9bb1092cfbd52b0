/*
 * Loads one open script by play id and shows its director, time, fee, text, optional image and
 * sign-up list, then decides from the loaded data which actions the current user gets. Ownership
 * comes from the launch extras and is also set when the creator's uid matches the stored user id;
 * isOpen holds while no actor has been chosen. A non-owner of an open script gets a sign-up
 * button, which posts the sign-up, notifies other screens through the event bus and reloads. The
 * owner instead gets a choose button on each sign-up row that leads to payment. Every refresh,
 * including one triggered by a script status event, goes through loadDetails and then showPlay.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.CommonAdapter;
import com.priviren.llama.adapter.ViewHolder;
import com.priviren.llama.android.bean.http.global.PlayPOD;
import com.priviren.llama.android.bean.http.global.SimpleUser_2;
import com.priviren.llama.android.bean.script.reqquest.ScriptApplyScriptRequest;
import com.priviren.llama.android.bean.script.reqquest.ScriptFindScriptDetailRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.OnScriptStatusChangeEvent;
import com.priviren.llama.event.ScriptListChangedEvent;
import com.priviren.llama.util.TimeFormat;
import com.squareup.otto.Subscribe;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧本详情: an open script with its sign-ups. Others can sign up for it; its director (the owner)
 * chooses one of the sign-ups and goes on to pay the fee.
 * Started with "playId", and "isOwner" or the older "userId" (the director's id).
 */
public class ScriptDetailActivity extends BaseActivity implements View.OnClickListener {

    private String playId;
    /**
     * Can only turn from false to true: the intent sets it, showPlay may raise it, and nothing
     * lowers it.
     */
    private boolean isOwner;
    /**
     * Latest loaded script; null until the first response, which isOpen and the header tap check.
     */
    private PlayPOD play;

    private ImageView headerImage;
    private TextView nameText;
    private TextView timeText;
    private TextView feeText;
    private TextView contentText;
    private ImageView contentImage;
    private TextView statusText;
    private Button applyButton;
    private SignupAdapter adapter;
    /**
     * Backing list shared by reference with the adapter and refilled in place by showPlay.
     */
    private final List<SimpleUser_2> signups = new ArrayList<SimpleUser_2>();

    public static void launch(Context context, String playId, boolean isOwner) {
        Intent intent = new Intent(context, ScriptDetailActivity.class);
        intent.putExtra("playId", playId);
        intent.putExtra("isOwner", isOwner);
        context.startActivity(intent);
    }

    /**
     * Same as launch under another name.
     */
    public static void start(Context context, String playId, boolean isOwner) {
        launch(context, playId, isOwner);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        playId = getIntent().getStringExtra("playId");
        String userId = getIntent().getStringExtra("userId");
        // Owner if the caller said so, or if an older caller passed the director's id and it
        // equals the logged-in user's id; a missing or empty userId does not make the user an
        // owner.
        isOwner = getIntent().getBooleanExtra("isOwner", false)
                || (!TextUtils.isEmpty(userId) && userId.equals(GlobalUtil.getUserId(this)));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_script_detail);
    }

    @Override
    protected void onInitViews() {
        getHeaderTitle().getTvTitle().setText("剧本详情");
        headerImage = find(R.id.script_detail_header);
        nameText = find(R.id.script_detail_name);
        timeText = find(R.id.script_detail_time);
        feeText = find(R.id.script_detail_fee);
        contentText = find(R.id.script_detail_content);
        contentImage = find(R.id.script_detail_image);
        statusText = find(R.id.script_detail_status);
        applyButton = find(R.id.script_detail_apply);
        ListView listView = find(R.id.script_detail_signups);
        adapter = new SignupAdapter(this, signups);
        listView.setAdapter(adapter);
        // Hidden until showPlay knows the script's state, so no sign-up can be sent before
        // loading.
        applyButton.setVisibility(View.GONE);
    }

    @Override
    protected void onRegisterListeners() {
        applyButton.setOnClickListener(this);
        // Tapping the director's avatar opens their profile; onClick ignores it until the script
        // has loaded.
        headerImage.setOnClickListener(this);
    }

    @Override
    public void requestNetworkData() {
        loadDetails();
    }

    private void loadDetails() {
        ScriptFindScriptDetailRequest request = new ScriptFindScriptDetailRequest();
        request.setPlayId(playId);
        ApiScriptModule.getScriptDetails(this, request, new LLamaNormalCallback<PlayPOD, Void>() {
            @Override
            public void onSuccess(PlayPOD pod, Void v) {
                showPlay(pod);
            }

            @Override
            public void onFailure(Exception e) {
                ToastWrapper.showToast(ScriptDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<PlayPOD> onResponseEntity() {
                return PlayPOD.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    private void showPlay(PlayPOD pod) {
        play = pod;
        String myId = GlobalUtil.getUserId(this);
        // Ownership is also checked against the server data, so an owner launched without the flag
        // still gets the owner view.
        if (pod.getCreater() != null && !TextUtils.isEmpty(myId) && myId.equals(pod.getCreater().getUid())) {
            isOwner = true;
        }
        if (pod.getCreater() != null) {
            loadImageRound(this, pod.getCreater().getImageHeader(), headerImage);
            nameText.setText(pod.getCreater().getUsername());
        }
        // Create time and fee are turned into text by concatenation; TimeFormat takes the time as
        // a string.
        timeText.setText(TimeFormat.formatTime(pod.getCreateTime() + ""));
        feeText.setText(pod.getFee() + "");
        contentText.setText(pod.getContent());
        // The image view collapses when the script has no image URL, so no empty frame is left.
        if (!TextUtils.isEmpty(pod.getImageURL())) {
            contentImage.setVisibility(View.VISIBLE);
            loadImage(this, pod.getImageURL(), contentImage);
        } else {
            contentImage.setVisibility(View.GONE);
        }
        // Cleared before refilling so a reload does not duplicate rows; a null sign-up list leaves
        // it empty.
        signups.clear();
        if (pod.getSignups() != null) {
            signups.addAll(pod.getSignups());
        }
        adapter.notifyDataSetChanged();

        boolean signedUp = false;
        // Records whether the current user's uid is among the sign-ups; with no stored user id,
        // equals(null) is false for every row.
        for (SimpleUser_2 user : signups) {
            if (user.getUid() != null && user.getUid().equals(myId)) {
                signedUp = true;
            }
        }
        // An open script shows the sign-up count, so 3 sign-ups give "3人报名"; once an actor is
        // chosen it shows filming instead.
        if (isOpen()) {
            statusText.setText(signups.size() + "人报名");
        } else {
            statusText.setText("视频拍摄中");
        }
        // The button appears only for a non-owner of an open script; a user who has already signed
        // up sees it disabled as "已报名", so the same account cannot sign up twice from here.
        if (!isOwner && isOpen()) {
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setEnabled(!signedUp);
            applyButton.setText(signedUp ? "已报名" : "我要报名");
        } else {
            applyButton.setVisibility(View.GONE);
        }
    }

    /** Open for signing up while no actor has been chosen. */
    private boolean isOpen() {
        return play != null && TextUtils.isEmpty(play.getChosen());
    }

    private void apply() {
        // Disabled before the request so repeated taps send one sign-up; failure turns it back on,
        // and on success the reload disables it for a signed-up user.
        applyButton.setEnabled(false);
        ScriptApplyScriptRequest request = new ScriptApplyScriptRequest();
        request.setPlayId(playId);
        ApiScriptModule.applyScript(this, request, new LLamaNormalCallback<Void, Void>() {
            @Override
            public void onSuccess(Void v, Void list) {
                ToastWrapper.showToast(ScriptDetailActivity.this, "报名成功");
                // Tells other screens that hold script lists that this script changed, before this
                // screen reloads its own copy.
                BusProvider.getBus().post(new ScriptListChangedEvent());
                loadDetails();
            }

            @Override
            public void onFailure(Exception e) {
                applyButton.setEnabled(true);
                ToastWrapper.showToast(ScriptDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<Void> onResponseEntity() {
                return Void.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.script_detail_apply:
                apply();
                break;
            case R.id.script_detail_header:
                if (play != null && play.getCreater() != null) {
                    ProfileOtherActivity.launch(this, play.getCreater().getUid());
                }
                break;
            default:
                break;
        }
    }

    /** A paid choice changes the script: show it anew. */
    @Subscribe
    public void onEvent(OnScriptStatusChangeEvent event) {
        // Otto delivers this only while this object is registered with the bus.
        loadDetails();
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {
    }

    /**
     * The sign-ups; the owner of an open script chooses one of them here.
     */
    class SignupAdapter extends CommonAdapter<SimpleUser_2> {

        SignupAdapter(Context context, List<SimpleUser_2> items) {
            super(context, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.obtain(context, convertView, parent, R.layout.item_script_detail_signup, position);
            // Final so the click listeners below can use this row's user.
            final SimpleUser_2 user = items.get(position);
            ImageView header = holder.findView(R.id.script_detail_signup_header);
            TextView name = holder.findView(R.id.script_detail_signup_name);
            Button choose = holder.findView(R.id.script_detail_signup_choose);
            loadImageWithPlaceholder(context, user.getImageHeader(), R.drawable.default_error, header);
            name.setText(user.getUsername());
            // Listeners are set anew on each getView, so a recycled row never keeps the previous
            // user's handlers.
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileOtherActivity.launch(context, user.getUid());
                }
            });
            // Choosing is offered only to the owner while the script is open; once an actor is
            // chosen, every row hides the button.
            if (isOwner && isOpen()) {
                choose.setVisibility(View.VISIBLE);
                choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the fee as text, so a fee of 50 becomes "50"; play is non-null
                        // here because isOpen was true when the row was drawn and play is never
                        // reset to null.
                        ToPayActivity.start(context, playId, user, play.getFee() + "");
                    }
                });
            } else {
                choose.setVisibility(View.GONE);
            }
            return holder.getRootView();
        }
    }
}
