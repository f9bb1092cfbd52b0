/*
 * Shows the optional profile step, where the user either records a video or skips to the main
 * screen. Skipping starts MainActivity and then calls MainApplication.exit() to close the
 * activities registered with it. This screen sends no requests: prepareURL returns null and
 * parseResponseData does nothing.
 */
package com.priviren.llama.welcom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.priviren.llama.MainActivity;
import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.yixia.camera.demo.ui.record.MediaRecorderActivity;

import org.json.JSONException;

/**
 * 注册
 * 
 */
public class RegistSencondActivity extends TemplateActivity implements View.OnClickListener {
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_two);
		
		// Registered so that exit(), when reached from here or from other screens, closes this
		// activity as well.
		MainApplication.getInstance().addActivity(this);
		this.context = this;
		initView();
	}

	private void initView(){
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, "个人资料");
		visibility(R.id.tvRight);
		findViewById(R.id.ivVideo).setOnClickListener(this);
		findViewById(R.id.btnSendVieao).setOnClickListener(this);
		findViewById(R.id.tvRight).setOnClickListener(this);
	}

	@Override
	protected void parseResponseData(MessageParameter mp)throws JSONException {
			
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvRight://跳过的时候
			startIntentClass(MainActivity.class);
			MainApplication.getInstance().exit();  
			break;
		case R.id.ivVideo://拍摄视频
		case R.id.btnSendVieao:
			// Both the video image and the send button open the recorder, passing the "person"
			// value through startIntentActionClass.
			startIntentActionClass("person",MediaRecorderActivity.class);
			break;
		default:
			break;
		}
		
	}
}
