/*
 * Finds the tab strip, pager, slider, location button and banner container by id in the source
 * view, casts them and stores them on the target fragment. The location button also gets a
 * debouncing click listener that forwards each accepted click to the fragment's onViewClicked.
 * unbind nulls the five fields but leaves that listener on the view.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class Tab1Fragment$$ViewBinder<T extends com.example.xiaomaflysheet.Fragment.Tab1Fragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.slider1, "field 'slider1'");
    target.slider1 = finder.castView(view, R.id.slider1, "field 'slider1'");
    view = finder.findRequiredView(source, R.id.bnt_location, "field 'bntLocation' and method 'onViewClicked'");
    target.bntLocation = finder.castView(view, R.id.bnt_location, "field 'bntLocation'");
    // Ignores clicks that arrive before the re-enable step, which is posted to the main thread
    // after the previous click, has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banner_root, "field 'bannerRoot'");
    target.bannerRoot = finder.castView(view, R.id.banner_root, "field 'bannerRoot'");
  }

  @Override public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.slider1 = null;
    target.bntLocation = null;
    target.bannerRoot = null;
  }
}
