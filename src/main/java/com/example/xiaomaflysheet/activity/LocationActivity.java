/*
 * Lets the user pick a city from a header of current and popular cities, or from an alphabetic
 * list with a letter index bar. onCreate starts PonyLocation when permissions allow and loads the
 * region list from PonyContext into datas, which CityAdapter reads. It also registers a receiver
 * for location-change broadcasts that stops tracking and refreshes the current-city label. Every
 * pick goes through onSelected, which posts the chosen TestBean, caches its id and short name in
 * SharePreferce and closes the screen. onDestroy stops location and unregisters the receiver.
 */
package com.example.xiaomaflysheet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.PonyConfig;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.example.xiaomaflysheet.widget.LetterLocationView;
import com.example.xiaomaflysheet.widget.PonyLocation;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 选择位置
 */
public class LocationActivity extends BaseWithTopBarActivity {

    @Bind(R.id.list_view)
    ListView listView;
    @Bind(R.id.letter_tv)
    TextView letterHintView;
    @Bind(R.id.letter_location)
    LetterLocationView letterView;

    private View headerView;

    private CityAdapter adapter;
    private List<TestBean> datas;

    private TextView curCityTv;
    private BroadcastReceiver receiver;

    private PonyLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        setTitleText("位置选择");
        setLeftButtonIcon(R.mipmap.ic_bnt_back);
        setLeftText("返回");
        disableRightButton();
        location = PonyLocation.create(this);
        // When this returns false, tracking is not started here; locationPermissions starts the
        // same instance instead.
        if(requestLocationPermissions()) {
            location.start();
        }

        //数据获取
        datas = PonyContext.context().getRegion();

        //热门城市放在ListView的HeaderView中
        headerView = getLayoutInflater().inflate(R.layout.header_listview, null);
        // The header is added before setAdapter below, which older ListView releases require. It
        // also shifts every list row down by one position.
        listView.addHeaderView(headerView);

        //当前城市
        curCityTv = (TextView) headerView.findViewById(R.id.current_city_tv);

