package com.priviren.llama.activity.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.priviren.llama.fragment.module.MessageFragment;

/**
 * The conversation list screen that the application binds to the IM kit's conversation UI: it
 * shows the message tab's content, MessageFragment (the kit's conversation list, the notification
 * categories and the chats).
 */
public class MessageConversationListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, MessageFragment.newInstance()).commit();
        }
    }
}
