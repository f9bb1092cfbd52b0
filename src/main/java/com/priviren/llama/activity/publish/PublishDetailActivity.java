/*
 * Collects a script's text, fee, secrecy flag and invited users on one screen and publishes them
 * through ApiScriptModule. The picture path arrives as the "imagePath" extra set by start. When a
 * path is present, publishing waits on two upload steps: a token request to Api3ThridModule, then
 * a Qiniu UploadManager put whose returned key becomes the request's image. Invited uids arrive
 * over the Otto bus as a PublishScriptInviteEvent and are kept until publish reads them. The
 * publishing flag is shared by the click handler and every callback, so only one submission runs
 * at a time.
 */
package com.priviren.llama.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.script.reqquest.ScriptPublishScriptRequest;
import com.priviren.llama.android.bean.script.response.ScriptPublishScriptResponse;
import com.priviren.llama.android.bean.third.response.QiniuImageUploadResponse;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.L;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.PublishScriptInviteEvent;
import com.priviren.llama.event.ScriptListChanged2Event;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.zenvinia.llama.android.okhttp.api.Api3ThridModule;
import com.zenvinia.llama.android.okhttp.api.ApiScriptModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发起剧本: a script's text, fee, secrecy and invited users (chosen in
 * PublishScriptInviteActivity), optionally with a picture ("imagePath", a local file) that is
 * uploaded first; the right header button publishes it.
 */
