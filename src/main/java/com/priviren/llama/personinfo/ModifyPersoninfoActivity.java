/*
 * Lets the user edit their nickname, signature and avatar, with the fields prefilled from the
 * "user" shared preferences. Tapping the avatar opens ChoiceHeadActivity. When an image comes
 * back, it is shown, its path goes into pathStr, and getupToken asks for an upload token with
 * activityType 0. prepareURL maps that activityType to the token endpoint, and parseResponseData
 * uses the token to upload the file at pathStr to Qiniu under the returned key. Saving hands the
 * edited values, and the avatar path and key if one was picked, back to the caller with result
 * code 500.
 */
package com.priviren.llama.personinfo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.UploadTokenParser;
import com.priviren.llama.parser.model.UploadToken;
import com.priviren.llama.util.CopyUtil;
import com.priviren.llama.util.NativeImageLoader;
import com.priviren.llama.util.Variables;
import com.priviren.llama.welcom.ChoiceHeadActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.bratano.develop.util.BratanoSharedPreferenceUtil;
import com.bratano.develop.util.BratanoStrUtil;
import com.bratano.develop.util.BratanoToastSingle;
import com.bratano.develop.view.BratanoCircularImage;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPersoninfoActivity extends TemplateActivity implements View.OnClickListener {
	/**
	 * Passed as the size argument to NativeImageLoader.loadNativeImage when loading the picked
	 * avatar.
	 */
	private Point mPoint = new Point(0, 0);
	private Bitmap bitmap;
	private BratanoCircularImage ivMyHead;
	/**
	 * Local path of the picked avatar. It is set in onActivityResult, read by the Qiniu upload and
	 * sent back on save; it stays null until an image is picked.
	 */
	private String pathStr;
	private File file;
	private Context context;
	private MessageParameter mp = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Key from the upload token response. It is only set once that response arrives, so a save
	 * made before then puts a null "imgKey" beside pathStr.
	 */
	private String imgKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypersoninfo);
		this.context = ModifyPersoninfoActivity.this;
		// The userhead drawable stands in while loading, for an empty URI and on failure. Bitmaps
		// are cached in memory and on disc, decoded as RGB_565.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.userhead).showImageForEmptyUri(R.drawable.userhead)
				.showImageOnFail(R.drawable.userhead).displayer(new RoundedBitmapDisplayer(10)).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The shared ImageLoader singleton must be initialised before initView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		initView();
	}

	private void initView() {
		// 设置界面Title的内容
		setText(R.id.tvTitle, "编辑个人资料");
		setText(R.id.etName, BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "nick"));
		// The stored signature is shown only when it is non-empty and not the literal text "null";
		// otherwise the field keeps its layout default.
		if (!BratanoStrUtil.isEmpty(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "user_login_sign"))
				&& !BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "user_login_sign").equals("null")) {
			setText(R.id.etContent, BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "user_login_sign"));
		}
		// 设置界面控件的点击事件
		findViewById(R.id.ivActor).setOnClickListener(this);
		findViewById(R.id.ivBack).setOnClickListener(this);
		findViewById(R.id.ivsave).setOnClickListener(this);
		findViewById(R.id.tvRight).setOnClickListener(this);
		ivMyHead = (BratanoCircularImage) findViewById(R.id.ivActor);
		// The stored "preLogo" value is used as the image URI, so a missing value falls back to
		// the userhead stub.
		imageLoader.displayImage(BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "preLogo"), ivMyHead, options);
		EditText et = ((EditText) findViewById(R.id.etName));
		// Places the cursor after the prefilled nickname.
		et.setSelection(et.getText().length());
	}

	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException {
		// Only activityType 0 is handled. UploadTokenParser has turned messageInfo into an
		// UploadToken.
		if (mp.activityType == 0) {
			UploadToken upToken = (UploadToken) mp.messageInfo;
			imgKey = upToken.getKey();
			UploadManager uploadManager = new UploadManager();
			// Uploads the local file at pathStr under imgKey with no extra upload options. Success
			// is silent and only a failed upload shows a toast.
			uploadManager.put(pathStr, imgKey, upToken.getUploadToken(),
					new UpCompletionHandler() {

						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// 七牛上传结果的回调
							if (!info.isOK()) {
								BratanoToastSingle.showToast(context, "头像更改失败", false);
							}
						}
					}, null);

		}
	}

	@Override
	protected String prepareURL(MessageParameter mp) throws Exception {
		String url = null;
		// Any other activityType yields a null URL.
		if (mp.activityType == 0) {
			url = "/qiniuauth/getUploadToken";
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		case R.id.ivsave:
		case R.id.tvRight:
			// 向新的Personinfo传递数据
			mIntent = new Intent();
			// An extra is added only when its field is non-empty, so the receiver sees no "name"
			// or "content" key for a blank field.
			if (!BratanoStrUtil.isEmpty(getEditText(R.id.etName))) {
				mIntent.putExtra("name", getEditText(R.id.etName));
			}
			if (!BratanoStrUtil.isEmpty(getEditText(R.id.etContent))) {
				mIntent.putExtra("content", getEditText(R.id.etContent));
			}
			// "imgKey" is sent only together with "pathStr", that is, only after an avatar was
			// picked in this screen.
			if (!BratanoStrUtil.isEmpty(pathStr)) {
				mIntent.putExtra("pathStr", pathStr);
				mIntent.putExtra("imgKey", imgKey);
			}
			setResult(500, mIntent);
			finish();
			break;
		case R.id.ivActor:
			// 选择头像
			Intent chiceHeadIntent = new Intent(this, ChoiceHeadActivity.class);
			// Request code 205. onActivityResult branches on the result code alone and never
			// checks this value.
			startActivityForResult(chiceHeadIntent, 205);
			break;
		}
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Result code 300 carries a file path in the "data" extra. Result code 305 carries a
		// bitmap in "datas" and a path in "data".
		super.onActivityResult(requestCode, resultCode, data);
		// ChoiceHeadActivity返回结果
		if (resultCode == 300) {
			// The code handles both a bitmap returned at once and one handed later to the
			// callback. Either way it shows the image, stores pathStr and requests an upload
			// token.
			Bitmap bm = NativeImageLoader.getInstance().loadNativeImage(
					data.getExtras().getString("data"), mPoint,
					new NativeImageLoader.NativeImageCallBack() {
						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							if (bitmap != null && ivMyHead != null) {
								ivMyHead.setImageBitmap(bitmap);
								pathStr = data.getExtras().getString("data");
								getupToken();
							}
						}
					});
			if (bm != null) {
				ivMyHead.setImageBitmap(bm);
				pathStr = data.getExtras().getString("data");
				getupToken();
			} else {
				// A null immediate return shows the default drawable, which the callback may later
				// replace.
				ivMyHead.setImageResource(R.drawable.defalut);
			}
		} 
		// 相册返回结果
		else if (resultCode == 305) {
			// On this path the bitmap comes from the intent itself rather than being loaded from
			// disk.
			Bitmap photo = data.getParcelableExtra("datas");
			if (photo != null) {
				ivMyHead.setImageBitmap(photo);
				pathStr = data.getExtras().getString("data");
				getupToken();
			} else {
				ivMyHead.setImageResource(R.drawable.defalut);
			}
		}
	}

	// 七牛TOKEN
	private void getupToken() {
		mp = new MessageParameter();
		mp.activityType = 0;
		mp.stringParams = new HashMap<>();
		// The login token is sent both as a request parameter and as the last argument to
		// processThread; "type" is fixed at "1".
		mp.stringParams.put("token", BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "token"));
		mp.stringParams.put("type", "1");
		processThread(mp, new UploadTokenParser(), false, BratanoSharedPreferenceUtil.getSharedPreferences(context, "user", "token"));
	}

	// 读取相册截取的图片
	@SuppressWarnings("deprecation")
	private void readLocalImage(Intent data) {
		String oldPicUrl = "";
		if (data != null) {
			// Resolves the content URI to a file path through its "_data" column. If the cursor is
			// null, oldPicUrl stays empty.
			Uri uri = data.getData();
			String[] proj = { "_data" };
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				oldPicUrl = cursor.getString(column_index);
			}
			// 修改图片名字，就是复制一张
			long newPicName = Calendar.getInstance().getTimeInMillis();
			boolean picCody = CopyUtil.copyFile(oldPicUrl, String.valueOf(newPicName), context);
			if (picCody) {
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "url", "url", newPicName + "");
				cutPic();
			}
		}
	}

	// 裁剪图片
	private void cutPic() {
		// A stored name of 123 gives APP_PIC_SDPATH + "/123.jpg".
		String picPath = Variables.APP_PIC_SDPATH + "/" + BratanoSharedPreferenceUtil.getSharedPreferences(context, "url", "url") + ".jpg";
		file = new File(picPath);
		Intent intent = new Intent();
		// Asks for a square crop scaled to 150x150. "return-data" requests the cropped bitmap
		// inside the result intent, under request code 200.
		intent.setAction("com.android.camera.action.CROP"); // 打开剪辑工具
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		intent.putExtra("crop", "true"); // 在图片上画有框，可以拖动
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// 是否将数据保留在Bitmap中返回
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 200);
	}
}
