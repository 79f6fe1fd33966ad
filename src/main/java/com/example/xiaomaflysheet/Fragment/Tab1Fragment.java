/*
 * Builds the home tab: a banner carousel fetched from the server, a location button labelled with
 * the current city, and a pager of five listing pages driven by a sliding tab strip. onCreateView
 * binds the views, registers for events, starts the banner request, sets the city label from
 * preferences and builds the pager from mFragments and mTitles1, which share indices. A city
 * change event relabels the button, and the carousel's auto-cycle follows onStart and onStop.
 * Event registration lasts from onCreateView to onDestroyView, the span in which the bound views
 * exist.
 */
package com.example.xiaomaflysheet.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.BaseActivity;
import com.example.xiaomaflysheet.activity.LocationActivity;
import com.example.xiaomaflysheet.bean.BannerBean;
import com.example.xiaomaflysheet.bean.RegionBean;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.RoundSliderView;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tab1Fragment extends BaseFragment {
    @Bind(R.id.mSlidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.slider1)
    SliderLayout slider1;
    @Bind(R.id.bnt_location)
    TextView bntLocation;
    @Bind(R.id.banner_root)
    CardView bannerRoot;

    private MyPagerAdapter mAdapter;
    private List<BannerBean> bean;
    private int lastSlideIndex;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles1 = {"全部", "车抵贷", "房抵贷", "信用贷", "其他"};
    private List<TestBean> datas;
    private String city_name = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_tab_1, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        initBanner();
        city_name = SharePreferce.getInstance(getActivity()).getString("city_name");
        // An empty stored name shows the nationwide label instead.
        if ("".equals(city_name)) {
            bntLocation.setText("全国");
        } else {
            bntLocation.setText(city_name);
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // The order added here is the tab order and must match mTitles1. The list outlives the
        // view, so a view built again starts it afresh.
        mFragments.clear();
        mFragments.add(new Tab1Content1Fragment());
        mFragments.add(new Tab1Content2Fragment());
        mFragments.add(new Tab1Content3Fragment());
        mFragments.add(new Tab1Content4Fragment());
        mFragments.add(new Tab1Content5Fragment());
        // With five titles this test is false, so the tabs keep their own widths rather than
        // sharing the strip equally.
        if (mTitles1.length <= 4) {
            mSlidingTabLayout.setTabSpaceEqual(true);
        }
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
        return view;
    }

    /**
     * Serves the prebuilt pages from mFragments; FragmentPagerAdapter calls getItem only for a
     * position with no fragment in the child manager yet, and reuses that fragment afterwards.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getCount comes from mFragments, so this array must stay the same length as that
            // list.
            return mTitles1[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    private void updateLocation(RegionBean bean) {
        if (bean != null) {
            bntLocation.setText(bean.getName());
        }
    }

    /**
     * 顶部轮播图
     */
    private void initBanner() {
        // Each callback first checks isAdded, since a reply may arrive after the fragment has been
        // detached.
        OkHttpUtils.post().url(Network.getBanner).params(Params.getbanner("1")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isAdded()) {
                    return;
                }
                showTxt("网络错误！");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isAdded()) {
                    return;
                }
                try {
                    JSONObject job = new JSONObject(response);
                    String errorCode = job.getString("status");
                    String msg = job.getString("msg");
                    // A status of "0" is treated as success; anything else shows the server's msg
                    // text.
                    if (errorCode.equals("0")) {
                        try {
                            JSONArray body = job.getJSONArray("data");
                            Gson gson = new Gson();
                            // The data array is turned back into text so Gson can read it as a
                            // list of BannerBean.
                            bean = gson.fromJson(body.toString(), new TypeToken<List<BannerBean>>() {
                            }.getType());

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            // A fresh SliderLayout replaces the bound one in slider1, so from here
                            // on onStart, onStop and the slide click listeners act on this new
                            // instance.
                            slider1 = new SliderLayout(getContext());
                            slider1.setLayoutParams(params);
                            slider1.requestLayout();
                            // One slide per banner, loading its thumb and falling back to the
                            // default banner image on error. Example: three banners leave
                            // lastSlideIndex at 2; an empty list adds no slides and leaves it
                            // unchanged.
                            for (int i = 0; i < bean.size(); i++) {
                                RoundSliderView sliderView = new RoundSliderView(getActivity());
                                sliderView.image(bean.get(i).getThumb()).error(R.mipmap.ic_def_banners);
                                slider1.addSlider(sliderView);
                                lastSlideIndex = i;
                                sliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        slider1.startAutoCycle();
                                    }
                                });
                            }
                            // Slides change every 3000 ms with the default transition and a
                            // centred bottom indicator.
                            slider1.setDuration(3000);
                            slider1.setPresetTransformer(SliderLayout.Transformer.Default);
                            slider1.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);

                            // Index 0 puts the carousel first among bannerRoot's children, so it
                            // draws beneath the others.
                            bannerRoot.addView(slider1, 0);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        showTxt(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Opens the location picker only when the app context already holds the region list; without
     * it the tap does nothing.
     */
    @OnClick({R.id.bnt_location})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bnt_location:
                datas = PonyContext.context().getRegion();
                if (datas != null) {
                    BaseActivity.navigationToActivity(getActivity(), LocationActivity.class, 1);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, so Event is kept from them until
        // onCreateView registers again.
        ButterKnife.unbind(this);
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        // Shows the event's short name; the same event type makes Tab1Content5Fragment reload for
        // the new city id.
        bntLocation.setText(bean.getShortName());
    }

    /**
     * The carousel runs only while the fragment is started, on whichever SliderLayout slider1
     * holds at that moment.
     */
    @Override
    public void onStart() {
        super.onStart();
        //开始自动播放
        slider1.startAutoCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束自动播放
        slider1.stopAutoCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page resume to the analytics agent, paired with the pause report in onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Event registration already ended in onDestroyView; this repeats the unregister at final
        // teardown.
        EventBusUtils.unregister(this);
    }
}