public class PublishDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Local file path of the chosen picture, read once in initVariables; null or empty means the
     * script is published without an image.
     */
    private String imagePath;
    private EditText contentEdit;
    private EditText feeEdit;
    private CheckBox secretCheck;
    private TextView inviteCountText;
    /**
     * Uids picked on the invite screen, replaced wholesale by each PublishScriptInviteEvent and
     * sent as-is by publish. It starts empty, so publishing without inviting sends an empty list.
     */
    private List<String> inviteUids = new ArrayList<String>();
    /**
     * True from a passed validation until a failure callback clears it; success never clears it
     * because the activity finishes.
     */
    private boolean publishing;

    /**
     * The path is the only extra, and passing null simply leaves the picture out.
     */
    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, PublishDetailActivity.class);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // A missing extra yields null, which every later check treats the same as an empty path
        // through TextUtils.isEmpty.
        imagePath = getIntent().getStringExtra("imagePath");
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_publish_detail);
    }

    @Override
    protected void onInitViews() {
        getHeaderTitle2().getTvTitle().setText("发起剧本");
        contentEdit = find(R.id.publish_content);
        feeEdit = find(R.id.publish_fee);
        secretCheck = find(R.id.publish_secret);
        inviteCountText = find(R.id.publish_invite_count);
        ImageView image = find(R.id.publish_image);
        // The image view is made visible only when there is a path; fit() plus centerCrop() scales
        // the file to the view's bounds and crops the overflow.
        if (!TextUtils.isEmpty(imagePath)) {
            image.setVisibility(View.VISIBLE);
            Picasso.with(this).load(new File(imagePath)).fit().centerCrop().into(image);
        }
    }

    @Override
    protected void onRegisterListeners() {
        // Only the invite row is wired to onClick.
        find(R.id.publish_invite).setOnClickListener(this);
    }

    /**
     * Nothing is fetched when the screen opens; all network work in this class starts from
     * onCustomRightClick.
     */
    @Override
    public void requestNetworkData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_invite) {
            PublishScriptInviteActivity.start(this);
        }
    }

    @Subscribe
    public void onEvent(PublishScriptInviteEvent event) {
        // Copies the event's list, so later changes to the event's own list do not alter what is
        // published; a null list here would throw.
        inviteUids = new ArrayList<String>(event.inviteUids);
        // An empty selection clears the label; three uids show 已邀请3人.
        inviteCountText.setText(inviteUids.isEmpty() ? "" : "已邀请" + inviteUids.size() + "人");
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    /** 完成: checks the script, uploads its picture if it has one, and publishes it. */
    @Override
    public void onCustomRightClick() {
        // Ignores repeat taps while an upload or publish call is still pending.
        if (publishing) {
            return;
        }
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastWrapper.showToast(this, "请输入剧本内容");
            return;
        }
        int fee = 0;
        // Empty, non-numeric or too-large-for-int input throws NumberFormatException and falls
        // back to 0, so "abc" and "99999999999" both become 0 and are rejected below.
        try {
            fee = Integer.parseInt(feeEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            fee = 0;
        }
        // Zero and negatives are refused, so "-5" and "0" get the same 请输入赏金 prompt as an empty
        // field.
        if (fee <= 0) {
            ToastWrapper.showToast(this, "请输入赏金");
            return;
        }
        // Set only after both checks pass, so a rejected form leaves the button usable.
        publishing = true;
        // Without a picture, publish runs at once with a null image key; otherwise the upload
        // chain calls publish itself once the upload succeeds.
        if (TextUtils.isEmpty(imagePath)) {
            publish(content, fee, null);
        } else {
            uploadImage(content, fee);
        }
    }

    /**
     * Runs two network steps in order: fetch an upload token, then send the file with it. Each
     * failure path resets publishing and shows a toast, so the user can tap again.
     */
    private void uploadImage(final String content, final int fee) {
        Api3ThridModule.getQiniuUploadToken(this, new LLamaNormalCallback<QiniuImageUploadResponse, Void>() {
            @Override
            public void onSuccess(QiniuImageUploadResponse data, Void list) {
                // The server's fileStorageUrl is passed as the storage key, and the key echoed
                // back in complete is what publish stores as the image.
                new UploadManager().put(imagePath, data.getFileStorageUrl(), data.getUploadToken(), new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only an OK upload continues; any other ResponseInfo is logged and ends
                        // the attempt without publishing.
                        if (info.isOK()) {
                            publish(content, fee, key);
                        } else {
                            L.error("upload failed: " + info);
                            publishing = false;
                            ToastWrapper.showToast(PublishDetailActivity.this, "图片上传失败");
                        }
                    }
                }, null);
            }

            @Override
            public void onFailure(Exception e) {
                publishing = false;
                ToastWrapper.showToast(PublishDetailActivity.this, e.getMessage());
            }

            // Tells the callback which class to parse the response into; Void.class for the list
            // part means no list is expected.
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

    /**
     * Sends the collected fields; imageKey is null for a text-only script. The invite list field
     * itself is handed to the request, not a copy.
     */
    private void publish(String content, int fee, String imageKey) {
        ScriptPublishScriptRequest request = new ScriptPublishScriptRequest();
        request.setContent(content);
        request.setFee(fee);
        request.setSecret(secretCheck.isChecked());
        request.setImage(imageKey);
        request.setInviteUids(inviteUids);
        ApiScriptModule.publishScript(this, request, new LLamaNormalCallback<ScriptPublishScriptResponse, Void>() {
            @Override
            public void onSuccess(ScriptPublishScriptResponse response, Void list) {
                ToastWrapper.showToast(PublishDetailActivity.this, "发布成功");
                // Posts ScriptListChanged2Event on the shared bus so other subscribers can reload
                // their script lists before this screen closes.
                BusProvider.getBus().post(new ScriptListChanged2Event());
                // publishing is left true; the screen is finishing, so no second submission can
                // start.
                finish();
            }

            @Override
            public void onFailure(Exception e) {
                // Clearing the flag lets the user retry. The uploaded key is not kept, so a retry
                // on a screen with a picture uploads it again.
                publishing = false;
                ToastWrapper.showToast(PublishDetailActivity.this, e.getMessage());
            }

            @Override
            public Class<ScriptPublishScriptResponse> onResponseEntity() {
                return ScriptPublishScriptResponse.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }
        });
    }
}
