/*
 * Lists finished plays as video items in a RecyclerView and plays or pauses the videos around the
 * visible position as the fragment is shown or hidden. loadData asks NetWork for the finished play
 * list, and the answer comes back through the CommonOnNextListener methods, where onNext refills
 * the items list. That one items list is shared by the adapter and by activeCalculator, and the
 * scroll listener feeds the calculator each scroll position and idle state. A
 * ScriptListChangedEvent, or pauseVideos and resumeVideos from outside, trigger the same reload
 * and play or pause paths.
 */
package com.priviren.llama.fragment.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorridex.lib.adapter.recyclerview.EmptyRecyclerView;
import com.priviren.llama.R;
import com.priviren.llama.adapter.TextureVideoViewAdapter;
import com.priviren.llama.android.bean.http.global.FinishedPlayList;
import com.priviren.llama.android.bean.http.global.FinishedPlayPOD;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.ScriptListChangedEvent;
import com.priviren.llama.fragment.BaseFragment;
import com.priviren.llama.widget.media.calculator.DefaultSingleItemCalculatorCallback;
import com.priviren.llama.widget.media.calculator.SingleListViewItemActiveCalculator;
import com.priviren.llama.widget.media.model.VideoListItem;
import com.priviren.llama.widget.media.scroll.ItemsPositionGetter;
import com.priviren.llama.widget.media.scroll.RecyclerViewItemPositionGetter;
import com.zenvinia.llama.android.retrofit.NetWork;
import com.zenvinia.llama.android.retrofit.subscribers.CommonOnNextListener;
import com.zenvinia.llama.android.retrofit.subscribers.CommonSubscriber;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HallFragment extends BaseFragment implements CommonOnNextListener<FinishedPlayList> {
    @Bind(R.id.mEmptyRecyclerView)
    EmptyRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private TextureVideoViewAdapter adapter;
    /**
     * Built in initView from layoutManager and recyclerView; the scroll callbacks pass it to
     * activeCalculator.
     */
    ItemsPositionGetter positionGetter;
    /**
     * Last state seen by onScrollStateChanged, handed to the calculator on each onScrolled call.
     */
    int scrollState;
    /**
     * The same instance is passed to activeCalculator here and to the adapter in initView; onNext
     * clears and refills it in place, so replacing the reference would leave both reading a stale
     * list.
     */
    List<VideoListItem> items = new ArrayList<>();
    SingleListViewItemActiveCalculator activeCalculator = new SingleListViewItemActiveCalculator(
            new DefaultSingleItemCalculatorCallback(), items);

    public static HallFragment newInstance() {
        Bundle args = new Bundle();
        HallFragment fragment = new HallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any change to the script list triggers a full reload of the hall.
     */
    @Subscribe
    public void onEvent(ScriptListChangedEvent event){
        loadData();
    }

    private void loadData() {
        // The subscriber wraps this fragment, so the result arrives in onNext and failures in
        // onError below.
        NetWork.getInstance(getContext()).getFinishedPlayList(new CommonSubscriber<FinishedPlayList>(this), 0l, 1000l);
    }

    @Override
    protected void onVisible() {

    }

    /**
     * Handles show and hide transactions, the same way setUserVisibleHint handles pager
     * visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            pauseNearbyVideos();
        }else{
            playNearbyVideos();
        }

    }

    /**
     * Plays the last visible item and the one after it; when the next index is past the end, get
     * throws and the catch ends the method after the first play, for example with 5 items and last
     * visible 4, item 4 plays and get(5) is caught.
     */
    private void playNearbyVideos() {
            try {
                VideoListItem item;
                if(layoutManager != null) {
                    item = items.get(layoutManager.findLastVisibleItemPosition());
                    if (item.getVideoView() != null) {
                        item.getVideoView().play();
                    }
                }

                if(layoutManager != null) {
                    item = items.get(layoutManager.findLastVisibleItemPosition() + 1);
                    if (item.getVideoView() != null) {
                        item.getVideoView().play();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


    }

        @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser) {
                playNearbyVideos();
            } else {
                pauseNearbyVideos();
            }
        }catch (Exception e){
            e.printStackTrace();
            L.error(e.getMessage());
        }
    }

    /**
     * Pauses the last visible item, the next one and the previous one, and shows each one's cover
     * view; when the last visible position is 0, the previous-item get(-1) throws and the catch
     * ends the method after the first two are handled.
     */
    private void pauseNearbyVideos() {
        try {
            if(!items.isEmpty()) {
                VideoListItem item = items.get(layoutManager.findLastVisibleItemPosition());
                if (item.getVideoView() != null) {
                    item.getVideoView().pause();
                    item.getCoverView().setVisibility(View.VISIBLE);
                }

                // The next item is paused only when it exists in items.
                if (layoutManager.findLastVisibleItemPosition() + 1 < items.size()) {
                    item = items.get(layoutManager.findLastVisibleItemPosition() + 1);
                    if (item.getVideoView() != null) {
                        item.getVideoView().pause();
                        item.getCoverView().setVisibility(View.VISIBLE);
                    }
                }

                item = items.get(layoutManager.findLastVisibleItemPosition() - 1);
                if (item.getVideoView() != null) {
                    item.getVideoView().pause();
                    item.getCoverView().setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View rootView) {
        // layoutManager must exist before the position getter, which wraps both it and
        // recyclerView.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TextureVideoViewAdapter(items);
        recyclerView.setAdapter(adapter);
        positionGetter = new RecyclerViewItemPositionGetter(layoutManager, recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                scrollState = newState;
                // The active item is chosen only when scrolling stops and there are items to
                // choose from.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !items.isEmpty()) {
                    activeCalculator.onScrollStateIdle(positionGetter);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                activeCalculator.onScrolled(positionGetter, scrollState);
            }
        });
        View emptyView = findView(R.id.emptyView);
        recyclerView.setEmptyView(emptyView);
        // The first load starts here, after the adapter exists, because onNext calls
        // adapter.notifyDataSetChanged.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        final View contentView = inflater.inflate(R.layout.fragment_home_hall_new, container, false);
        // recyclerView stays null until this bind, so initView depends on createContentView having
        // run first.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView through the generated ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onNext(FinishedPlayList finishedPlayList) {
        items.clear();
        L.info("hall size = " + finishedPlayList.getContent().size());
        for (FinishedPlayPOD pod : finishedPlayList.getContent()) {
            items.add(new VideoListItem(getActivity(), pod));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        L.error(e.getMessage());
    }

    /**
     * Public entry points that let the hosting screen pause or resume the visible videos.
     */
    public void pauseVideos(){
        pauseNearbyVideos();
    }

    public void resumeVideos(){
        playNearbyVideos();
    }
}
