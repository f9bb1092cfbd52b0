package com.priviren.llama.fragment.module;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.priviren.llama.R;
import com.priviren.llama.android.lib.BusProvider;
import com.priviren.llama.event.UnReadMessageStatusChangeEvent;
import com.priviren.llama.fragment.BaseFragment;
import com.priviren.llama.presenter.message.MessageRecvPresenter;
import com.priviren.llama.util.IMKitManager;
import com.priviren.llama.view.message.MessageRecvView;

public class MessageFragment extends BaseFragment implements MessageRecvView {

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        unreadListener.onUnreadChange();

        presenter.loadLocalMessages();

        if (needsReload) {
            presenter.loadLocalMessages();
            needsReload = false;
        }

    }

    private IYWConversationUnreadChangeListener unreadListener;

    @Override
    protected void initData() {
        unreadListener = new IYWConversationUnreadChangeListener() {
            @Override
            public void onUnreadChange() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int allUnreadCount = IMKitManager.getInstance().getIMKit().getConversationService().getAllUnreadCount();
                        UnReadMessageStatusChangeEvent event = new UnReadMessageStatusChangeEvent();
                        if (allUnreadCount > 0) {
                            event.unreadCount = allUnreadCount;
                            BusProvider.getBus().post(event);
                        } else {
                            BusProvider.getBus().post(event);
                        }
                    }
                });
            }
        };
    }

    private MessageRecvPresenter presenter;
    Handler handler=new Handler(Looper.getMainLooper());

    @Override
    protected void initView(View view) {
        try {

            Fragment fragment = IMKitManager.getInstance().getIMKit().getConversationFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
            presenter = new MessageRecvPresenter(getActivity(), this);
            presenter.refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void restoreState(Bundle bundle) {
    }

    private boolean needsReload = false;


    @Override
    protected void saveState(Bundle bundle) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.module_fragment_message, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Bind(R.id.lvMessageRecv)
    ListView listView;

    @Override
    public ListView getListView() {
        return listView;
    }
}
