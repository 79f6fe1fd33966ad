/*
 * Finds the tab strip and the pager in the source layout, failing if either id is missing, and
 * casts them into BillsActivity's fields; unbind sets both back to null.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

public class BillsActivity$$ViewBinder<T extends BillsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = finder.castView(view, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPagers, "field 'viewPagers'");
    target.viewPagers = finder.castView(view, R.id.viewPagers, "field 'viewPagers'");
  }

  @Override
  public void unbind(T target) {
    target.mSlidingTabLayout = null;
    target.viewPagers = null;
  }
}
