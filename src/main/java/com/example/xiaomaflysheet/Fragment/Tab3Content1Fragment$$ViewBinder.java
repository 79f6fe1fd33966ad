/*
 * Connects Tab3Content1Fragment to its inflated layout. bind finds the RecyclerView and the
 * SmartRefreshLayout by id in source, casts each to its field's type and stores it in the target,
 * and unbind sets both fields back to null.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Tab3Content1Fragment$$ViewBinder<T extends  Tab3Content1Fragment > implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
