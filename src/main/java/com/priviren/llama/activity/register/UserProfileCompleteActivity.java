/*
 * Completes a new user's profile: pick an avatar, enter a nickname and gender, then save. Pressing
 * next starts a chain of callbacks. The upload token reply starts the avatar upload, a successful
 * upload sends the profile update, and a successful update stores the returned user and relabels
 * the button. The button's label is the only record that the chain finished; once it changes, the
 * next press opens the main screen instead. An avatar path must already be chosen in the image
 * picker, or the chain stops at the upload.
 */
package com.priviren.llama.activity.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.priviren.llama.MainActivity;
import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.user.request.UpdateUserInfoRequest;
import com.priviren.llama.android.util.L;
import com.zenvinia.llama.android.okhttp.api.Api3ThridModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.qiniu.android.storage.UploadManager;
import com.bratano.develop.view.BratanoCircularImage;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import org.json.JSONObject;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;

public class UserProfileCompleteActivity extends BaseActivity implements
		View.OnClickListener {
	private BratanoCircularImage headerImage;
	private EditText nickNameEdit;
	private RadioButton manRadio;
	private RadioButton womanRadio;
	Button nextButton;
	/**
	 * Request code passed to the image picker and matched again in onActivityResult.
	 */
	private static final int REQUEST_IMAGE = 3;
	private String defaultGender = "女";
	/**
	 * Local path of the chosen avatar; it stays empty until a pick returns a path.
	 */
	String imagePath = "";

	public static void start(Context context) {
		context.startActivity(new Intent(context,
				UserProfileCompleteActivity.class));
	}

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.activity_user_profile_complete);
	}

	@Override
	protected void onInitViews() {
		headerImage = find(R.id.imgHeader);
		nickNameEdit = find(R.id.edtNickName);
		manRadio = find(R.id.rbMan);
		womanRadio = find(R.id.rbWomen);
		nextButton = find(R.id.btnNextStep);
	}

	@Override
	protected void onRegisterListeners() {
		headerImage.setOnClickListener(this);
		nextButton.setOnClickListener(this);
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
		case R.id.imgHeader:
			MultiImageSelectorActivity.startSelect(this, REQUEST_IMAGE, 1, 1);
			break;
		case R.id.btnNextStep:
			// Only the label set by ProfileUpdateCallback marks a finished update; any other label
			// starts the upload chain again.
			if (!nextButton.getText().toString().equals("进入嘿嘿")) {
				// 1：获取七牛token
				// 2：上传图片
				// 3：修改昵称 / 性别 / 头像信息
				// 4：提示完成
				requestUploadToken();
			} else {
				MainActivity.start(this);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only OK results are handled, so a cancelled pick leaves imagePath as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_IMAGE:
				handleSelectResult(data);
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * key is the file storage URL from the token reply; it names the uploaded file and is later
	 * sent as the avatar URL.
	 */
	final void uploadImage(String uploadToken, final String key) {
		UploadManager uploadManager = new UploadManager();
		// Without a chosen image the chain ends here with a log, so no profile update is sent even
		// though a token was already fetched.
		if (!TextUtils.isEmpty(imagePath))
			uploadManager.put(imagePath, key, uploadToken,
					new AvatarUploadHandler(this, key), null);
		else
			L.error("uploadPath empty");
	}

	void updateUserInfo(String imageStorageUrl) {
		UpdateUserInfoRequest.Builder builder = new UpdateUserInfoRequest.Builder();
		// Gender is sent as a boolean read from the man button alone; if that button is not
		// checked, the value is false.
		builder.setGender(manRadio.isChecked());
		builder.setName(nickNameEdit.getText().toString());
		builder.setImageStorageUrl(imageStorageUrl);

		ApiUserModule.updateUserInfo(this, builder,
				new ProfileUpdateCallback(this));
	}

	private void requestUploadToken() {
		Api3ThridModule.getUploadToken(this,
				new UploadTokenCallback(this));
	}

	private void handleSelectResult(Intent data) {
		ArrayList<String> paths = data
				.getStringArrayListExtra("select_result");
		if (paths != null && paths.size() > 0) {
			imagePath = paths.get(0);
			loadImage(this, "file://" + imagePath, headerImage);
		}
	}

	private static class AvatarUploadHandler implements UpCompletionHandler {
		final UserProfileCompleteActivity activity;
		final String storageUrl;

		AvatarUploadHandler(UserProfileCompleteActivity activity, String storageUrl) {
			this.activity = activity;
			this.storageUrl = storageUrl;
		}

		@Override
		public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
			L.debug("key = " + key);
			L.debug("responseInfo = " + responseInfo.toString());
			L.debug("jsonObject = " + String.valueOf(jsonObject));
			// 修改昵称 / 性别 / 头像信息
			if (responseInfo.isOK()) {
				// Passes the same key the file was uploaded under, as the avatar URL.
				this.activity.updateUserInfo(this.storageUrl);
			}
		}
	}

	private static class ProfileUpdateCallback extends LLamaNormalCallback<UserCenterSelfResponse, Void> {
		final UserProfileCompleteActivity activity;

		ProfileUpdateCallback(UserProfileCompleteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(UserCenterSelfResponse data, Void obj) {
			handleResponse(data, obj);
		}

		public void handleResponse(UserCenterSelfResponse data, Void v) {
			// 保存用户数据到db
			UserInfoDbHelper.getInstance().saveUserInfo(this.activity, data.getUser());
			this.activity.nextButton.setText("进入嘿嘿");
		}

		@Override
		public Class<UserCenterSelfResponse> onResponseEntity() {
			return UserCenterSelfResponse.class;
		}

		@Override
		public Class<Void> onResponseList() {
			return Void.class;
		}
	}

	private static class UploadTokenCallback extends LLamaNormalCallback<QiniuImageUploadResponse, Void> {
		final UserProfileCompleteActivity activity;

		UploadTokenCallback(UserProfileCompleteActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(QiniuImageUploadResponse data, Void obj) {
			handleUploadToken(data, obj);
		}

		public void handleUploadToken(QiniuImageUploadResponse data, Void v) {
			// A null reply ends the chain without any upload.
			if (data != null)
				this.activity.uploadImage(data.getUploadToken(), data.getFileStorageUrl());
		}

		@Override
		public Class<QiniuImageUploadResponse> onResponseEntity() {
			return QiniuImageUploadResponse.class;
		}

		@Override
		public Class<Void> onResponseList() {
			return Void.class;
		}
	}
}
