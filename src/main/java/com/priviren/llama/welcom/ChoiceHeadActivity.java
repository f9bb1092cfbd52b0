/*
 * Shows a chooser for a head picture and returns the result to its caller through setResult, with
 * a separate result code for each source. The album button opens the multi image selector and
 * passes back the first picked path. The camera button starts the system capture intent, writes
 * the returned bitmap to a JPEG in the cache folder, and passes back both its path and the bitmap.
 * A cancelled or empty pick leaves the chooser on screen; only the Cancel button closes it without
 * a result.
 */
package com.priviren.llama.welcom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.priviren.llama.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 选择头像：相册或拍照。
 * Album: result code 300, extra "data" = the picked image's path.
 * Camera: result code 305, extra "data" = the path the photo was saved to, "datas" = the photo.
 */
public class ChoiceHeadActivity extends Activity implements View.OnClickListener {
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_image_select);
		findViewById(R.id.btnAlbum).setOnClickListener(this);
		findViewById(R.id.btnTakePicture).setOnClickListener(this);
		findViewById(R.id.tvCancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAlbum:
			// Asks for at most one image; the picked paths come back to onActivityResult under
			// REQUEST_ALBUM.
			MultiImageSelectorActivity.startSelect(this, REQUEST_ALBUM, 1, 0);
			break;
		case R.id.btnTakePicture:
			// No output file is given, so the camera app returns its picture as a bitmap in the
			// "data" extra, which the result handler reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			break;
		case R.id.tvCancel:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or shot returns here without finish, so the chooser stays open for
		// another try.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_ALBUM) {
			ArrayList<String> paths = data.getStringArrayListExtra("select_result");
			if (paths != null && paths.size() > 0) {
				Intent result = new Intent();
				result.putExtra("data", paths.get(0));
				setResult(300, result);
				finish();
			}
		} else if (requestCode == REQUEST_CAMERA) {
			Bitmap photo = data.getParcelableExtra("data");
			if (photo != null) {
				// The timestamp gives each shot its own file name, for example head_<millis>.jpg
				// in the app cache folder.
				File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream fos = new FileOutputStream(file);
					// Written as JPEG at quality 90; if writing fails, the method returns without
					// a result and the chooser stays open.
					photo.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				Intent result = new Intent();
				result.putExtra("data", file.getAbsolutePath());
				// The bitmap also travels in the result intent, next to the path it was saved to.
				result.putExtra("datas", photo);
				setResult(305, result);
				finish();
			}
		}
	}
}
