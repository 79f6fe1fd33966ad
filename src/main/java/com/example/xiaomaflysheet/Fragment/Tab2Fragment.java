/*
 * Hosts a tab strip over a ViewPager that pages between five order-list fragments. onCreateView
 * builds the child fragments in a fixed order and wraps them in a pager adapter that takes titles
 * from mTitles1 by the same index. It then links the strip to the pager. Resume and pause are
 * reported to the Umeng analytics SDK.
 */
package com.example.xiaomaflysheet.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Tab2Fragment extends BaseFragment {
    @Bind(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;

    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private MyPagerAdapter mAdapter;

    /**
     * Kept in the same order as mTitles1, so index i of each describes one tab; the pager's count
     * comes from this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles1 = new String[]{"全部","车抵贷","房抵贷","信用贷","其他",};//订单


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tab_2, container, false);
        ButterKnife.bind(this, view);
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Cleared first so that a second onCreateView does not append another five pages.
        mFragments.clear();
        mFragments.add(new Tab2Content1Fragment());
        mFragments.add(new Tab2Content2Fragment());
        mFragments.add(new Tab2Content3Fragment());
        mFragments.add(new Tab2Content4Fragment());
        mFragments.add(new Tab2Content5Fragment());
        if (mTitles1.length <= 4) {
            mSlidingTabLayout.setTabSpaceEqual(true);
        }
        viewPager.setAdapter(mAdapter);
        // The strip builds its tabs from the pager's adapter, so the adapter is set first.
        mSlidingTabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if the list ever holds more fragments than there are titles.
            return mTitles1[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
