/*
 * The record button toggles between startRecord and stopRecord. Stopping frees the camera and
 * recorder, asks the server for an upload token and key, uploads the file under that key, then
 * saves the key and a derived cover URL to the profile or to the play. Any failure on the way ends
 * in uploadFailed, which resets the button so the user can record again. The recording flag,
 * camera, recorder and output file are shared by these steps. releaseRecorder frees them, and it
 * also runs when the activity pauses mid-recording.
 */
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.script.reqquest.ScriptUploadScriptVideoRequest;
import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;
import com.priviren.llama.android.bean.user.request.UpdateUserInfoRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.ScriptVideoUploadOKEvent;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yixia.weibo.sdk.VCamera;
import com.zenvinia.llama.android.okhttp.api.Api3ThridModule;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The app's video recorder. Started with the action "person" (or by entrance) it records the
 * user's own intro video and saves it to the profile; started with a play id as its action it
 * records that play's video. The file goes to the video cache of VCamera, is uploaded with a
 * one-off token, and its key is then saved on the server.
 */
public class MediaRecorderActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

	/**
	 * Marks own-video mode; onCreate also treats a missing action as own-video mode.
	 */
	private static final String ACTION_PERSON = "person";
	/** Qiniu's video-frame operation: the first second's frame of the uploaded video as its cover. */
	private static final String THUMB_SUFFIX = "?vframe/jpg/offset/1";

	/**
	 * True in own-video mode, where playId stays null; otherwise playId holds the intent's action.
	 */
	private boolean isPerson;
	private String playId;
	private SurfaceHolder surfaceHolder;
	private Camera camera;
	private MediaRecorder mediaRecorder;
	/**
	 * Held open while recording so that its descriptor stays valid for the MediaRecorder;
	 * releaseRecorder closes it.
	 */
	private RandomAccessFile outputFile;
	private String outputPath;
	/**
	 * Set only after a successful start and cleared on stop or pause; onClick uses it to choose
	 * between starting and stopping.
	 */
	private boolean recording;
	private Button recordButton;
	private TextView statusText;

	/**
	 * Opens the recorder for the user's own video.
	 */
	public static void entrance(Context context, boolean isPerson) {
		Intent intent = new Intent(context, MediaRecorderActivity.class);
		// With false the intent keeps no action, and onCreate reads a missing action as own-video
		// mode too.
		if (isPerson) {
			intent.setAction(ACTION_PERSON);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getIntent().getAction();
		// Example: a null action or "person" gives isPerson true; the action "42" gives isPerson
		// false and playId "42".
		isPerson = TextUtils.isEmpty(action) || ACTION_PERSON.equals(action);
		playId = isPerson ? null : action;
		setContentView(R.layout.activity_media_recorder);
		SurfaceView preview = (SurfaceView) findViewById(R.id.record_preview);
		surfaceHolder = preview.getHolder();
		// The surface callbacks below do nothing; startRecord reads the holder's surface at the
		// moment recording starts.
		surfaceHolder.addCallback(this);
		recordButton = (Button) findViewById(R.id.record_button);
		statusText = (TextView) findViewById(R.id.record_status);
		recordButton.setOnClickListener(this);
		findViewById(R.id.record_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.record_button:
			if (recording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;
		case R.id.record_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void startRecord() {
		try {
			String cachePath = VCamera.getVideoCachePath();
			// Falls back to the app's cache folder when VCamera has no cache path; mkdirs leaves
			// an existing folder as it is.
			File dir = TextUtils.isEmpty(cachePath) ? getCacheDir() : new File(cachePath);
			dir.mkdirs();
			outputPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
			// Opening in "rw" mode creates the file and yields the descriptor handed to
			// setOutputFile.
			outputFile = new RandomAccessFile(outputPath, "rw");

			// Camera.open() returns null when there is no back-facing camera; unlock is needed
			// before MediaRecorder can use the camera.
			camera = Camera.open();
			if (camera != null) {
				camera.unlock();
			}
			mediaRecorder = new MediaRecorder();
			if (camera != null) {
				mediaRecorder.setCamera(camera);
			}
			// MediaRecorder requires sources, then output format, then encoders, size and output,
			// all before prepare; another order throws IllegalStateException.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setVideoSize(480, 480);
			mediaRecorder.setOutputFile(outputFile.getFD());
			if (surfaceHolder.getSurface() != null) {
				mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			}
			mediaRecorder.prepare();
			mediaRecorder.start();
			recording = true;
			recordButton.setText("完成");
			statusText.setText("录制中");
		} catch (Exception e) {
			L.error("record failed: " + e);
			releaseRecorder();
			ToastWrapper.showToast(this, "无法录制视频");
		}
	}

	private void stopRecord() {
		// Cleared first so that the next tap starts a new recording even if stop throws.
		recording = false;
		try {
			// stop throws a RuntimeException when no valid data was recorded, for example right
			// after start; that file is then deleted.
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			L.error("stop failed: " + e);
			releaseRecorder();
			new File(outputPath).delete();
			uploadFailed("无法录制视频");
			return;
		}
		// Frees the camera and closes the file before uploading; the disabled button blocks a
		// second recording until uploadFailed or finish.
		releaseRecorder();
		recordButton.setEnabled(false);
		statusText.setText("上传中");
		loadUploadToken();
	}

	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
		if (camera != null) {
			camera.lock();
			camera.release();
			camera = null;
		}
		if (outputFile != null) {
			try {
				outputFile.close();
			} catch (Exception e) {
				L.error(e.getMessage());
			}
			outputFile = null;
		}
	}

	private void loadUploadToken() {
		Api3ThridModule.getUploadToken(this, new LLamaNormalCallback<QiniuImageUploadResponse, Void>() {
			@Override
			public void onSuccess(QiniuImageUploadResponse data, Void list) {
				// The server's file storage URL becomes the upload key that the save step later
				// stores.
				upload(data.getUploadToken(), data.getFileStorageUrl());
			}

			@Override
			public void onFailure(Exception e) {
				uploadFailed(e.getMessage());
			}

			@Override
			public Class<QiniuImageUploadResponse> onResponseEntity() {
				return QiniuImageUploadResponse.class;
			}

			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
		});
	}

	private void upload(String token, String key) {
		new UploadManager().put(outputPath, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// A good response saves the key to the profile or to the play depending on
				// isPerson; any other response resets the screen.
				if (info.isOK()) {
					if (isPerson) {
						savePersonVideo(key);
					} else {
						savePlayVideo(key);
					}
				} else {
					uploadFailed("视频上传失败");
				}
			}
		}, null);
	}

	private void savePersonVideo(String key) {
		UpdateUserInfoRequest.Builder builder = new UpdateUserInfoRequest.Builder();
		// The cached profile supplies the gender sent with the update, true only when the stored
		// value equals the compared literal; with no cached profile, no gender is set.
		UserCenterSelf self = UserInfoDbHelper.getInstance().getUserInfo(this);
		if (self != null) {
			builder.setGender("男".equals(self.getGender()));
		}
		builder.setVideoStorageUrl(key);
		// Example: the key "abc.mp4" gives the cover "abc.mp4?vframe/jpg/offset/1".
		builder.setVideoThumb(key + THUMB_SUFFIX);
		ApiUserModule.updateUserInfo(this, builder, new LLamaNormalCallback<UserCenterSelfResponse, Void>() {
			@Override
			public void onSuccess(UserCenterSelfResponse data, Void list) {
				if (data != null) {
					UserInfoDbHelper.getInstance().saveUserInfo(MediaRecorderActivity.this, data.getUser());
				}
				// Posted even when data is null, so listeners refresh the user info either way.
				BusProvider.getBus().post(new UserInfoChangedEvent());
				ToastWrapper.showToast(MediaRecorderActivity.this, "上传成功");
				finish();
			}

			@Override
			public void onFailure(Exception e) {
				uploadFailed(e.getMessage());
			}

			@Override
			public Class<UserCenterSelfResponse> onResponseEntity() {
				return UserCenterSelfResponse.class;
			}

			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
		});
	}

	private void savePlayVideo(String key) {
		ScriptUploadScriptVideoRequest request = new ScriptUploadScriptVideoRequest();
		request.setPlayId(playId);
		request.setKey(key);
		request.setVideoThumb(key + THUMB_SUFFIX);
		ApiScriptModule.uploadScriptVideo(this, request, new LLamaNormalCallback<Void, Void>() {
			@Override
			public void onSuccess(Void v, Void list) {
				BusProvider.getBus().post(new ScriptVideoUploadOKEvent());
				ToastWrapper.showToast(MediaRecorderActivity.this, "上传成功");
				finish();
			}

			@Override
			public void onFailure(Exception e) {
				uploadFailed(e.getMessage());
			}

			@Override
			public Class<Void> onResponseEntity() {
				return Void.class;
			}

			@Override
			public Class<Void> onResponseList() {
				return Void.class;
			}
		});
	}

	/**
	 * Shared failure path for the stop, token, upload and save steps; it restores the idle labels
	 * and re-enables the button, and it does not delete the recording.
	 */
	private void uploadFailed(String message) {
		recordButton.setEnabled(true);
		recordButton.setText("录制");
		statusText.setText("点击开始录制");
		ToastWrapper.showToast(this, message);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing mid-recording releases everything without calling stop or uploading, and returns
		// the button to its idle state.
		if (recording) {
			recording = false;
			releaseRecorder();
			statusText.setText("点击开始录制");
			recordButton.setText("录制");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
