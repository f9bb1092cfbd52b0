/*
 * Shows a full-screen dialog with two publish buttons, whose clicks ButterKnife routes to onClick.
 * Each click closes the dialog, then opens either the text publishing screen or the image picker.
 */
package com.priviren.llama.activity.publish;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priviren.llama.R;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PublishFragment extends DialogFragment {
	
	private static final String TAG = "key_fragment_publish";

	/**
	 * Creates the fragment with an empty argument bundle and shows it under a fixed tag. It
	 * returns the instance so the caller can keep it.
	 */
	public static PublishFragment show(FragmentManager fm) {
		Bundle bundle = new Bundle();
		PublishFragment f = new PublishFragment();
		f.setArguments(bundle);
		f.show(fm, TAG);
		return f;
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window features must be requested before the dialog gets content, so this comes before
		// the layout is inflated and attached.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.module_fragment_publish, container);
		ButterKnife.bind(this, view);
		
		return view;
	}
	
	@OnClick({
		R.id.imgPublishTextScript,
		R.id.imgPublishCamera,
	})
	public void onClick(View v) {
		// The dialog is dismissed before either screen starts, so it is not left open behind that
		// screen.
		dismiss();
		
		switch (v.getId()) {
		case R.id.imgPublishTextScript:
			PublishDetailActivity.start(getActivity(), null);
			break;
		case R.id.imgPublishCamera:
			MultiImageSelectorActivity.startSelect(getActivity(), 3, 1, 1);
		
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This is done in onResume because the dialog window exists by then. The window fills the
		// screen, and its fully transparent background leaves only the layout visible.
		getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		ButterKnife.unbind(this);
	}
}
