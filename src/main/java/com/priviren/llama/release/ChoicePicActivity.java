package com.priviren.llama.release;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.priviren.llama.activity.publish.PublishDetailActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 选择图片: the "pic" choice of ReleaseActivity. It picks one image and goes on to publish a script
 * with it; without a pick it just closes.
 */
public class ChoicePicActivity extends Activity {

	private static final int REQUEST_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			MultiImageSelectorActivity.startSelect(this, REQUEST_IMAGE, 1, MultiImageSelectorActivity.MODE_SINGLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			if (paths != null && !paths.isEmpty()) {
				PublishDetailActivity.start(this, paths.get(0));
			}
		}
		finish();
	}
}
