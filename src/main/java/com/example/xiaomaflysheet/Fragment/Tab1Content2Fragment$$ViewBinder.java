/*
 * Connects the fragment's recyclerView and refreshLayout fields to views in an inflated layout:
 * bind finds each required view by id in the source and casts it to the field's type, and unbind
 * sets both fields back to null.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

public class Tab1Content2Fragment$$ViewBinder<T extends com.example.xiaomaflysheet.Fragment.Tab1Content2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
  }

  /**
   * Clearing both fields after the view is destroyed stops the fragment from keeping the old
   * layout reachable.
   */
  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
