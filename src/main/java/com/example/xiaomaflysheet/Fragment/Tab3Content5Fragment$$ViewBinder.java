/*
 * Connects the fragment's two view fields to views in an inflated layout and later releases them.
 * bind finds each required id in the source, casts the view to the field's type and assigns it.
 * unbind sets both fields to null so the fragment no longer holds the views.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Tab3Content5Fragment$$ViewBinder<T extends Tab3Content5Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
