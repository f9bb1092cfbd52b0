/*
 * Shows hot users from the search API in a ListView, with a hint view shown while the list is
 * empty. onInitViews creates one hotUsers list and hands it to the adapter. loadHotUsers fetches
 * SearchHotInfo through ApiSearchModule, and its success callback refills that same list and tells
 * the adapter to redraw. A load starts from requestNetworkData and runs again for each
 * SearchResultHotUserEvent the Otto subscriber receives.
 */
package com.priviren.llama.activity.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.adapter.search.SearchResultHotUserAdapter;
import com.priviren.llama.android.bean.http.message.response.UserInfo;
import com.priviren.llama.android.bean.search.response.SearchHotInfo;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.SearchResultHotUserEvent;
import com.zenvinia.llama.android.okhttp.api.ApiSearchModule;
import com.zenvinia.llama.android.okhttp.util.LLamaNormalCallback;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHotUserActivity extends BaseActivity {

    /**
     * The adapter reads this list directly, so it must be changed in place and not reassigned, or
     * the adapter would keep the old list.
     */
    List<UserInfo> hotUsers;
    SearchResultHotUserAdapter adapter;

    /**
     * Launches the screen from any Context with no extras, so all content comes from the network
     * call.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, SearchResultHotUserActivity.class));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_search_result_hot);
    }

    @Override
    protected void onInitViews() {
        View emptyView = find(R.id.emptyView);
        TextView emptyHint = (TextView) emptyView.findViewById(R.id.txtEmptyHint);
        ListView listView = (ListView) find(R.id.listView);

        emptyHint.setText("没有热门用户");
        // The ListView shows emptyView whenever the adapter reports zero items, including before
        // the first response arrives.
        listView.setEmptyView(emptyView);

        hotUsers = new ArrayList<>();
        adapter = new SearchResultHotUserAdapter(this, hotUsers);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onRegisterListeners() {

    }

    @Override
    public void requestNetworkData() {
        loadHotUsers();
    }

    private void loadHotUsers(){
        ApiSearchModule.getHotSearchInfo(this, new LLamaNormalCallback<SearchHotInfo, Void>() {
            @Override
            public void onSuccess(SearchHotInfo response, Void extra) {
                showHotUsers(response, extra);
            }

            @Override
            public Class<SearchHotInfo> onResponseEntity() {
                return SearchHotInfo.class;
            }

            @Override
            public Class<Void> onResponseList() {
                return Void.class;
            }

            // A null response leaves the current rows as they are; otherwise the list is cleared
            // before refilling, so repeated loads never duplicate users.
            private void showHotUsers(SearchHotInfo response, Void extra){
                if(response != null){
                    hotUsers.clear();
                    hotUsers.addAll(response.getHotUsers());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onCustomLeftClick() {
        finish();
    }

    @Override
    public void onCustomRightClick() {

    }

    /**
     * A posted SearchResultHotUserEvent triggers a fresh fetch, whose result replaces the rows
     * through showHotUsers.
     */
    @Subscribe
    public void onEvent(SearchResultHotUserEvent event){
        L.debug("recv SearchResultHotUserEvent");
        loadHotUsers();
    }


}
