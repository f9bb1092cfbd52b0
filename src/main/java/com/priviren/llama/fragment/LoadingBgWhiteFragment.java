/*
 * Shows a small untitled dialog holding an image that spins continuously. onCreateView builds and
 * starts the rotation, and onResume sizes the dialog window to 120 by 120 dp.
 */
package com.priviren.llama.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.priviren.llama.R;
import com.priviren.llama.android.util.DensityUtil;

public class LoadingBgWhiteFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, which happens
        // after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_loading_white, container);
        ImageView imgFragmentLoading = (ImageView) view.findViewById(R.id.imgFragmentLoading);
        // Rotates from -360 to 0 degrees around the image's centre (0.5 of its own width and
        // height), one full clockwise turn per cycle.
        final RotateAnimation rotate = new RotateAnimation(-360, 0, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);

        rotate
                .setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        // -1 is Animation.START_ON_FIRST_FRAME, so the timing begins when the first frame is
        // drawn.
        rotate.setStartTime(-1);
        // A linear interpolator keeps the speed constant, so there is no easing pause where each
        // turn meets the next.
        rotate.setInterpolator(new LinearInterpolator());
        imgFragmentLoading.startAnimation(rotate);

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Converts 120 dp to pixels for the device density.
        int dialogWidth = DensityUtil.dpToPx(getContext(), 120);//指定宽度
        int dialogHeight = DensityUtil.dpToPx(getContext(), 120);//指定高度
        // Runs after super.onResume so the window already exists, and it replaces the dialog's
        // default window size.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }
}
