/*
 * Binds MainActivity's three @Bind fields to their views. bind looks up each id in the source,
 * failing if the view is missing, and casts it to the field's type. unbind nulls the same fields
 * so the activity no longer holds its views.
 */
package com.example.xiaomaflysheet;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab_1, "field 'rbTab1'");
    target.rbTab1 = finder.castView(view, R.id.main_tab_1, "field 'rbTab1'");
    view = finder.findRequiredView(source, R.id.main_tab_group, "field 'mTabGroup'");
    target.mTabGroup = finder.castView(view, R.id.main_tab_group, "field 'mTabGroup'");
    view = finder.findRequiredView(source, R.id.main_tab_4, "field 'mainTab4'");
    target.mainTab4 = finder.castView(view, R.id.main_tab_4, "field 'mainTab4'");
  }

  @Override
  public void unbind(T target) {
    target.rbTab1 = null;
    target.mTabGroup = null;
    target.mainTab4 = null;
  }
}
