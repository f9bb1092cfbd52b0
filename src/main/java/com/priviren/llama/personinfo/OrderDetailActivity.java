/*
 * Shows one order's play details. onCreate builds the avatar display options and initialises the
 * shared ImageLoader. It then sends one type 0 request, with the stored token, for the play named
 * by the "playId" intent extra. The reply fills the director's avatar and name, the fee, the
 * content and the signup count, and sets a new RegistrationAdapter over the signups together with
 * the play's chosen value. Failures show errorInfo as a toast after the base handling.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.adapter.RegistrationAdapter;
import com.priviren.llama.bean.SimpleUser_2;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.PlayPODParser;
import com.priviren.llama.parser.model.PlayPOD;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoToastSingle;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

// 订单详情：剧本内容和报名的演员
public class OrderDetailActivity extends TemplateActivity {
	/**
	 * Set to this activity in onCreate and used for the loader, the toast and the adapter.
	 */
	private Context context;
	/**
	 * Replaced by each getPlayDetail call; the override parameters of the same name shadow it.
	 */
	private MessageParameter mp = null;
	private List<SimpleUser_2> signups = new ArrayList<SimpleUser_2>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		context = this;
		// A missing, empty or failed avatar address shows the userhead drawable. RGB_565 uses 2
		// bytes per pixel instead of 4, at the cost of transparency.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userhead)
				.showImageForEmptyUri(R.drawable.userhead)
				.showImageOnFail(R.drawable.userhead)
				.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		backActivity(findViewById(R.id.ivBack));
		// Requested once per creation; the screen does not reload on its own.
		getPlayDetail();
	}

	// 获取剧本详情
	private void getPlayDetail() {
		mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("playId", getIntent().getStringExtra("playId"));
		processThread(mp, new PlayPODParser(), false,
				BratanoSharedPreferenceUtil.getSharedPreferences(this, "user", "token"));
	}

	@Override
	protected void parseErrorData(MessageParameter mp) {
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context, mp.errorInfo, false);
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		if (mp.activityType == 0) {
			// The director avatar and name read the creator directly, with no null check.
			PlayPOD pod = (PlayPOD) mp.messageInfo;
			imageLoader.displayImage(pod.getCreater().getImgUrl(),
					(BratanoCircularImage) findViewById(R.id.ivDirector), options);
			setText(R.id.tvDirectorName, pod.getCreater().getUname());
			// Concatenating with an empty string turns the fee into text; for example, 50 becomes
			// "50".
			setText(R.id.tvMMoney, pod.getFee() + "");
			setText(R.id.tvContent, pod.getContent());
			signups.clear();
			// A reply without signups leaves the list empty, so the header reads "0人报名".
			if (pod.getSignups() != null) {
				signups.addAll(pod.getSignups());
			}
			// For example, three signups show "3人报名".
			setText(R.id.tvPersonNum, signups.size() + "人报名");
			((ListView) findViewById(R.id.listView)).setAdapter(
					new RegistrationAdapter(pod.getChosen(), context, signups));
		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		// Only type 0 maps to a path; any other type yields null.
		return mp.activityType == 0 ? "/play/getPlayDetails" : null;
	}
}
