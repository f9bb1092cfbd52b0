/*
 * Lets the user choose between publishing text and publishing pictures. Each choice passes "txt"
 * or "pic" to startIntentActionClass with its target screen and then finishes, so going back skips
 * this chooser.
 */
package com.priviren.llama.release;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.activity.publish.PublishDetailActivity;
import com.priviren.llama.message.MessageParameter;

import org.json.JSONException;

/**
 * 选择发布文字还是图片
 *
 */
public class ReleaseActivity extends TemplateActivity implements View.OnClickListener {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release);
		context = this;
		findViewById(R.id.ivText).setOnClickListener(this);
		findViewById(R.id.ivPics).setOnClickListener(this);
		findViewById(R.id.rlback).setOnClickListener(this);
	}

	@Override
	protected void parseResponseData(final MessageParameter mp)
			throws JSONException {
	}

	/**
	 * This screen makes no network requests, so it supplies no URL and parseResponseData does
	 * nothing.
	 */
	@Override
	protected String prepareURL(MessageParameter p) throws Exception {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlback:
			finish();
			break;
		case R.id.ivText:
			startIntentActionClass("txt", PublishDetailActivity.class);
			finish();
			break;
		case R.id.ivPics:
			startIntentActionClass("pic", ChoicePicActivity.class);
			finish();
			break;
		default:
			break;
		}

	}

}
