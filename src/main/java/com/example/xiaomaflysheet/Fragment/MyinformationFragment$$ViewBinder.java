/*
 * Wires MyinformationFragment to its layout. Six views go into fields, and the city row, the
 * company-type row and the next button each send their clicks to onViewClicked without being kept.
 * unbind nulls only the six fields. The ids match the detail screen's binder, but the name, ID
 * card, address and company views are cast to EditText here because the target declares them that
 * way.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.xiaomaflysheet.R;

public class MyinformationFragment$$ViewBinder<T extends MyinformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its quoted description if the layout lacks the id, and castView fails
    // if the view cannot be assigned to the field's declared type.
    view = finder.findRequiredView(source, R.id.info_name, "field 'infoName'");
    target.infoName = finder.castView(view, R.id.info_name, "field 'infoName'");
    view = finder.findRequiredView(source, R.id.info_idcard, "field 'infoIdcard'");
    target.infoIdcard = finder.castView(view, R.id.info_idcard, "field 'infoIdcard'");
    view = finder.findRequiredView(source, R.id.txt_info_city, "field 'txtInfoCity'");
    target.txtInfoCity = finder.castView(view, R.id.txt_info_city, "field 'txtInfoCity'");
    view = finder.findRequiredView(source, R.id.info_address, "field 'infoAddress'");
    target.infoAddress = finder.castView(view, R.id.info_address, "field 'infoAddress'");
    view = finder.findRequiredView(source, R.id.txt_info_company, "field 'txtInfoCompany'");
    target.txtInfoCompany = finder.castView(view, R.id.txt_info_company, "field 'txtInfoCompany'");
    view = finder.findRequiredView(source, R.id.txt_info_company_type, "field 'txtInfoCompanyType'");
    target.txtInfoCompanyType = finder.castView(view, R.id.txt_info_company_type, "field 'txtInfoCompanyType'");
    // info_city is the row the user taps, while txt_info_city is the text the chosen city is
    // written into; info_company_type and txt_info_company_type pair up the same way.
    view = finder.findRequiredView(source, R.id.info_city, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.info_company_type, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bnt_next, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.infoName = null;
    target.infoIdcard = null;
    target.txtInfoCity = null;
    target.infoAddress = null;
    target.txtInfoCompany = null;
    target.txtInfoCompanyType = null;
  }
}
