package com.priviren.llama;

import android.app.ProgressDialog;

import com.bratano.develop.view.ShaunActivity;

/**
 * Parent of ShaunTemplateActivity: ShaunActivity plus the loading dialog shown while requests run.
 */
public class ShaunBaseWidgetActivity extends ShaunActivity {

	protected ProgressDialog mEncodingProgressDialog;

	/**
	 * Opens the loading dialog and keeps it in mEncodingProgressDialog.
	 */
	protected void showDialog() {
		mEncodingProgressDialog = new ProgressDialog(this);
		mEncodingProgressDialog.setMessage(getString(R.string.wait));
		mEncodingProgressDialog.setCanceledOnTouchOutside(false);
		mEncodingProgressDialog.show();
	}
}
