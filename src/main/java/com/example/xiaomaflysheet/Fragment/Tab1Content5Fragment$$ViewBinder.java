/*
 * Finds the list and refresh views by id in the source view, casts each to its field's type and
 * stores it on the target fragment. unbind sets both fields back to null.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

public class Tab1Content5Fragment$$ViewBinder<T extends com.example.xiaomaflysheet.Fragment.Tab1Content5Fragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the inflated
    // layout.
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
