/*
 * Connects Tab4Fragment's four text fields and six menu rows to the inflated layout. bind looks up
 * each id in the source and fails if a required view is absent. It casts each of the four text
 * views into its field. It then routes every menu row's click to the one onViewClicked handler,
 * which tells the rows apart by view id. unbind clears only the four fields, so the click
 * listeners stay on the views.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class Tab4Fragment$$ViewBinder<T extends Tab4Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description appears only in the error raised when this id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.version_tv, "field 'tv'");
    target.tv = finder.castView(view, R.id.version_tv, "field 'tv'");
    view = finder.findRequiredView(source, R.id.identy, "field 'identy'");
    target.identy = finder.castView(view, R.id.identy, "field 'identy'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.item_money, "field 'itemMoney'");
    target.itemMoney = finder.castView(view, R.id.item_money, "field 'itemMoney'");
    // From here on each row needs a view but no field, because the fragment reacts to it only
    // through onViewClicked.
    view = finder.findRequiredView(source, R.id.item_list, "method 'onViewClicked'");
    // The debouncing listener ignores clicks that follow the first until the main thread
    // re-enables it, so a quick double tap on a row reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_identification, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_recharge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_sharp_weapon, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_about, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.item_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv = null;
    target.identy = null;
    target.itemName = null;
    target.itemMoney = null;
  }
}
