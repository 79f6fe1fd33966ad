/*
 * Connects the identification layout to its fragment. bind looks up the four photo image views and
 * the commit button, stores the four images in the fragment's fields, and sends clicks from all
 * five views to one onViewClicked method, which tells them apart by view id. unbind clears only
 * the image fields.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class IdentificationFragment$$ViewBinder<T extends IdentificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so a missing id surfaces at bind time rather than as a later null field.
    view = finder.findRequiredView(source, R.id.photo2, "field 'photo2' and method 'onViewClicked'");
    target.photo2 = finder.castView(view, R.id.photo2, "field 'photo2'");
    // The debouncing listener filters rapid repeat taps before they reach onViewClicked, where
    // each photo tap opens the camera.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo1, "field 'photo1' and method 'onViewClicked'");
    target.photo1 = finder.castView(view, R.id.photo1, "field 'photo1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo3, "field 'photo3' and method 'onViewClicked'");
    target.photo3 = finder.castView(view, R.id.photo3, "field 'photo3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.photo4, "field 'photo4' and method 'onViewClicked'");
    target.photo4 = finder.castView(view, R.id.photo4, "field 'photo4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The commit button gets a click listener but no field, because the fragment only reacts to
    // its clicks.
    view = finder.findRequiredView(source, R.id.bnt_commit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the fragment's references are dropped.
   */
  @Override public void unbind(T target) {
    target.photo2 = null;
    target.photo1 = null;
    target.photo3 = null;
    target.photo4 = null;
  }
}
