/*
 * Hosts the listing tabs as a sliding tab strip over a pager of five child list fragments, each
 * titled from mTitles1 by position. onCreateView builds the children and attaches the pager to the
 * strip, and onDestroyView releases the bound views. The fragment also logs sticky city events and
 * reports resume and pause to an analytics agent.
 */
package com.example.xiaomaflysheet.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab3Fragment extends BaseFragment {
    /**
     * Titles are matched to mFragments by index: getCount uses the fragment list while
     * getPageTitle indexes this array. The two must therefore keep the same length and order.
     */
    private String[] mTitles1 = {
            "全部",
            "车抵贷",
            "房抵贷",
            "信用贷",
            "其他"
    };
    @Bind(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.viewPagers)
    ViewPager viewPagers;

    private ArrayList<Fragment> mFragments=new ArrayList<>();
    private MyPagerAdapter mAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tab_3, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);


        mAdapter=new MyPagerAdapter(getChildFragmentManager());
        // Clearing first keeps the list at five entries if the view is created again.
        mFragments.clear();
        mFragments.add(new Tab3Content1Fragment());
        mFragments.add(new Tab3Content2Fragment());
        mFragments.add(new Tab3Content3Fragment());
        mFragments.add(new Tab3Content4Fragment());
        mFragments.add(new Tab3Content5Fragment());
        // With five titles this check fails, so the tabs keep their default widths; equal spacing
        // applies only to four or fewer titles.
        if (mTitles1.length <= 4) {
            mSlidingTabLayout.setTabSpaceEqual(true);
        }
        viewPagers.setAdapter(mAdapter);
        // The strip reads its tabs and titles from the pager's adapter, so the adapter has to be
        // set first.
        mSlidingTabLayout.setViewPager(viewPagers);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles1[position];
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child fragment manager has no fragment
            // for the position yet.
            return mFragments.get(position);
        }
    }
    /**
     * Because the subscription is sticky, the last posted TestBean is delivered right after
     * registration; here it is only logged.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        Log.e("zgzdgz",bean.getShortName()+bean.getCity_id());

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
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
