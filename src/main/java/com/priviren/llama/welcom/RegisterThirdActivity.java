/*
 * Collects a new user's avatar, nickname and gender, then registers them in two server round
 * trips. Tapping confirm requests an upload token; parseResponseData then uploads the image at
 * pathStr to Qiniu with that token and key, and on success submitAvatar sends the key, nickname
 * and gender as a profile update. The shared mp field's activityType (0 for the token, 1 for the
 * update) tells prepareURL which endpoint to call and parseResponseData which branch to run.
 * onActivityResult fills pathStr and the avatar view from the chooser, copy and crop flows, and a
 * successful update stores the user in shared preferences and moves on.
 */
package com.priviren.llama.welcom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.priviren.llama.LLamaApplication;
import com.priviren.llama.MainApplication;
import com.priviren.llama.R;
import com.priviren.llama.TemplateActivity;
import com.priviren.llama.message.MessageParameter;
import com.priviren.llama.parser.UploadTokenParser;
import com.priviren.llama.parser.UserInfoParser;
import com.priviren.llama.parser.model.UploadToken;
import com.priviren.llama.parser.model.Userinfo;
import com.priviren.llama.util.CopyUtil;
import com.priviren.llama.util.NativeImageLoader;
import com.priviren.llama.util.Variables;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThirdActivity extends TemplateActivity implements OnClickListener
{
	/**
	 * Destination of the cropped avatar, set by cutPic and written by the request-200 result, so
	 * that result has to follow a cutPic call.
	 */
	private File file;
	private Bitmap bitmap;
	/**
	 * Gender label sent in the profile update; it starts at the value the woman button sets and
	 * changes only through the two gender buttons.
	 */
	private String gender="女";
	private Context context;
	/**
	 * Local path of the chosen avatar; confirm refuses to proceed while it is empty, and the Qiniu
	 * upload reads the file from here.
	 */
	private String pathStr;
	private Spinner spinner;
	private DisplayImageOptions options;
	private BratanoCircularImage ivMyHead;// 用户头像
	private ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载类
	/**
	 * Passed to NativeImageLoader as the requested size when loading an album picture.
	 */
	private Point mPoint = new Point(0, 0);// 创建一个点对象，x,y各设为0
	/**
	 * Request descriptor shared by both calls and replaced on each submission; its activityType
	 * drives prepareURL and parseResponseData.
	 */
	private MessageParameter mp = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_three);
		MainApplication.getInstance().addActivity(this);
		context = this;
		initView();
		initLoader();
	}
	private void initView() 
	{
		backActivity(findViewById(R.id.ivBack));
		setText(R.id.tvTitle, "个人资料");
		findViewById(R.id.ivSure).setOnClickListener(this);
		findViewById(R.id.ivUserheadul).setOnClickListener(this);
		findViewById(R.id.ivMan).setOnClickListener(this);
		findViewById(R.id.ivWoMan).setOnClickListener(this);
		
		ivMyHead = (BratanoCircularImage) findViewById(R.id.ivUserheadul);
	}

	private void initLoader() {
		// Falls back to the default head drawable while loading, on an empty URI or on failure,
		// rounds corners by 10 pixels, caches in memory and on disk, and decodes as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.userhead).
				showImageForEmptyUri(R.drawable.userhead).
				showImageOnFail(R.drawable.userhead).
				displayer(new RoundedBitmapDisplayer(10)).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		// Initializes the shared ImageLoader singleton with the default configuration for this
		// context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	@Override
	protected void parseResponseData(MessageParameter mp) throws JSONException 
	{
		// activityType 0: the response carries the upload token, so the avatar is uploaded now.
		if (mp.activityType == 0) 
		{
			final UploadToken upToken = (UploadToken) mp.messageInfo;
			UploadManager uploadManager = new UploadManager();
			// Uploads the file at pathStr under the server-issued key; only a successful upload
			// starts the second request, which passes the same key so the server can link the
			// stored image to the profile.
			uploadManager.put(pathStr, upToken.getKey(), upToken
					.getUploadToken(), new UpCompletionHandler() 
			{
				@Override
				public void complete(String key, ResponseInfo info, JSONObject response) 
				{
					if (info.isOK()) 
					{
						submitAvatar(upToken.getKey());
					} 
					else 
					{
						BratanoToastSingle.showToast(context,R.string.person_information_head_fail,false);
					}
				}
			}, null);
		}
		else if (mp.activityType == 1) 
		{
			// activityType 1: the profile update succeeded, so the returned user is mirrored into
			// the "user" preferences.
			Userinfo userInfo = (Userinfo) mp.messageInfo;
			if (userInfo != null) 
			{
				// A loginState of "true" is what WelcomeActivity checks on the next launch to skip
				// the login screen.
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "loginState", "true");
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user",
						"mobile", userInfo.getMobile());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "id", userInfo.getId());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "nick",userInfo.getName());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "preLogo",userInfo.getImg());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "myVideo",userInfo.getMyVideo());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "qqopenid",userInfo.getQqopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weibouid",userInfo.getWeibouid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "weixinopenid",userInfo.getWxopenid());
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user", "user_login_sign",userInfo.getGxqm());
				// Balance is stored as text by concatenating with an empty string, so a balance of
				// 12 becomes "12".
				BratanoSharedPreferenceUtil.setSharedPreferences(context, "user","user_balance", "" + userInfo.getBalance());
				LLamaApplication.signedIn(this);
				// Moves on to the next registration screen; this activity is not finished here.
				startActivity(new Intent(this, RegistSencondActivity.class));
			}	
		}
	}	
	@Override
	protected void parseErrorData(MessageParameter mp) 
	{
		super.parseErrorData(mp);
		BratanoToastSingle.showToast(context,mp.errorInfo, false);
	}
	/**
	 * Second request: sends the uploaded image key, the nickname field and the current gender,
	 * authenticated with the stored token and parsed by UserInfoParser.
	 */
	private void submitAvatar(String imgKey) 
	{
		mp = new MessageParameter();
		mp.activityType = 1;
		mp.stringParams = new HashMap<String, String>();
		mp.stringParams.put("imgKey", imgKey);
		mp.stringParams.put("name", getEditText(R.id.tvNick));
		mp.stringParams.put("gender", gender);
		 processThread(mp, new UserInfoParser(), true,
		 BratanoSharedPreferenceUtil.getSharedPreferences(context, "user",
		 "token"));
	}
	
	@Override
	protected String prepareURL(MessageParameter mp) throws Exception 
	{
		// Maps activityType to an endpoint path: 0 to the upload-token endpoint, 1 to the profile
		// update, and any other value to null.
		return mp.activityType == 0 ? "/qiniuauth/getUploadToken"
				: mp.activityType == 1 ? "/user/updateUserInfo"
						: null;	
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivUserheadul:
			
			// Opens the avatar chooser; its answers come back through result codes 300 and 305,
			// handled in onActivityResult.
			startActivityForResult(new Intent(this,ChoiceHeadActivity.class), 205);
			break;	
		case R.id.ivMan:
			// Swaps backgrounds and text colors so only the chosen gender button looks selected.
			setBackground(R.id.ivWoMan, R.drawable.man);
			setBackground(R.id.ivMan, R.drawable.manh);
			setTextColor(R.id.ivMan, R.color.black);
			setTextColor(R.id.ivWoMan, R.color.black_my_text);
			gender = "男";
			break;
		case R.id.ivWoMan:
			setBackground(R.id.ivWoMan, R.drawable.manh);
			setBackground(R.id.ivMan, R.drawable.man);
			setTextColor(R.id.ivWoMan, R.color.black);
			setTextColor(R.id.ivMan, R.color.black_my_text);
			gender = "女";
			break;
		case R.id.ivSure:	
			// Checks the avatar first, then the nickname; only when both are present does the
			// first request (token, type "1") start.
			if (BratanoStrUtil.isEmpty(pathStr)) 
			{
				BratanoToastSingle.showToast(context, "请先选择头像", false);
			} 
			else if(BratanoStrUtil.isEmpty(getEditText(R.id.tvNick))) 
			{
				BratanoToastSingle.showToast(context, "请填写昵称", false);
			} 
			else
			{
				 mp = new MessageParameter();
				 mp.activityType = 0;
				 mp.stringParams = new HashMap<String, String>();
				 mp.stringParams.put("type", "1");
				 processThread(mp, new UploadTokenParser(), true,
				 BratanoSharedPreferenceUtil.getSharedPreferences(context, "user","token"));
			} 
			
			break;

		default:
			break;
		}

	}
	// 弹出性别选择窗口
		private void showPopupWindow(View parent) 
		{
			// Shows a full-width focusable gender popup below parent; both options only dismiss
			// it, and the interceptor returning false leaves touch handling to the popup.
			View view = LayoutInflater.from(context).inflate(R.layout.pop_window_gen, null);
			final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setTouchInterceptor(new OnTouchListener() 
			{
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(parent);
			TextView sex_woman = (TextView) view.findViewById(R.id.tvWoman);
			TextView sex_man = (TextView) view.findViewById(R.id.tvMan);
			
		
			sex_woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			sex_man.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) 
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Results other than RESULT_OK carry the chooser's own codes, so this branch switches
			// on resultCode instead of requestCode.
			if (resultCode != Activity.RESULT_OK) 
			{
				switch (resultCode) //结果代码
				{
					// 相册中选择照片
					case 300:
						 // A bitmap returned right away is applied below; the callback separately
						 // applies any bitmap it delivers and records the same path, so pathStr
						 // gets set whichever way the image arrives.
						 Bitmap bmpSelectedImages =NativeImageLoader.getInstance().loadNativeImage(data.getExtras().getString("data"),mPoint, new NativeImageLoader.NativeImageCallBack() 
						 {
							 @Override
								public void onImageLoader(Bitmap bitmap, String path)//图片加载完成回调
								{
																
									if (bitmap != null && ivMyHead != null) 
									{
										ivMyHead.setImageBitmap(bitmap);
										pathStr=data.getExtras().getString("data");
									}
								}
							});
							if (bmpSelectedImages != null) 
							{
								ivMyHead.setImageBitmap(bmpSelectedImages);		
								pathStr=data.getExtras().getString("data");
								System.out.println("pathStr--相册--->"+pathStr);
							} 
							else  //加载失败
							{
								// No bitmap returned: the placeholder is shown and pathStr is not
								// touched here.
								ivMyHead.setImageResource(R.drawable.defalut);
							}
							break;
						case 305:
							// Camera result: the bitmap comes in the "datas" extra and its file
							// path in "data"; the path is recorded even when the bitmap is
							// missing.
							Bitmap  bmps = (Bitmap) data.getParcelableExtra("datas");
							
							pathStr=data.getExtras().getString("data");
							System.out.println("pathStr--拍照--->"+pathStr);
							
							if (bmps != null) 
							{					
									ivMyHead.setImageBitmap(bmps);	
							} 
							else 
							{
								ivMyHead.setImageResource(R.drawable.defalut);
							}
							break;
						default:
							
							break;
					}		
				}
			else 
			{
				// RESULT_OK results are routed by the request code that started them: 1 and 202 go
				// straight to cropping, 201 copies an album pick first, and 200 is the crop's own
				// return.
				switch (requestCode) 
				{
				case 1:
					cutPic();
					break;
				case 200:
					// 相册点击确定按钮之后截取照片存储到sd卡后，拿出来用ImageView设置在界面
					bitmap = data.getParcelableExtra("data");
					ivMyHead.setBackground(null);
					ivMyHead.setImageBitmap(bitmap);
					// 将头像存到内存卡
					FileOutputStream fos = null;
					try 
					{
						// Overwrites the file chosen in cutPic with a lossless PNG of the crop; if
						// the file can't be opened, the exception is only logged.
						fos = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					} catch (FileNotFoundException e) 
					{
						e.printStackTrace();
					} finally 
					{
						if (fos != null) {
							try 
							{
								fos.close();
							} catch (IOException e) 
							{
								e.printStackTrace();
							}
						}
					}
					break;
				case 201:
					readLocalImage(data);
					break;
				case 202:
					cutPic();
					break;
				default:
					break;
				}
			}
		}
		
		// 相册选择
		private void readLocalImage(Intent data) {
			String strImgPath = "";
			long picName = 0;
			Uri uri;
			// Resolves the picked content URI to a filesystem path through the MediaStore DATA
			// column, copies the image under a timestamp name, records that name under the "url"
			// preference, then crops the copy.
			if (data != null) {
				// 读取图片
				uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// android多媒体数据库的封装接口
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				// 获得用户选择的图片的索引值
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头

					cursor.moveToFirst();
					// 最后根据索引值获取图片路径
					strImgPath = cursor.getString(column_index);

				}
				// The current time in milliseconds becomes the copy's file name, so each pick gets
				// a new name.
				picName = Calendar.getInstance().getTimeInMillis();
				boolean isSuccess = CopyUtil.copyFile(strImgPath,
						String.valueOf(picName), context);
				if (isSuccess) {
					// cutPic rebuilds the path from this preference, so it has to be saved before
					// cropping.
					BratanoSharedPreferenceUtil.setSharedPreferences(context,
							"url", "url", String.valueOf(picName));
					cutPic();
				}
			}

		}

		/**
		 * 截取图片
		 */
		private void cutPic() 
		{
			// Joins APP_PIC_SDPATH, a slash, the saved name and ".jpg"; a saved name of 12345
			// gives <APP_PIC_SDPATH>/12345.jpg.
			String path = Variables.APP_PIC_SDPATH
					+ "/"
					+ BratanoSharedPreferenceUtil.getSharedPreferences(context,
							"url", "url") + ".jpg";

			file = new File(path);
			Intent intent = new Intent();
			// Asks the system crop activity for a square 1:1 crop at 150x150, returned inline; the
			// result comes back as request 200.
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(file), "image/*");
			intent.putExtra("crop", "true");
			// 剪辑的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 设置输出的大小
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			// 返回裁剪后的数据
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 200);
		}


	}
