/*
 * Shows a pull-to-refresh, load-more list of records for the current city, fetched by POST and
 * parsed with Gson into FeiDanListBean. It uses the same offset-based paging as
 * Tab1Content1Fragment: getHttp's first argument is an item offset, pageNo becomes lists.size()
 * after each accepted reply, and a reply whose offset no longer matches is dropped. It differs by
 * passing "65" as the last request parameter and by showing no waiting dialog and making no
 * analytics calls. A refresh, a city-change event and an "order" result from the detail screen
 * each restart at offset 0.
 */
package com.example.xiaomaflysheet.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.ProductDetailActivity;
import com.example.xiaomaflysheet.adapter.Tab1Content1Adapter;
import com.example.xiaomaflysheet.bean.FeiDanListBean;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.SharePreferce;
import com.example.xiaomaflysheet.util.SpaceItemDecoration;
import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class Tab1Content2Fragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Tab1Content1Adapter adapter;
    /**
     * Most recent parsed reply, null until one arrives; onLoadmore reads its datacount as the
     * total.
     */
    private FeiDanListBean bean;
    /**
     * Item offset for the next load more; it equals lists.size() after each accepted reply.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Records shown so far; click handling reads it by adapter position, and its size decides
     * staleness and whether more records remain.
     */
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    private String city_id = "";
    /**
     * Written by setUserVisibleHint and onHiddenChanged and false at first; it only decides
     * whether an empty reply shows the "no data" message.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.visibleToUser = isVisibleToUser;
        } else {
            this.visibleToUser = isVisibleToUser;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.visibleToUser = !hidden;
        } else {
            this.visibleToUser = !hidden;
        }
    }

    /**
     * Binding comes first because every later step uses the bound views; the saved city_id is read
     * before the first request so that page one is for that city.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1content1, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        city_id = SharePreferce.getInstance(getActivity()).getString("city_id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab1Content1Adapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab1Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                Intent intent = new Intent();
                // Request code 1 ties this launch to the reload check in onActivityResult.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "robbing");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                startActivityForResult(intent,1);
            }
        });
        // An empty list lets the first reply, which is sent with offset 0, pass the staleness
        // check.
        lists.clear();
        getHttp("0", "10");

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);//内容跟随偏移
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Clearing the list before the request empties the screen and means only a reply with
        // offset 0 is accepted.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0", "10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before the first reply there is no total, so only the footer spinner is stopped.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: datacount "25" with 20 items loaded requests offset 20, size 10; at 25
                // items it reports that all data is loaded. A non-numeric count throws here.
                int size = Integer.parseInt(bean.getDatacount());
                if (lists.size() < size) {
                    getHttp(pageNo + "", pageSize + "");
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    showTxt("全部数据加载完毕！");
                }
            }
        });
        return view;
    }

    /**
     * Both spinners are finished before the request is sent, so they never wait on the reply; the
     * fixed "0" and "65" arguments go to Params.allFeidan as they are.
     */
    protected void getHttp(String pageno, String pagesize) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils
                .post()
                .url(Network.AllFeidan)
                .params(Params.allFeidan(pageno, "0", pagesize, city_id, "65"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A late callback after detach has no activity to show a toast on, so it
                        // is ignored.
                        if (getActivity() == null) {
                            return;
                        }
                        showTxt("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Assigned before the staleness check, so a dropped reply still updates
                        // the total that load more compares against.
                        bean = gson.fromJson(response, FeiDanListBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        // With no rows and the fragment visible, the "no data" message appears;
                        // when hidden, the else branch adds an empty list, which changes nothing.
                        if (bean.getData().size() == 0&&visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            lists.addAll(bean.getData());
                        }
                        // After a first page of 10 rows, the next load more asks for offset 10.
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    /**
     * Main-thread handler for a city change posted as a TestBean: it resets to offset 0 for the
     * new city, and notifyDataSetChanged shows the cleared list while the request is in flight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        lists.clear();
        city_id = bean.getCity_id();
        getHttp("0", "10");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so the bus stops delivering events to this
        // destroyed fragment.
        EventBusUtils.unregister(this);
    }

    /**
     * Reloads from offset 0 only when request 1 returns an intent whose "order" extra is "order";
     * a null intent changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String order = data.getStringExtra("order");
                    if ("order".equals(order)) {
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        getHttp("0", "10");
                    }
                    break;
            }
        }
    }
}
