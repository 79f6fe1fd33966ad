/*
 * Connects Tab2Fragment to its inflated layout. bind looks up the SlidingTabLayout and the
 * ViewPager by id in source, casts each to its field's type and assigns it to the target, and
 * unbind clears both fields.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Tab2Fragment$$ViewBinder<T extends  Tab2Fragment > implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.viewPager = null;
  }
}
