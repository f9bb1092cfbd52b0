/*
 * Hosts an actor page and a director page in a ViewPager, with two text tabs above it. Tapping a
 * tab or swiping changes the page, and both paths call selectTab, which turns the active tab pink
 * and the other one white. Page index 0 is always the actor page and 1 the director page; the
 * adapter list and the selectTab and onClick cases rely on that same order.
 */
package com.priviren.llama.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priviren.llama.R;
import com.priviren.llama.activity.BaseActivity;
import com.priviren.llama.fragment.ActorFragment;
import com.priviren.llama.fragment.DirectorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 演员与导演两个分页
 */
public class ProfileOrderCategoryActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;

    /**
     * Shared by the adapter setup, the page listener and switchToPage.
     */
    ViewPager viewPager;

    List<Fragment> fragments;

    private TextView actorTab;;

    private TextView directorTab;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileOrderCategoryActivity.class));
    }

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.activity_order_category);
    }

    @Override
    protected void onInitViews() {
        backLayout = find(R.id.llTitleCancel);
        viewPager = find(R.id.id_viewpager);
        actorTab = find(R.id.txtPlayer);
        directorTab = find(R.id.txtDirector);

        // The list order sets the page indices: actor is added first (0) and director second (1).
        fragments = new ArrayList<Fragment>();

        // Both fragments get true from their factory methods.
        Fragment actorFragment = ActorFragment.newInstance(true);
        Fragment directorFragment = DirectorFragment.newInstance(true);

        fragments.add(actorFragment);
        fragments.add(directorFragment);

        // The adapter returns the prebuilt fragments by index instead of creating new ones, and
        // the count follows the list size (2).
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                return fragments.get(arg0);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the callback argument; after a swipe
                // they hold the same index.
                selectTab(viewPager.getCurrentItem());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * Resets both tabs to white first, so exactly one tab is pink for index 0 or 1; any other
     * index leaves both white.
     */
    private void selectTab(int index) {
        resetTabColors();
        switch (index) {
            case 0:
                actorTab.setTextColor(Color.parseColor("#FF206F"));
                break;
            case 1:
                directorTab.setTextColor(Color.parseColor("#FF206F"));
                break;
            default:
                break;
        }
    }

    private void resetTabColors() {
        actorTab.setTextColor(Color.parseColor("#ffffff"));
        directorTab.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    protected void onRegisterListeners() {
        backLayout.setOnClickListener(this);
        actorTab.setOnClickListener(this);
        directorTab.setOnClickListener(this);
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
    }

    /**
     * Colors the tab before changing the page; if the page really changes, onPageSelected runs
     * selectTab again with the same index.
     */
    private void switchToPage(int index) {
        selectTab(index);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        // The back row and the title bar's left action both finish the screen; the tab clicks go
        // to pages 0 and 1.
        switch (v.getId()) {
            case R.id.llTitleCancel:
                finish();
                break;
            case R.id.txtPlayer:
                switchToPage(0);
                break;
            case R.id.txtDirector:
                switchToPage(1);
                break;
            default:
                break;
        }
    }
}
