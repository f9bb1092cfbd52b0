package com.priviren.llama.activity.profile;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.util.BlurUtil;

/**
 * Blurs the loaded avatar with radius 10 and hands the result to the header container's post, so
 * the view change runs on the UI thread.
 */
class ProfileOtherActivity$2 implements BaseActivity.IImageLoader{
    final ProfileOtherActivity activity;

    ProfileOtherActivity$2(ProfileOtherActivity activity){
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        Bitmap blurBitmap = BlurUtil.blurBitmap(activity, bitmap, 10);
        final Drawable drawable = new BitmapDrawable(blurBitmap);
        activity.headerContainer.post(new ProfileOtherActivity$2$1(this,drawable));
    }
}
