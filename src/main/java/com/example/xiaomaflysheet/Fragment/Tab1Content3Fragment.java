/*
 * Shows a paged, pull-to-refresh list of entries fetched by POST from Network.AllFeidan for a city
 * id, and opens a detail screen when an entry is tapped. onCreateView wires the list and refresh
 * layout and loads offset 0 through getHttp. Pull-to-refresh, a TestBean event and a detail result
 * reporting an order each clear lists and reload from offset 0, while load-more asks for the next
 * offset. getHttp's reply appends to lists only if the offset it asked for still equals
 * lists.size(), then stores the new size in pageNo.
 */
package com.example.xiaomaflysheet.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.example.xiaomaflysheet.widget.SweetAlertDialog;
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
public class Tab1Content3Fragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Tab1Content1Adapter adapter;
    /**
     * Item offset used by load-more, not a page index; set to lists.size() after each reply that
     * passes the stale check, so after one full page the next request sends "10".
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    private String city_id = "";
    private FeiDanListBean bean;
    private SweetAlertDialog dialog;
    /**
     * Starts false and follows both setUserVisibleHint and onHiddenChanged; it only decides
     * whether an empty reply shows the "暂无数据" (no data) message.
     */
    private boolean visibleToUser;

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = isVisibleToUser;
            //当前的fragment是可见的

        } else {
            visibleToUser = isVisibleToUser;
            //当前的fragment是不可见的

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            visibleToUser = !hidden;
        } else {
            visibleToUser = !hidden;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1content1, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered only in onDestroy; while registered, Event receives
        // city changes.
        EventBusUtils.register(this);
        // Starting city id, later replaced by the one carried in a TestBean event.
        city_id = SharePreferce.getInstance(getActivity()).getString("city_id");
        // The wait dialog is shown once, here, and cancelled by the first reply or error from
        // getHttp; later loads run without it.
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("请稍候...");
        dialog.show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab1Content1Adapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab1Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                Intent intent = new Intent();
                // Positions match lists because the adapter is given lists itself.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "robbing");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                // Request code 1 is what onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
        lists.clear();
        getHttp("0", "10");

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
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
                // bean stays null until the first reply is parsed, so load-more then only stops
                // its spinner.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // datacount is taken as the total; with 20 total and 10 loaded it requests offset
                // 10, and with 20 loaded it stops and shows the all-loaded message.
                int count = Integer.parseInt(bean.getDatacount());
                if (lists.size() < count) {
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

    protected void getHttp(String pageno, String pagesize) {
        // Both spinners are stopped before the request is sent, not when its reply lands.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();

        OkHttpUtils
                .post()
                .url(Network.AllFeidan)
                .params(Params.allFeidan(pageno, "0", pagesize, city_id, "63"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A reply can land after the fragment is detached; returning then keeps
                        // showTxt and the dialog from running without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        showTxt("网络错误");
                        dialog.cancel();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Log("sdfjk", response);
                        dialog.cancel();
                        Gson gson = new Gson();
                        // bean is replaced before the stale check, so load-more's total comes from
                        // the latest reply even when that reply's items are dropped.
                        bean = gson.fromJson(response, FeiDanListBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        // When the page is empty and the fragment is hidden, the else branch runs
                        // and addAll adds nothing.
                        if (bean.getData().size() == 0 && visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            lists.addAll(bean.getData());
                        }
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    /**
     * Delivered on the main thread; it switches to the event's city id and reloads from offset 0.
     * The notify runs before the asynchronous reply, so the list shows empty until the reply
     * arrives.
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
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 whose "order" extra equals "order" triggers a full
        // reload.
        if (data != null && requestCode == 1) {
            String order = data.getStringExtra("order");
            if ("order".equals(order)) {
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0", "10");
            }
        }
    }

    /**
     * Logs msg with Log.i in chunks of 2001 minus the tag length; for tag "sdfjk" each chunk is
     * 1996, so a 4000-character reply prints as 1996, 1996 and then 8.
     */
    public static void Log(String tag, String msg) { //信息太长,分段打印
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);

    }

}
