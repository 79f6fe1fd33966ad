/*
 * Shows a user's identity-verification details as two swipeable tabs: personal information, then
 * verification material. onCreate reads the UserBean passed under the "user_bean" extra and builds
 * one fragment per tab from it. Both fragments go into mFragments, and the inner pager adapter
 * reads that list and mTitles1 by position. The tab strip is attached after the adapter is set, so
 * it can build its tabs from getPageTitle. onResume and onPause report the screen to
 * MobclickAgent.
 */
package com.example.xiaomaflysheet.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.Fragment.IdentificationDetailFragment;
import com.example.xiaomaflysheet.Fragment.MyinformationDetailFragment;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.UserBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Function :
 *身份认证信息详情
 */
public class IdentificationDetailActivity extends BaseWithTopBarActivity {

    @Bind(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Order must match mFragments: index 0 titles the personal-info fragment and index 1 the
     * verification fragment. getPageTitle indexes this array directly, so a third fragment without
     * a third title would throw.
     */
    private final String[] mTitles1 = {
            "1.个人信息", "2.认证资料"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_detail);
        ButterKnife.bind(this);
        setTitleText("身份认证信息详情");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        // getSerializableExtra returns null when the extra is absent, and the value is passed on
        // unchecked to both fragments.
        UserBean bean  = (UserBean)getIntent().getSerializableExtra("user_bean");
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mFragments.add(MyinformationDetailFragment.getInstance(this,bean));
        mFragments.add(IdentificationDetailFragment.getInstance(this,bean));
        // Both fragments are added before setAdapter, so getCount already reports 2 when the pager
        // first asks.
        mViewPager.setAdapter(mAdapter);
        // Must follow setAdapter, because the tab strip builds its tabs from the adapter's page
        // titles.
        mSlidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * FragmentPagerAdapter keeps fragments it has created in the FragmentManager, so getItem is
     * asked for a position only the first time that page is needed.
     */
    private class  MyPagerAdapter extends FragmentPagerAdapter{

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
            return mFragments.get(position);
        }
    }
}
