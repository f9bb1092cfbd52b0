/*
 * Hosts two pages in a ViewPager, a hall page at index 0 and the script list at index 1, with two
 * text labels acting as tabs above them. Tapping a label or receiving one of two Otto events goes
 * through switchTab, which recolours the labels, moves the pager and stops LLamaMediaPlayer
 * playback when the script page is chosen. Swiping reaches only highlightTab through the
 * page-change listener. The hall fragment's videos are paused when this fragment pauses or is
 * hidden, and resumed when it is shown again.
 */
package com.priviren.llama.fragment.module;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priviren.llama.R;
import com.priviren.llama.android.util.L;
import com.priviren.llama.event.ScriptListChanged2Event;
import com.priviren.llama.event.ScriptVideoUploadOKEvent;
import com.priviren.llama.fragment.BaseFragment;
import com.priviren.llama.fragment.home.HallFragment;
import com.priviren.llama.fragment.home.ScriptFragment;
import com.priviren.llama.media.LLamaMediaPlayer;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These three fields are filled by ButterKnife.bind in createView and set back to null in
     * onDestroyView, so they are only usable while the view exists.
     */
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.txtActor)
    TextView actorText;
    @Bind(R.id.txtDirector)
    TextView directorText;

    private HallFragment hallFragment;
    private Fragment scriptFragment;

    @Override
    protected void initData() {
    }

    /**
     * Order in this list fixes the page indices used by highlightTab, switchTab and onClick: 0 is
     * the hall page and 1 the script page.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void initView(View view) {
        hallFragment = HallFragment.newInstance();
        // false makes script details opened from this page show the non-owner view.
        scriptFragment = ScriptFragment.newInstance(false);

        fragments.add(hallFragment);
        fragments.add(scriptFragment);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager's current item is read instead of the position argument to pick the
                // tab to recolour; a swipe only recolours and does not stop playback.
                int current = viewPager.getCurrentItem();
                highlightTab(current);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void resetTabColors() {
        actorText.setTextColor(Color.parseColor("#ffffff"));
        directorText.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * All labels are reset to white first, so exactly one is highlighted for positions 0 and 1,
     * and none for any other value.
     */
    final void highlightTab(int pos) {
        resetTabColors();
        switch (pos) {
            case 0:
                actorText.setTextColor(Color.parseColor("#FF206F"));
                break;
            case 1:
                directorText.setTextColor(Color.parseColor("#FF206F"));
                break;
        }
    }

    @Override
    protected void restoreState(Bundle bundle) {

    }

    @Override
    protected void saveState(Bundle bundle) {

    }

    /**
     * After this event the script page is brought to the front; ScriptFragment reloads its list on
     * the same event.
     */
    @Subscribe
    public void onEvent(ScriptListChanged2Event event) {
        switchTab(1);
    }

    /**
     * A successful video upload brings the hall page to the front.
     */
    @Subscribe
    public void onEvent(ScriptVideoUploadOKEvent event){
        switchTab(0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.module_fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.txtDirector, R.id.txtActor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtDirector:
                switchTab(1);
                break;
            case R.id.txtActor:
                switchTab(0);
                break;
        }

    }

    /**
     * Recolours before moving the pager; setCurrentItem also fires onPageSelected when the page
     * changes, which applies the same colours again.
     */
    private void switchTab(int index) {
        highlightTab(index);
        viewPager.setCurrentItem(index);
        if (index == 1) {
            LLamaMediaPlayer.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // hallFragment is created in initView, which has to have run before the fragment is
        // paused.
        hallFragment.pauseVideos();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.info("onHiddenChanged hidden = "+hidden);
        // Hiding pauses the hall videos and showing resumes them, keeping playback in step with
        // visibility when the host toggles this fragment rather than replacing it.
        if (hidden) {
            hallFragment.pauseVideos();
        } else {
            hallFragment.resumeVideos();
        }

    }
}
