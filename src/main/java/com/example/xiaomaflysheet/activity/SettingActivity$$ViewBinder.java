/*
 * Binds SettingActivity's views: the toggle button and the turn_off image are stored in fields,
 * and clicks on the modify and logout items go to onViewClicked, which picks the action by view
 * id. unbind clears the two stored fields.
 */
package com.example.xiaomaflysheet.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTogBtn, "field 'mTogBtn'");
    target.mTogBtn = finder.castView(view, R.id.mTogBtn, "field 'mTogBtn'");
    view = finder.findRequiredView(source, R.id.turn_off, "field 'turnOff'");
    target.turnOff = finder.castView(view, R.id.turn_off, "field 'turnOff'");
    // These two items get click handlers only, because the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.item_modify, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_logout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTogBtn = null;
    target.turnOff = null;
  }
}
