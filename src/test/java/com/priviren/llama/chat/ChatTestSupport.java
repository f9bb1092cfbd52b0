package com.priviren.llama.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.priviren.llama.R;
import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.activity.message.leancloud.AVImClientManager;
import com.priviren.llama.android.bean.global.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.StubBackend;

/** Users of the chat tests: signed in as the app stores them, IM client opened as the app opens it. */
final class ChatTestSupport {
    private static int next = (int) (System.nanoTime() % 100000);

    static final AVIMClientCallback IGNORE = new AVIMClientCallback() {
        @Override
        public void done(AVIMClient client, AVIMException e) {
        }
    };

    /** Registers a user with the back end; returns {id, token}. */
    static String[] newUser() {
        String token = StubBackend.createUser("139" + String.format("%08d", next++), "pwd123", 0);
        return new String[]{StubBackend.userId(token), token};
    }

    /** Signs the device in as this user and opens its IM client. */
    static void signIn(String[] user, String nick) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(Constant.TABLE_USER, Context.MODE_PRIVATE).edit()
                .putString(Constant.TABLE_USER_LOGIN_ID, user[0])
                .putString(Constant.TABLE_USER_LOGIN_USER_NAME, nick)
                .putString(Constant.TABLE_USER_ROW_TOKEN, user[1]).commit();
        AVImClientManager.getInstance().open(user[0], IGNORE);
    }

    /** Opens the chat with the peer the way the app starts it. */
    static ChatDetailActivity openChat(String peerId, String peerName) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ChatDetailActivity.startChat(from, 0, new String[]{peerId}, peerName, "", null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
    }

    /** The rows the chat shows: "R:" for the right side, "L:" for the left, then the text,
     *  "[语音]" for a voice row or "[图片]" for an image row. */
    static List<String> rows(ChatDetailActivity activity) {
        ListView listView = activity.findViewById(R.id.listView);
        ListAdapter adapter = listView.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            int type = adapter.getItemViewType(i);
            TextView text = adapter.getView(i, null, listView).findViewById(R.id.tvContent);
            String side = type == 2 || type == 3 || type == 6 || type == 7 || type == 10 || type == 11 ? "R:" : "L:";
            rows.add(side + (type <= 3 ? "[语音]" : type >= 8 && type <= 11 ? "[图片]" : text == null ? "" : text.getText()));
        }
        return rows;
    }

    /** Picks a new picture on the chat's picture button, answered as the image selector answers. */
    static void pickImage(ChatDetailActivity chat) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + next++ + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.cvPic).performClick();
        Intent selector = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(photo.getPath())));
        shadowOf(chat).receiveResult(selector, Activity.RESULT_OK, result);
    }

    private ChatTestSupport() {
    }
}
