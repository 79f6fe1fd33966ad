/*
 * Shows a user's saved identity details read-only. getInstance puts the UserBean into the
 * fragment's arguments under "user_infor". onCreateView binds the views, reads the bean back and
 * fills the name, ID card, city, address, company and company type. Views are unbound in
 * onDestroyView, and resume and pause are reported to Umeng analytics.
 */
package com.example.xiaomaflysheet.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.UserBean;
import com.umeng.analytics.MobclickAgent;

/**
 * Lint's ValidFragment check is silenced because a constructor takes an Activity.
 */
@SuppressLint("ValidFragment")
public class MyinformationDetailFragment extends BaseFragment {
    @Bind(R.id.info_name)
    TextView infoName;
    @Bind(R.id.info_idcard)
    TextView infoIdcard;
    @Bind(R.id.txt_info_city)
    TextView txtInfoCity;
    @Bind(R.id.info_address)
    TextView infoAddress;
    @Bind(R.id.txt_info_company)
    TextView txtInfoCompany;
    @Bind(R.id.txt_info_company_type)
    TextView txtInfoCompanyType;
    private Activity activity;

    /**
     * The system recreates a restored fragment through this constructor; the user comes back with
     * the arguments.
     */
    public MyinformationDetailFragment() {
    }

    public MyinformationDetailFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * The bean travels in the arguments Bundle rather than in a field, so it is still there when
     * the system rebuilds the fragment; putSerializable requires UserBean to be Serializable.
     */
    public static MyinformationDetailFragment getInstance(Activity activity, UserBean userInfor) {
        MyinformationDetailFragment fragment = new MyinformationDetailFragment(activity);
        Bundle args = new Bundle();
        args.putSerializable("user_infor", userInfor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_myinfor_detail, container, false);
        ButterKnife.bind(this, rootView);
        // Needs arguments set by getInstance: with none, getArguments returns null, and with no
        // bean under the key every setText below fails on a null userInfor.
        UserBean userInfor = (UserBean) getArguments().getSerializable("user_infor");
        infoName.setText(userInfor.getRealname());
        infoIdcard.setText(userInfor.getIdcard());
        // Province and city are joined by two spaces, so "Hubei" and "Wuhan" give "Hubei  Wuhan",
        // the same format the city picker in MyinformationFragment writes.
        txtInfoCity.setText(userInfor.getProvince_name() + "  " + userInfor.getCity_name());
        infoAddress.setText(userInfor.getAddress());
        txtInfoCompany.setText(userInfor.getCompany_name());
        txtInfoCompanyType.setText(userInfor.getCompany_typename());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MobclickAgent onResume and onPause calls are paired so Umeng can measure the time
        // spent on this screen.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

}
