/*
 * Collects a user's identity and company details and submits them for verification. The city comes
 * from a SelectAddressDialog built over the city list cached in PonyContext. The company type
 * comes from an HwOneLoopSelectors filled from BaseDatasConfig.CompanyTypeData. Their callbacks
 * store the picks in fields that the next button reads. Next validates every field and posts the
 * values with the saved user's id. On status "1" it moves the hosting IdentificationActivity to
 * tab 1 and publishes the same values through EventBusUtils.
 */
package com.example.xiaomaflysheet.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.xiaomaflysheet.BaseDatasConfig;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.IdentificationActivity;
import com.example.xiaomaflysheet.bean.CityBean;
import com.example.xiaomaflysheet.bean.ItemValueEntity;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.IdcardValidator;
import com.example.xiaomaflysheet.widget.HwOneLoopSelectors;
import com.example.xiaomaflysheet.widget.SelectAddressDialog;
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalvoria.widget.NsLoopView;
import org.zw.android.framework.util.StringUtils;

public class MyinformationFragment extends BaseFragment {

    @Bind(R.id.info_name)
    EditText infoName;
    @Bind(R.id.info_idcard)
    EditText infoIdcard;
    @Bind(R.id.txt_info_city)
    TextView txtInfoCity;
    @Bind(R.id.info_address)
    EditText infoAddress;
    @Bind(R.id.txt_info_company)
    EditText txtInfoCompany;
    @Bind(R.id.txt_info_company_type)
    TextView txtInfoCompanyType;
    private Activity activity;
    private SelectAddressDialog dialog;
    /**
     * The city list given to the address dialog, read in onCreateView.
     */
    private List<CityBean.DataBean> list;
    /**
     * All four are set together by the address dialog callback; province_id stays null until a
     * city is picked, and the submit check relies on that.
     */
    private String province_id, province_name, city_id, city_name;
    private HwOneLoopSelectors CompanyTypeSelector;
    /**
     * The company type picked in the selector; it is null until the first pick, and both its code
     * and its text are sent.
     */
    private ItemValueEntity companytypeItem;
    private SweetAlertDialog dialog2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fg_myinfor, container, false);
        ButterKnife.bind(this, rootView);
        // Read each time the view is created; the dialog built from it on the first city tap keeps
        // using the list it was given.
        list = PonyContext.context().getCitys();
        return rootView;
    }

    @OnClick({R.id.info_city, R.id.info_company_type, R.id.bnt_next})
    public void onViewClicked(View view) {
        String name, idcard, address, company;
        switch (view.getId()) {
            case R.id.info_city:
                // The dialog is built on the first tap only and then reused, so a later tap shows
                // it again with the same callback.
                if (dialog == null) {
                    dialog = new SelectAddressDialog(getActivity(), 2, null, list);
                    dialog.setOnSelectorCallback(new SelectAddressDialog.SelectAddressInterface() {
                        @Override
                        public void setAreaString(String areaCode, String areaName, String cityCode, String cityName) {
                            txtInfoCity.setText(areaName + "  " + cityName);
                            province_id = areaCode;
                            province_name = areaName;
                            city_id = cityCode;
                            city_name = cityName;
                        }
                    });

                }
                dialog.showDialog();

                break;
            case R.id.info_company_type:

                // Data is loaded only when the selector is first built; if CompanyTypeData is null
                // or empty at that moment, this selector is never loaded later.
                if (CompanyTypeSelector == null) {
                    CompanyTypeSelector = new HwOneLoopSelectors(getActivity());
                    CompanyTypeSelector.setOnSelectorCallback(new HwOneLoopSelectors.OnSelectorCallback() {
                        @Override
                        public void callback(Object tag, NsLoopView.LoopViewData item) {
                            // The cast requires CompanyTypeData to hold ItemValueEntity items.
                            companytypeItem = (ItemValueEntity) item;
                            txtInfoCompanyType.setText(companytypeItem.getTxt());
                        }
                    });
                    if (BaseDatasConfig.CompanyTypeData != null)
                        if (BaseDatasConfig.CompanyTypeData.size() > 0) {
                            CompanyTypeSelector.loadDatas(BaseDatasConfig.CompanyTypeData);
                        }
                }
                // onShow is called only when isShow reports false.
                if (!CompanyTypeSelector.isShow()) {
                    CompanyTypeSelector.onShow();
                }
                break;
            case R.id.bnt_next:
                name = readTxt(infoName);
                idcard = readTxt(infoIdcard);
                address = readTxt(infoAddress);
                company = readTxt(txtInfoCompany);
                // The checks run in screen order and stop at the first failure, so with an empty
                // name and a bad ID card only the name message appears.
                if (StringUtils.isEmpty(name)) {
                    showTxt("请输入您的姓名");
                    return;
                }
                if (!IdcardValidator.isValidatedAllIdcard(idcard)) {
                    showTxt("请输入有效的身份证号");
                    return;
                }
                // Only province_id is checked because the callback sets all four city fields at
                // once.
                if (province_id == null) {
                    showTxt("请选择城市");
                    return;
                }
                if (StringUtils.isEmpty(address)) {
                    showTxt("请输入详细地址");
                    return;
                }
                if (StringUtils.isEmpty(company)) {
                    showTxt("请输入公司名称");
                    return;
                }
                if (companytypeItem == null) {
                    showTxt("请选择公司类型");
                    return;
                }

                // Needs a user saved in PonyContext, as Login2Fragment saves after login; if
                // getUser returns null, building the request below throws after the dialog is
                // already showing.
                UserBean user = PonyContext.context().getUser();
                // A new dialog is created for each submit. Both callbacks cancel the one held in
                // dialog2, unless the fragment has left its activity.
                dialog2 = new SweetAlertDialog(getActivity());
                dialog2.setTitleText("请稍候...");
                dialog2.show();
                // Province and city are sent as both id and name, and the company type as both
                // code and text.
                OkHttpUtils.post().url(Network.Identily).params(Params.Identily(user.getUserid(), province_id, province_name, city_id, city_name, name, idcard, company, address, companytypeItem.getCode(), companytypeItem.getTxt())).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        showTxt("网络错误！");
                        dialog2.cancel();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        // Closed before parsing so that a malformed body still dismisses the
                        // dialog; a JSON error is only printed.
                        dialog2.cancel();
                        Log.e("jhgjkj", response);
                        JSONObject job;
                        try {
                            job = new JSONObject(response);
                            String errorCode = job.getString("status");
                            String msg = job.getString("msg");
                            // Success is status "1" here, unlike the login response where it is
                            // "0"; any other value shows msg.
                            if (errorCode.equals("1")) {
                                ((IdentificationActivity) getActivity()).setTab(1);
                                // name, idcard, address and company are the locals captured when
                                // next was tapped, while the province, city and company-type
                                // values are read from the fields when the response arrives.
                                Map<String, String> param = new HashMap<>();
                                param.put("realName", name);
                                param.put("cardId", idcard);
                                param.put("province_id", province_id);
                                param.put("province_name", province_name);
                                param.put("city_id", city_id);
                                param.put("city_name", city_name);
                                param.put("address", address);
                                param.put("company", company);
                                param.put("companytypeCode", companytypeItem.getCode());
                                param.put("companytypeTxt", companytypeItem.getTxt());
                                // EventBusUtils.posts receives the map with the ten keys above, so
                                // any reader must use these exact key names.
                                EventBusUtils.posts(param);
                            } else {
                                showTxt(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
        }
    }

}