        //热门城市
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.current_city_tv:
                        // If getCurrentCity1 returns null, onSelected ignores it and the tap does
                        // nothing.
                        onSelected(PonyContext.context().getCurrentCity1());
                        break;
                    case R.id.hot_all:
                        // The nationwide option is built locally rather than queried, so it is
                        // selectable even when the region data holds no such entry.
                        TestBean testBean = new TestBean("全国", "", "");
                        LocationActivity.this.onSelected(testBean);
                        break;
                    case R.id.hot_bj:
                        // A null result from queryRegion1 is dropped by onSelected, so the screen
                        // stays open for that tap.
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("北京市"));
                        break;
                    case R.id.hot_sh:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("上海市"));
                        break;
                    case R.id.hot_gz:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("广州市"));
                        break;
                    case R.id.hot_sz:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("深圳市"));
                        break;
                    case R.id.hot_wh:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("武汉市"));
                        break;
                    case R.id.hot_tj:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("天津市"));
                        break;
                    case R.id.hot_xa:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("西安市"));
                        break;
                    case R.id.hot_nj:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("南京市"));
                        break;
                    case R.id.hot_hz:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("杭州市"));
                        break;
                    case R.id.hot_cd:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("成都市"));
                        break;
                    case R.id.hot_cq:
                        LocationActivity.this.onSelected(PonyContext.context().queryRegion1("重庆市"));
                        break;
                }
            }
        };

        //热门城市点击事件
        headerView.findViewById(R.id.hot_all).setOnClickListener(click);
        headerView.findViewById(R.id.hot_bj).setOnClickListener(click);
        headerView.findViewById(R.id.hot_sh).setOnClickListener(click);
        headerView.findViewById(R.id.hot_gz).setOnClickListener(click);
        headerView.findViewById(R.id.hot_sz).setOnClickListener(click);
        headerView.findViewById(R.id.hot_wh).setOnClickListener(click);
        headerView.findViewById(R.id.hot_tj).setOnClickListener(click);
        headerView.findViewById(R.id.hot_xa).setOnClickListener(click);
        headerView.findViewById(R.id.hot_nj).setOnClickListener(click);
        headerView.findViewById(R.id.hot_hz).setOnClickListener(click);
        headerView.findViewById(R.id.hot_cd).setOnClickListener(click);
        headerView.findViewById(R.id.hot_cq).setOnClickListener(click);
        // The current-city label shares this listener; its id routes it to the current_city_tv
        // case.
        curCityTv.setOnClickListener(click);

        //城市列表
        adapter = new CityAdapter(this);
        listView.setAdapter(adapter);

        //按下的字母
        letterView.setTextView(letterHintView);
        //字母变化时候滚动到响应位置
        letterView.setOnTouchingLetterChangedListener(new LetterLocationView.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is used, and -1 means no city
                // starts with it, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // 列表位置包含HeaderView
                    listView.setSelection(position + listView.getHeaderViewsCount());
                }
            }
        });

        // 加载当前城市
        loadCurrentCity1();

        // Each location-change broadcast stops tracking and then re-reads the current city. The
        // label is therefore refreshed from PonyContext, not from the intent's contents.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                PonyLocation.create(mActivity).stop();
                loadCurrentCity1();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(PonyConfig.ACTION_LOCATION_CHANGE);
        registerReceiver(receiver, filter);
    }
    @Subscribe
    public void subscribe(Object obj){

    }
    /**
     * Leaves the label unchanged while no current city is known; the receiver calls this again
     * after each location change.
     */
    private void loadCurrentCity1() {
        TestBean loc = PonyContext.context().getCurrentCity1();
        if (loc != null) {
            curCityTv.setText(loc.getShortName() );
        }
    }

    @Override
    public void locationPermissions() {
        // Uses the instance created in onCreate before the permission request, so location is
        // already set when this runs.
        location.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving before any fix arrived stops the tracking started in onCreate.
        location.stop();
        // The receiver registered in onCreate must be removed here, otherwise the destroyed
        // activity stays registered and leaks.
        unregisterReceiver(receiver);
    }

    /**
     * Ignores a null pick and leaves the screen open. Otherwise it posts the bean through
     * EventBusUtils.postSticky1, caches city_id and city_name, and then finishes.
     */
    private void onSelected(TestBean bean){
        if (bean!=null) {
            EventBusUtils.postSticky1(bean);
            SharePreferce.getInstance(this).setCache("city_id",bean.getCity_id());
            SharePreferce.getInstance(this).setCache("city_name",bean.getShortName());
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class CityAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        public CityAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Guards against a null region list. getItem has no such guard, but the list only asks
            // for positions below this count.
            return datas !=null? datas.size() : 0;
        }

        @Override
        public TestBean getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // ListView passes positions that already exclude the header, so position indexes datas
            // directly.
            final TestBean entity = getItem(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_city, null);
                holder = new ViewHolder();
                holder.mNameView = (TextView) convertView.findViewById(R.id.itemTitle);
                holder.mLetterView = (TextView) convertView.findViewById(R.id.itemLetter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mNameView.setText(entity.getShortName());
            // A letter heading appears on the first row and wherever the index character differs
            // from the previous row's. For example, rows A, A, B show headings on rows 0 and 2
            // only. Rows are recycled, so every branch must set visibility.
            if (position == 0) {
                holder.mLetterView.setVisibility(View.VISIBLE);
                holder.mLetterView.setText(entity.getIndexChar());
            } else {
                String lastLetter = getItem(position - 1).getIndexChar();
                if (entity.getIndexChar().equals(lastLetter)) {
                    holder.mLetterView.setVisibility(View.GONE);
                } else {
                    holder.mLetterView.setVisibility(View.VISIBLE);
                    holder.mLetterView.setText(entity.getIndexChar());
                }
            }
            // Only the name text is clickable. A new listener is attached on every bind, so a
            // recycled row selects its current entity rather than an old one.
            holder.mNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelected(entity);
                }
            });
            return convertView;
        }


        /**
         * Linear scan that returns the first match or -1, and rows with blank pinyin are skipped.
         * The jump lands on a section's start only when datas is ordered by pinyin.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                if (!getItem(i).getPinYin().equals("")) {
                    String sortStr = getItem(i).getPinYin();
                    // Example: pinyin "beijing" upper-cases to 'B', which equals section 66 when
                    // the index bar sends "B".
                    char firstChar = sortStr.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }

            }
            return -1;
        }

        /**
         * Stored as the row view's tag so recycled rows reuse both TextViews without calling
         * findViewById again.
         */
        public final class ViewHolder {
            public TextView mNameView;
            public TextView mLetterView;
        }
    }
}
