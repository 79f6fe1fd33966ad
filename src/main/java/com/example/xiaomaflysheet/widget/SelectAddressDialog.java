/*
 * Shows a bottom sheet with a province wheel and an optional city wheel, filled from a copy of the
 * given province list. The province wheel starts at the province whose id matches areaCode. Every
 * province change reloads the city wheel with that province's cities. The ok button passes the
 * current province and city ids and names to the callback and then closes the dialog; cancel only
 * closes it.
 */
package com.example.xiaomaflysheet.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.CityBean;
import com.example.xiaomaflysheet.widget.myinterface.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

import org.zalvoria.widget.NsLoopView;

/**
 * Bottom dialog with a province wheel and, for level 2, a city wheel over the server's city list.
 * Confirm hands the chosen ids and names to the callback and closes the dialog.
 */
public class SelectAddressDialog extends Dialog {
    private final int mLevel;
    private final List<CityBean.DataBean> mDatas = new ArrayList<>();
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private SelectAddressInterface mCallback;

    /**
     * @param level    2 picks a province and a city, 1 a province only
     * @param areaCode id of the province selected at first; null selects the first one
     * @param datas    the provinces with their cities
     */
    public SelectAddressDialog(Context context, int level, String areaCode, List<CityBean.DataBean> datas) {
        super(context);
        mLevel = level;
        // A null list gives an empty dialog. The entries are copied into a list of its own, so
        // later changes to the caller's list do not reach the wheels.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_address);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        provinceWheel = (WheelView) findViewById(R.id.select_address_province);
        cityWheel = (WheelView) findViewById(R.id.select_address_city);
        // Any level below 2 hides the city wheel.
        cityWheel.setVisibility(level >= 2 ? View.VISIBLE : View.GONE);

        int position = 0;
        List<NsLoopView.LoopViewData> provinces = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            CityBean.DataBean province = mDatas.get(i);
            provinces.add(new Item(province.getName()));
            // Null ids never match. If several provinces match, the last one wins, and with no
            // match the first province is used. Example: an areaCode equal to the id at index 3
            // starts the wheel there and loads that province's cities.
            if (province.getId() != null && province.getId().equals(areaCode)) {
                position = i;
            }
        }
        provinceWheel.setInitPosition(position);
        provinceWheel.loadDataObjects(provinces);
        // The city wheel is filled here for the start province, before the change listener is
        // attached.
        loadCities(position);
        provinceWheel.setOnWheelChangedListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                loadCities(newValue);
            }
        });

        // One listener serves both buttons: ok confirms and then closes, and any other click only
        // closes.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.select_address_ok) {
                    confirm();
                }
                dismiss();
            }
        };
        findViewById(R.id.select_address_ok).setOnClickListener(click);
        findViewById(R.id.select_address_cancel).setOnClickListener(click);
    }

    private void loadCities(int provinceIndex) {
        List<NsLoopView.LoopViewData> cities = new ArrayList<>();
        // The bound check covers an empty province list, where the index is 0. A province without
        // cities gives an empty city wheel.
        if (provinceIndex < mDatas.size() && mDatas.get(provinceIndex).getChilds() != null) {
            for (CityBean.DataBean.ChildsBean city : mDatas.get(provinceIndex).getChilds()) {
                cities.add(new Item(city.getName()));
            }
        }
        // Each reload starts the city wheel at its first entry, whatever city was chosen before.
        cityWheel.setInitPosition(0);
        cityWheel.loadDataObjects(cities);
    }

    /**
     * Reports nothing while there is no province to choose.
     */
    private void confirm() {
        if (mCallback == null || mDatas.isEmpty()) {
            return;
        }
        CityBean.DataBean province = mDatas.get(provinceWheel.getCurrentItem());
        // A level-1 dialog, or a province without cities, reports empty strings for the city code
        // and name.
        String cityCode = "";
        String cityName = "";
        if (mLevel >= 2 && !cityWheel.isEmpty()) {
            // The city index is applied to the same province's child list that filled the wheel in
            // loadCities.
            CityBean.DataBean.ChildsBean city = province.getChilds().get(cityWheel.getCurrentItem());
            cityCode = city.getId();
            cityName = city.getName();
        }
        mCallback.setAreaString(province.getId(), province.getName(), cityCode, cityName);
    }

    public void setOnSelectorCallback(SelectAddressInterface callback) {
        mCallback = callback;
    }

    public void showDialog() {
        show();
    }

    public interface SelectAddressInterface {
        void setAreaString(String areaCode, String areaName, String cityCode, String cityName);
    }

    private static class Item implements NsLoopView.LoopViewData {
        private final String txt;

        Item(String txt) {
            this.txt = txt;
        }

        @Override
        public String getTxt() {
            return txt;
        }
    }
}
