/*
 * Connects the tab strip and pager fields of the parent tab fragment to views in its layout and
 * releases them. bind finds each required id, casts the view to the field's type and assigns it.
 * unbind, reached through ButterKnife.unbind in onDestroyView, sets both fields to null.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.flyco.tablayout.SlidingTabLayout;

public class Tab3Fragment$$ViewBinder<T extends Tab3Fragment> implements ButterKnife.ViewBinder<T> {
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
