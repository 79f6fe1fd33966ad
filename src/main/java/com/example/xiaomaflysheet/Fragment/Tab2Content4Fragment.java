/*
 * Lists one user's orders with pull-to-refresh and load-more, requested in pages of 10 from the
 * Myorder endpoint with the fixed filter argument "61". onCreateView binds views, shows a wait
 * dialog and issues the first request. getHttp posts the request, and its callback appends the
 * parsed orders to lists, the data behind both the adapter and item clicks. pageNo always equals
 * lists.size() after an applied reply and serves as the next load-more offset. Refresh and
 * matching EventBus events clear lists and start over at offset 0, while the bus registration
 * spans onCreateView to onDestroy.
 */
package com.example.xiaomaflysheet.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.R;
import com.example.xiaomaflysheet.activity.OrderDetailActivity;
import com.example.xiaomaflysheet.activity.OrderDetailsActivity;
import com.example.xiaomaflysheet.adapter.Tab2Content1Adapter;
import com.example.xiaomaflysheet.bean.OrderBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
import com.example.xiaomaflysheet.util.EventBusUtils;
import com.example.xiaomaflysheet.util.EventMessage;
import com.example.xiaomaflysheet.util.SpaceItemDecoration;
import com.example.xiaomaflysheet.widget.NextActivityRequest;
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

public class Tab2Content4Fragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * pageNo is an item offset rather than a page number, e.g. 30 after three full pages; pageSize
     * is fixed at 10.
     */
    private int pageNo = 0, pageSize = 10;
    private Tab2Content1Adapter adapter; //适配器
    /**
     * Given to the adapter by setList and indexed by click positions, so it must match what the
     * list displays.
     */
    private ArrayList<OrderBean.DataBean> lists = new ArrayList<OrderBean.DataBean>(); //已加载的订单列表
    /**
     * Most recent parsed reply; null before the first one, a case load-more handles by just
     * closing its spinner.
     */
    private OrderBean bean;
    private SweetAlertDialog dialog;
    /**
     * Updated by pager hints and by hide/show, and consulted only when an empty page arrives.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户是否可见
        if (isVisibleToUser) {
            visibleToUser = isVisibleToUser;
        } else {
            visibleToUser = isVisibleToUser;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Visible is the opposite of hidden, whichever branch runs.
            visibleToUser = !hidden;
        } else {
            visibleToUser = !hidden;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2content1, container, false);
        ButterKnife.bind(this, view);
        // Lets Event receive bus messages; onDestroy undoes this.
        EventBusUtils.register(this);
        // Cancelled by whichever callback of the first request runs.
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("请稍候...");
        dialog.show();
        lists.clear();
        // Initial load from offset 0 with size 10, the same call as a refresh.
        getHttp("0","10");

        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //给RecyclerView设置布局
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab2Content1Adapter(getActivity());

        //设置间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        //RecyclerView设置适配器
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab2Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Order status "5" goes to OrderDetailActivity, and every other status goes to
                // OrderDetailsActivity, each with the goods id as _gid and the order number as
                // _sn.
                if("5".equals(lists.get(position).getOrder_status())){
                    NextActivityRequest.with(getActivity(), OrderDetailActivity.class)
                            .put("_gid",lists.get(position).getGoods_id())
                            .put("_sn",lists.get(position).getOrder_sn())
                            .go();
                }else{
                    NextActivityRequest.with(getActivity(), OrderDetailsActivity.class)
                            .put("_gid",lists.get(position).getGoods_id())
                            .put("_sn",lists.get(position).getOrder_sn())
                            .go();
                }
            }
        });
        //下拉刷新
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // With lists emptied, only a reply for offset 0 passes the check in onResponse, so
                // a late load-more reply is discarded.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0", "10");
            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Compares the loaded count with the server total: 10 of 23 requests offset 10,
                // and 23 of 23 shows the all-loaded message.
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

    //请求网络数据
    protected void getHttp(String pageno, String pagesize) {
        UserBean user = PonyContext.context().getUser();
        //结束刷新和加载
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post()
                .url(Network.Myorder)//地址
                .params(Params.myorder(user.getUserid(), "61", pageno, pagesize))
                .build()//创建
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A reply may arrive after detachment; returning then skips the toast and
                        // the dialog.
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
                        dialog.cancel();
                        Gson gson = new Gson();
                        // Kept even when the reply is dropped below, so the latest total drives
                        // load-more.
                        bean = gson.fromJson(response, OrderBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        // An empty page toasts only while the fragment is visible; otherwise the
                        // empty data is appended with no effect.
                        if (bean.getData().size() == 0 && visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            lists.addAll(bean.getData());
                        }
                        // The offset for the next request: 10 loaded items make the next load-more
                        // send offset 10.
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    // 收到订单相关事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // Reloads only for the data strings order, orders or reason; the event arrives on the main
        // thread.
        if ("order".equals(eventMessage.getData().toString()) || "orders".equals(eventMessage.getData().toString()) || "reason".equals(eventMessage.getData().toString())) {
            lists.clear();
            getHttp("0", "10");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreateView.
        EventBusUtils.unregister(this);
    }
}
