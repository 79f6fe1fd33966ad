/*
 * Fills Tab2Content2Fragment's recyclerView and refreshLayout fields from an inflated view
 * hierarchy, then clears them on unbind. Binding must precede any use of those fields.
 */
package com.example.xiaomaflysheet.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Tab2Content2Fragment$$ViewBinder<T extends Tab2Content2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its field description when the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.fragment_tab1_refreshLayout, "field 'refreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields means the fragment cannot use its views after unbind.
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
