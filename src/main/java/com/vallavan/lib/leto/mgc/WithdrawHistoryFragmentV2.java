/*
 * Shows a three-page history screen: a tab strip above a ViewPager, with one tab and one page per
 * entry in titles. onCreateView inflates the layout, resolves the views by resource name through
 * MResource, styles the tabs and registers this fragment as listener on both widgets. The two
 * listeners mirror each other: a swipe moves the tab, a tab tap moves the pager, and each compares
 * indices first so the echo does not set the same index again. Pages come from an inner adapter
 * that creates each page fragment once and keeps it in fragmentCache keyed by position.
 */
package com.vallavan.lib.leto.mgc;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.tablayout.CommonTabLayout;
import com.pelnefen.game.base.view.tablayout.entity.TabEntity;
import com.pelnefen.game.base.view.tablayout.listener.CustomTabEntity;
import com.pelnefen.game.base.view.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawHistoryFragmentV2 extends Fragment implements ViewPager.OnPageChangeListener, OnTabSelectListener {

    private CommonTabLayout tabLayout;
    private View rootView;
    private ViewPager viewPager;
    private int viewPagerId;
    /**
     * Drives the tab count, the adapter's page count and the page titles alike, so one entry here
     * means one tab and one page; Arrays.asList returns a fixed-size list, so add or remove on it
     * throws.
     */
    private List<String> titles = Arrays.asList("游戏赚记录", "小游戏赚记录", "提现记录");

    /**
     * Filled lazily by HistoryPagerAdapter.getItem and held by this fragment instance, so a
     * position asked for twice maps to the same page object.
     */
    Map<Integer, Fragment> fragmentCache = new HashMap<>();

    @Keep
    public static WithdrawHistoryFragmentV2 create() {
        return new WithdrawHistoryFragmentV2();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Context context = getContext();
        // Resources are looked up by name at runtime instead of through R constants, so these
        // names must match the resources packaged with the app.
        rootView = inflater.inflate(MResource.getIdByName(context, "R.layout.leto_mgc_withdraw_history_fragment_v2"), container, false);

        tabLayout = rootView.findViewById(MResource.getIdByName(context, "R.id.tabs"));
        viewPagerId = MResource.getIdByName(context, "R.id.viewPager");
        viewPager = rootView.findViewById(viewPagerId);
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        // With three pages, a limit of 2 keeps every other page retained whichever page is
        // current, so switching tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new HistoryPagerAdapter(supportFragmentManager));

        tabLayout.setOnTabSelectListener(this);
        tabLayout.setTabPadding(20.f);
        tabLayout.setIndicatorMargin(20,0,20,0);
        tabLayout.setIconVisible(false);
        tabLayout.setIndicatorColor(Color.parseColor("#FF9500"));
        tabLayout.setIndicatorHeight(2);
        tabLayout.setTabSpaceEqual(true);
        tabLayout.setTextSelectColor(Color.parseColor("#333333"));
        tabLayout.setTextUnselectColor(Color.parseColor("#999999"));
        tabLayout.setTextsize(12);

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            // The two zeros are icon resources, which go unused because icons were hidden above.
            list.add(new TabEntity(titles.get(i), 0, 0));
        }
        tabLayout.setTabData(list);
        tabLayout.setCurrentTab(0);



        return rootView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only changes the tab when it differs, so if the tab change reports back through
        // onTabSelect the pager is already at that position and the round trip stops.
        if (tabLayout.getCurrentTab() != position) {
            tabLayout.setCurrentTab(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelect(int position) {
        // setCurrentItem to a new page triggers onPageSelected; skipping when the index already
        // matches keeps the tab and pager from re-setting each other.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Takes its count and labels from titles and hands out page fragments from fragmentCache.
     */
    private class HistoryPagerAdapter extends FragmentStatePagerAdapter {
        public HistoryPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for this position if there is one, otherwise creates a
            // WithdrawSubHistoryFragment, stores it and returns it, so every position gets the
            // same kind of page and repeated calls return one instance.
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                fragment = WithdrawSubHistoryFragment.create();
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }
    }

}
