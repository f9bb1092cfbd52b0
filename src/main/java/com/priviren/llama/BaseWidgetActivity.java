package com.priviren.llama;

import android.app.ProgressDialog;

import com.bratano.develop.BratanoActivity;

/**
 * Parent of TemplateActivity: BratanoActivity plus the loading dialog shown while requests run.
 */
public class BaseWidgetActivity extends BratanoActivity {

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
