/*
 * Bills screen that holds three list fragments in one pager under a sliding tab strip. The strip's
 * labels for all, recharge and spending come from mTitles1 by position. onCreate fills mFragments
 * and creates the adapter before giving it to the pager. It links the strip last, so the strip can
 * read the page count and titles.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.Fragment.Bills1Fragment;
import com.example.xiaomaflysheet.Fragment.Bills2Fragment;
import com.example.xiaomaflysheet.Fragment.Bills3Fragment;
import com.example.xiaomaflysheet.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class BillsActivity extends BaseWithTopBarActivity {
    @Bind(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.viewPagers)
    ViewPager viewPagers;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Needs at least as many entries as mFragments, because getPageTitle uses the same position to
     * index it.
     */
    private String[] mTitles1 = {"全部","充值","消费"};
    private MyPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        ButterKnife.bind(this);
        setTitleText("账单信息");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mFragments.add(new Bills1Fragment());
        mFragments.add(new Bills2Fragment());
        mFragments.add(new Bills3Fragment());
        // With three titles this always holds, so the three tabs share the strip width equally.
        if (mTitles1.length <= 4) {
            mSlidingTabLayout.setTabSpaceEqual(true);
        }
        viewPagers.setAdapter(mAdapter);
        // Called after setAdapter, because the strip builds its tabs from the pager's adapter
        // count and titles.
        mSlidingTabLayout.setViewPager(viewPagers);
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
            return mTitles1[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances every time; FragmentPagerAdapter asks for one only when
            // the fragment manager has none stored for that position.
            return mFragments.get(position);
        }
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
