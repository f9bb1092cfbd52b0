package com.priviren.llama.activity.profile;

import android.graphics.drawable.Drawable;

class ProfileOtherActivity$2$1 implements Runnable{
    final ProfileOtherActivity$2 owner;
    final Drawable drawable;

    ProfileOtherActivity$2$1(ProfileOtherActivity$2 owner, Drawable drawable){
        this.owner = owner;
        this.drawable = drawable;
    }

    public void run() {
        // Alpha 0.8 applies to the whole container, children included, not just the blurred
        // background.
        owner.activity.headerContainer.setBackgroundDrawable(drawable);
        owner.activity.headerContainer.setAlpha(0.8f);
    }
}
