/*
 * Copies the fragment's two views out of an inflated layout. bind looks up each required view by
 * id and casts it into the matching field, recyclerView first and then refreshLayout. unbind nulls
 * both fields, so the target stops holding those views.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Tab1Content3Fragment$$ViewBinder<T extends Tab1Content3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Clears the same two fields that bind set, so they are null again until the next bind.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
