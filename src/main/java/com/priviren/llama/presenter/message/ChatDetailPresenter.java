package com.priviren.llama.presenter.message;

import com.priviren.llama.activity.message.detail.ChatDetailActivity;
import com.priviren.llama.adapter.message.LLamaMessageAdapter;
import com.priviren.llama.android.bean.message.MessageDetail;
import com.priviren.llama.view.message.ChatDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the chat screen's message list and the adapter that draws it on the view's ListView.
 * The screen refills the list from the database and refreshes the adapter.
 */
public class ChatDetailPresenter {

    private final List<MessageDetail> messages = new ArrayList<>();
    private final LLamaMessageAdapter adapter;

    public ChatDetailPresenter(ChatDetailActivity activity, ChatDetailView view) {
        adapter = new LLamaMessageAdapter(activity, messages);
        view.getListView().setAdapter(adapter);
    }

    public LLamaMessageAdapter getAdapter() {
        return adapter;
    }

    public List<MessageDetail> getMessages() {
        return messages;
    }
}
