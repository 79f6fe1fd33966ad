/*
 * Binds the phone field, the code field and the request-code button to the login fragment, and
 * sends clicks from both the request and login buttons to onViewClicked. The login button gets
 * only a listener, and unbind clears the three stored fields.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class Login1Fragment$$ViewBinder<T extends Login1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'edPhone'");
    target.edPhone = finder.castView(view, R.id.ed_phone, "field 'edPhone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'edCode'");
    target.edCode = finder.castView(view, R.id.ed_code, "field 'edCode'");
    // The same view is both stored and given a listener, since the fragment changes its text and
    // clickability during the countdown.
    view = finder.findRequiredView(source, R.id.bnt_request_code, "field 'bntRequestCode' and method 'onViewClicked'");
    target.bntRequestCode = finder.castView(view, R.id.bnt_request_code, "field 'bntRequestCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bnt_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edPhone = null;
    target.edCode = null;
    target.bntRequestCode = null;
  }
}
