/*
 * Attaches the six text views of MyinformationDetailFragment to the target's fields by id. unbind
 * nulls the same six, so the fragment keeps no views once its view is destroyed. No click
 * listeners are set, because this screen only displays data.
 */
package com.example.xiaomaflysheet.Fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;

public class MyinformationDetailFragment$$ViewBinder<T extends MyinformationDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is missing, and castView fails
    // if the view cannot be assigned to the field's declared TextView type.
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
