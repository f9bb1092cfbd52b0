/*
 * Edits one profile text, either the nickname or the signature, chosen by a CategoryTitle passed
 * in the start intent together with a UserCenterSelf that prefills the box. onInitViews shows the
 * layout for that category. For the signature, a non-zero maxNumber attaches a TextWatcher that
 * trims input to a weighted length and keeps a remaining-count label current. Saving happens from
 * the header's right button, which posts a UserInfoChangedEvent on the bus and then closes; no
 * server call is made here.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.android.bean.http.message.response.UserCenterSelf;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.android.util.ToastWrapper;
import com.priviren.llama.event.UserInfoChangedEvent;

public class TextWidgetContentModify extends BaseActivity implements View.OnClickListener {
    /**
     * Must arrive through the "type" extra; both switches on it dereference it.
     */
    private CategoryTitle title;
    private ImageView clearButton;
    private EditText singleEdit;
    /**
     * 0 when started through the three-argument start, which leaves the watcher off and the count
     * label unset.
     */
    int maxNumber;
    EditText multipleEdit;
    TextView leftNumberView;

    private UserCenterSelf userInfo;
    private RelativeLayout multipleTextLayout;
    private RelativeLayout singleTextLayout;
    /**
     * Without maxNumber the signature box gets no length limit.
     */
    public static void start(Context context, CategoryTitle type,  UserCenterSelf userInfo) {
        Intent i = new Intent(context, TextWidgetContentModify.class);
        i.putExtra("type", type);
        i.putExtra("userInfo", userInfo);
        context.startActivity(i);
    }
    public static void start(Context context, CategoryTitle type, UserCenterSelf userInfo, int maxNumber) {
        Intent i = new Intent(context, TextWidgetContentModify.class);
        i.putExtra("type", type);
        i.putExtra("maxNumber", maxNumber);
        i.putExtra("userInfo", userInfo);
        context.startActivity(i);
    }

    public enum CategoryTitle {
        NICK_NAME,
        SIGN_EdIT;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgContentDel:
                // Only the nickname box has a clear button; its listener is attached in the
                // NICK_NAME branch of onInitViews.
                singleEdit.setText("");
                break;
        }
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        title = (CategoryTitle) this.getIntent().getSerializableExtra("type");
        maxNumber = this.getIntent().getIntExtra("maxNumber", 0);
        userInfo = (UserCenterSelf) this.getIntent().getSerializableExtra("userInfo");
    }

    @Override
    protected void setLayoutView() {
        this.setContentView(R.layout.activity_text_widget_content_modify);
    }

    @Override
    protected void onInitViews() {
        multipleTextLayout = find(R.id.rl_multiple_text);
        singleTextLayout = find(R.id.rl_single_text);
        multipleEdit = find(R.id.edtContent2Modify);
        singleEdit = find(R.id.edtSingleContent);
        leftNumberView = find(R.id.txtLeftNumber);
        // The watcher is attached before the signature is prefilled, so that first setText already
        // trims a stored signature longer than maxNumber and updates the count label; userInfo
        // must be non-null here.
        if (maxNumber != 0) {
            leftNumberView.setText("" + maxNumber);
            String s = userInfo.getSignature();
            multipleEdit.addTextChangedListener(watcher);
            if (!TextUtils.isEmpty(s)) {
                multipleEdit.setText(s);
                multipleEdit.setSelection(multipleEdit.getText().length());
            }
        }
        switch (title) {
            case NICK_NAME:
                getHeaderTitle2().getTvTitle().setText("编辑昵称");
                singleTextLayout.setVisibility(View.VISIBLE);
                String name = userInfo.getName();
                if (!TextUtils.isEmpty(name)) {
                    singleEdit.setText(name);
                    singleEdit.setSelection(name.length());
                }
                clearButton = find(R.id.imgContentDel);
                clearButton.setOnClickListener(this);
                break;
            case SIGN_EdIT:
                getHeaderTitle2().getTvTitle().setText("编辑个性签名");
                multipleTextLayout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void onRegisterListeners() {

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
        // Only the field for the current category is filled. An empty entry shows a toast and
        // leaves the field unset, and the event is still posted and the screen closed in both
        // cases.
        UserInfoChangedEvent event = new UserInfoChangedEvent();
        switch (title) {
            case NICK_NAME:
                String nickname = singleEdit.getText().toString();
                if (!TextUtils.isEmpty(nickname)) {
                    event.nickname = nickname;
                }
                else ToastWrapper.showToast(this, "内容不能为空");
                break;
            case SIGN_EdIT:
                String modifiedContent = multipleEdit.getText().toString();
                if (!TextUtils.isEmpty(modifiedContent)) {
                    event.signature = modifiedContent;
                } else ToastWrapper.showToast(this, "内容不能为空");
                break;
        }
        BusProvider.getBus().post(event);
        finish();
    }


    /**
     * Created as a field initializer, so it exists before onInitViews attaches it; it reaches
     * itself through this field to detach and reattach.
     */
    TextWatcher watcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int p, int c, int a) {

        }

        @Override
        public void onTextChanged(CharSequence s, int p, int b, int c) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is read before trimming so that deletions start where the user was
            // typing.
            selectionStart = multipleEdit.getSelectionStart();
            selectionEnd = multipleEdit.getSelectionEnd();
            // Detached while trimming, because each s.delete would otherwise call afterTextChanged
            // again from inside this loop.
            multipleEdit.removeTextChangedListener(watcher);
            // Each pass deletes one character before the cursor (from the end when the cursor is at
            // the start) until the weighted length fits, and moves the cursor back with it.
            while (computeLength(s.toString()) > maxNumber) {
                if (selectionStart <= 0) {
                    selectionStart = s.length();
                    selectionEnd = s.length();
                }
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            // Reattached only after the cursor is placed, so the next user edit is checked again.
            multipleEdit.setSelection(selectionStart);
            multipleEdit.addTextChangedListener(watcher);
            updateCountView();
        }

        private void updateCountView() {

            // Shows the units left, e.g. maxNumber 20 and a weighted length of 7 gives 13.
            leftNumberView.setText(String.valueOf(maxNumber - currentLength()));
        }

        private long currentLength() {
            return computeLength(multipleEdit.getText().toString());
        }

        // Digits 0-9 count 1, other codes from 1 to 126 count 0.5, and everything else, non-ASCII
        // included, counts 1; the sum is rounded half up, so "ab1" gives 0.5+0.5+1 = 2 and "abc"
        // gives 1.5, rounded to 2.
        private long computeLength(CharSequence s) {
            double len = 0;
            for (int index = 0; index < s.length(); index++) {
                char c = s.charAt(index);
                if (c > 47 && c < 58) {//数字加1
                    len += 1;
                } else if (c > 0x0000 && c < 0x007F) {//半角加0.5
                    len += 0.5;
                } else {//全角加1
                    len++;
                }
            }
            return Math.round(len);
        }

    };
}
