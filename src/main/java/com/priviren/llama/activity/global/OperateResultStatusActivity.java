/*
 * Shows the outcome of an operation. start packs a description and a success flag into the intent,
 * initVariables reads them back, and onInitViews shows the text and checks the status image when
 * the operation succeeded. Both status labels and the left title action close the screen.
 */
package com.priviren.llama.activity.global;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.widget.CheckableImageView;

public class OperateResultStatusActivity extends BaseActivity implements View.OnClickListener {

	private TextView statusSuccessView;
	private TextView statusFailView;
	private String statusDesc;
	private boolean success;

	/**
	 * 启动结果反馈页面
	 */
	public static void start(Context cxt, String desc, boolean success) {
		Intent intent = new Intent(cxt, OperateResultStatusActivity.class);
		intent.putExtra("statusDesc", desc);
		// These keys must match the ones read in initVariables.
		intent.putExtra("flag", success);
		cxt.startActivity(intent);
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.layout_operate_result);
	}

	@Override
	protected void initVariables() {
		super.initVariables();

		statusDesc = getIntent().getStringExtra("statusDesc");
		// A missing flag reads as failure.
		success = getIntent().getBooleanExtra("flag", false);
	}

	@Override
	protected void onInitViews() {
		// Uses statusDesc and success, so initVariables must have run first.
		CheckableImageView imageView = find(R.id.imgStatus);
		TextView textView = find(R.id.txtStatus);
		statusSuccessView = find(R.id.txtStatusSuccess);
		statusFailView = find(R.id.txtStatusFail);

		textView.setText(statusDesc);
		imageView.setChecked(success);
	}

	@Override
	protected void onRegisterListeners() {
		statusSuccessView.setOnClickListener(this);
		statusFailView.setOnClickListener(this);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtStatusSuccess:
			case R.id.txtStatusFail:
				finish();
				break;
		}
	}
}
