/*
 * Looks up the tab strip and the pager by id in the given source and assigns them to the
 * activity's fields. unbind clears those fields again. ButterKnife.bind(this) in the activity runs
 * bind, so both fields are set before onCreate uses them.
 */
package com.example.xiaomaflysheet.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.flyco.tablayout.SlidingTabLayout;

public class IdentificationDetailActivity$$ViewBinder<T extends IdentificationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout has no such id, so a missing view
    // stops the screen here.
    view = finder.findRequiredView(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
