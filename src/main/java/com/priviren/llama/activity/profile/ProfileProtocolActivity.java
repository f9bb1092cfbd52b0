/*
 * Shows the protocol screen from activity_profile_protocol. It loads no data, registers no
 * listeners and closes when the custom left action fires.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;

public class ProfileProtocolActivity extends BaseActivity {



    /**
     * Starts the screen with no extras, since nothing in it reads any.
     */
    public static void launch(Context context){
        context.startActivity(new Intent(context, ProfileProtocolActivity.class));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_profile_protocol);
    }

    @Override
    protected void onInitViews() {

    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    public void requestNetworkData() {

    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }
}
