/*
 * Entry screen: saves the push installation and records the channel meta-data and the installation
 * object id through GlobalUtil. It then either shows register and login buttons or sends a
 * logged-in user on to MainActivity after a delay. A UserInfoChangedEvent, such as the one
 * LLamaApplication.signedIn posts, also closes it.
 */
package com.priviren.llama.activity.login;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.welcom.RegistFirstActivity;
import com.priviren.llama.android.util.DeviceUtils;
import com.priviren.llama.android.util.GlobalUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.squareup.otto.Subscribe;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;

/**
 * 欢迎页面.
 *
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout container;
    private TextView registerView;
    private TextView loginView;
    private Handler handler;
    private Runnable startMainRunnable;
    
    @Override
    protected void initVariables() {
    	super.initVariables();
    	// The installation object id read below is taken right after this save starts, without
    	// waiting for its callback.
    	AVInstallation.getCurrentInstallation().saveInBackground(new InstallationSaveCallback(this));
    	String channelName = DeviceUtils.getMetaData(this,"UMENG_CHANNEL");
    	L.info("channelName = " + channelName);
    	GlobalUtil.setChannelName(this, channelName);
    	
    	String installationObjId = AVInstallation.getCurrentInstallation().getObjectId();
    	GlobalUtil.setInstallation(this, installationObjId);
    	L.info("installationObjId = " + installationObjId);
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onInitViews() {
        container = (LinearLayout) find(R.id.llContainer);
        registerView = (TextView) find(R.id.txtRegister);
        loginView = (TextView) find(R.id.txtLogin);
        // Sets MainActivity as the default push target again, as LLamaApplication.onCreate also
        // does.
        AVInstallation.getCurrentInstallation().saveInBackground();
        PushService.setDefaultPushCallback(this, MainActivity.class);
        
        // Logged-out users get the register and login buttons; logged-in users go to MainActivity
        // after 2000 ms.
        if (!GlobalUtil.isLoggedIn(this)) {
        	container.setVisibility(View.VISIBLE);
		}else{
			handler = new Handler();
			startMainRunnable = new StartMainRunnable(this);
			handler.postDelayed(startMainRunnable, 2000);
		}
    }

    @Override
    protected void onDestroy() {
        // handler and startMainRunnable are set only on the logged-in branch. Removing the pending
        // runnable keeps a destroyed screen from opening MainActivity.
        if (handler != null && startMainRunnable != null) {
            handler.removeCallbacks(startMainRunnable);
        }
        super.onDestroy();
    }

    @Override
    protected void onRegisterListeners() {
        registerView.setOnClickListener(this);
        loginView.setOnClickListener(this);
    }
    
    @Override
    public void requestNetworkData() {

    }

    @Override
    public void onCustomLeftClick() {

    }

    @Override
    public void onCustomRightClick() {

    }
    
    @Subscribe
    public void onEvent(UserInfoChangedEvent event){
    	finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtRegister:
                RegistFirstActivity.start(this);
                break;

            case R.id.txtLogin:
                LoginActivity.start(this);
                break;
        }
    }

    private static class InstallationSaveCallback extends SaveCallback {
        final WelcomeActivity activity;

        InstallationSaveCallback(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void done(AVException e) {
            if (e == null) {
                // 保存成功
                AVInstallation.getCurrentInstallation().getInstallationId();
            }
        }
    }

    private static class StartMainRunnable implements Runnable {
        final WelcomeActivity activity;

        StartMainRunnable(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Finishing here removes the welcome screen from the back stack, so Back from
            // MainActivity does not return to it.
            MainActivity.start(this.activity);
            this.activity.finish();
        }
    }
}
