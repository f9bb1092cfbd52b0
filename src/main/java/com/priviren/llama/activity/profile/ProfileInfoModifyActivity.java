/*
 * Edits the user's avatar, nickname, signature and gender, starting from a UserCenterSelf passed
 * in the intent. Nickname and signature are edited on another screen and come back through a bus
 * event handled by onEvent. Picking an avatar shows it locally, fetches a Qiniu upload token,
 * uploads the file under the storage URL from that response, and on success sends that URL to the
 * profile update call. The title bar's right action saves the other fields without an image URL.
 * userInfo is shared state that several of these paths update in place.
 */
package com.priviren.llama.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelfResponse;
import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;
import com.priviren.llama.android.bean.user.request.UpdateUserInfoRequest;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.BlurUtil;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.UserInfoChangedEvent;
import com.priviren.llama.helper.UserInfoDbHelper;
import com.zenvinia.llama.android.okhttp.api.Api3ThridModule;
import com.zenvinia.llama.android.okhttp.api.ApiUserModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UpCompletionHandler;
import com.squareup.otto.Subscribe;
import com.bratano.develop.view.BratanoCircularImage;

import org.json.JSONObject;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 个人信息修改
 */
public class ProfileInfoModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 3;

    private BratanoCircularImage headerImage;

    ImageView headerBackground;

    private TextView nickNameText;

    private EditText signEdit;

    private RadioButton manRadio;

    private RelativeLayout nickNameContainer;

    private RelativeLayout signContainer;

    /**
     * Read from the intent in initVariables and used by onInitViews, so the screen depends on
     * start having been called with a non-null value.
     */
    UserCenterSelf userInfo;

    /**
     * With a null userInfo it only logs and never starts the activity, because onInitViews reads
     * its fields directly.
     */
    public static void start(Context context, UserCenterSelf userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent(context, ProfileInfoModifyActivity.class);
            intent.putExtra("data", userInfo);
            context.startActivity(intent);
        } else {
            L.error("userInfo == null");
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        userInfo = (UserCenterSelf) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_user_profile_modify);
    }

    @Override
    protected void onInitViews() {
        headerImage = find(R.id.imgHeader);
        headerBackground = find(R.id.rlHeader);
        nickNameText = find(R.id.txtNickName);
        signEdit = find(R.id.edtSign);
        manRadio = find(R.id.rbMan);
        RadioButton rbWomen = find(R.id.rbWomen);
        nickNameContainer = find(R.id.rlNickNameContainer);
        signContainer = find(R.id.rlSignContainer);

        loadHeaderImage();
        nickNameText.setText(userInfo.getName());
        // Any gender other than "男", including other text, selects the women button.
        if (userInfo.getGender().equals("男")) {
            manRadio.setChecked(true);
        } else {
            rbWomen.setChecked(true);
        }

        signEdit.setText(userInfo.getSignature());
    }

    /** 加载头像，并将其模糊后作为头部背景 */
    private void loadHeaderImage() {

        // The loaded bitmap both fills the circular avatar and, after blurring, becomes the header
        // background.
        loadImageBitmap(this, userInfo.getImgUrl(), headerImage, new IImageLoader() {

            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                // A blur radius of 10 is applied to a copy made by BlurUtil before it is wrapped
                // as a drawable.
                Bitmap bmp = BlurUtil.blurBitmap(ProfileInfoModifyActivity.this, bitmap, 10);
                @SuppressWarnings("deprecation")
                final BitmapDrawable bd = new BitmapDrawable(bmp);
                // View.post runs the background change on the UI thread's message queue, whichever
                // thread delivered the bitmap.
                headerBackground.post(new Runnable() {
                    @Override
                    public void run() {
                        headerBackground.setBackgroundDrawable(bd);
                        headerBackground.setAlpha(0.80f);
                    }
                });
            }
        });
    }

    @Override
    protected void onRegisterListeners() {
        headerImage.setOnClickListener(this);
        nickNameText.setOnClickListener(this);
        signEdit.setOnClickListener(this);
        nickNameContainer.setOnClickListener(this);
        signContainer.setOnClickListener(this);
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
        save();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgHeader:
                // Opens the multi-image selector with request code REQUEST_IMAGE; the chosen path
                // comes back in onActivityResult.
                MultiImageSelectorActivity.startSelect(this, REQUEST_IMAGE, 1, 1);
                break;
            case R.id.rlNickNameContainer:
                TextWidgetContentModify.start(this, TextWidgetContentModify.CategoryTitle.NICK_NAME, userInfo);
                break;
            case R.id.rlSignContainer:

                // Same editor screen as the nickname row, with 80 passed as an extra argument for
                // the signature case.
                TextWidgetContentModify.start(this, TextWidgetContentModify.CategoryTitle.SIGN_EdIT, userInfo, 80);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here, including the call to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    handleImageResult(data);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Local file path of the chosen avatar, set by handleImageResult; uploadImage refuses to run
     * while it is empty.
     */
    String uploadPath = "";

    private void uploadImage(String uploadToken, final String imagePath) {
        UploadManager uploadManager = new UploadManager();
        if (!TextUtils.isEmpty(uploadPath)) {
            // Qiniu's put takes the local file, the storage key and the token; the key is the
            // storage URL from the token response, which is why the same string is later sent as
            // the profile image URL.
            uploadManager.put(uploadPath, imagePath, uploadToken, new UpCompletionHandler() {

                @Override
                public void complete(String key, ResponseInfo responseInfo, JSONObject jsonObject) {
                    L.info("key = " + key);
                    L.info("responseInfo = " + responseInfo.toString());
                    L.info("jsonObject = " + jsonObject);

                    // The profile is updated with imagePath only when the upload succeeded.
                    // jsonObject is only logged.
                    if (responseInfo.isOK()) {
                        updateUserInfo(imagePath);
                        userInfo.setImgUrl(imagePath);
                    } else {
                        L.error("upload failed");
                    }
                }
            }, null);
        } else {
            L.error("uploadPath empty");
        }

    }

    /**
     * Otto delivers UserInfoChangedEvent here; empty or null fields are skipped, so an event
     * carrying only a nickname leaves the signature unchanged.
     */
    @Subscribe
    public void onEvent(UserInfoChangedEvent event) {
        try {
            if (!TextUtils.isEmpty(event.nickname)) {
                nickNameText.setText(event.nickname);
                userInfo.setName(event.nickname);
            }
            if (!TextUtils.isEmpty(event.signature)) {
                signEdit.setText(event.signature);
                userInfo.setSignature(event.signature);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.error(e.getMessage());
        }
    }

    /**
     * Sends the name, signature and gender with an empty image URL. A new avatar is sent only
     * through the upload path in uploadImage.
     */
    private void save() {
        updateUserInfo("");
    }

    /**
     * Builds the update from the current UI state, so unsaved nickname, signature and gender
     * changes are sent along with an avatar update too.
     */
    private void updateUserInfo(final String imageStorageUrl) {
        UpdateUserInfoRequest.Builder builder = new UpdateUserInfoRequest.Builder();
        // Gender is sent as a boolean: true when the man button is checked.
        builder.setGender(manRadio.isChecked());
        builder.setName(nickNameText.getText().toString());
        builder.setSignature(signEdit.getText().toString());
        builder.setImageStorageUrl(imageStorageUrl);
        ApiUserModule.updateUserInfo(ProfileInfoModifyActivity.this, builder,
                new LLamaNormalCallback<UserCenterSelfResponse, Void>() {

                    @Override
                    public void onSuccess(UserCenterSelfResponse data, Void list) {
                        // The user returned by the server is stored locally first, then the event
                        // tells subscribers to refresh.
                        UserInfoDbHelper.getInstance().saveUserInfo(ProfileInfoModifyActivity.this,
                                data.getUser());
                        BusProvider.getBus().post(new UserInfoChangedEvent());
                        ToastWrapper.showToast(ProfileInfoModifyActivity.this, "修改成功");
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

    /** 获取上传token */
    private void loadUploadToken() {
        // The upload token is requested only after an image is picked; a null response means no
        // upload.
        Api3ThridModule.getQiniuUploadToken(ProfileInfoModifyActivity.this,
                new LLamaNormalCallback<QiniuImageUploadResponse, Void>() {

                    @Override
                    public void onSuccess(QiniuImageUploadResponse data, Void list) {
                        if (data != null) {
                            uploadImage(data.getUploadToken(), data.getFileStorageUrl());
                        }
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
    };

    /**
     * Only the first selected path is used, since the picker was opened with a limit of 1.
     */
    private void handleImageResult(Intent data) {
        ArrayList<String> result = data
                .getStringArrayListExtra("select_result");
        if (result != null && result.size() > 0) {
            uploadPath = result.get(0);
            loadImage(ProfileInfoModifyActivity.this, "file://" + uploadPath, headerImage);
            userInfo.setImgUrl("file://" + uploadPath);
            loadHeaderImage();
            // Starts the chain: token request, then uploadImage, then updateUserInfo on success.
            loadUploadToken();

        }
    }

}
