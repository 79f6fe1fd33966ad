/*
 * Lists the user's orders filtered by the extra "65" argument, in a paged pull-to-refresh list
 * with no wait dialog. onCreateView binds the views, registers on the event bus and requests
 * offset 0. Refresh, load-more and bus events all call getHttp, whose accepted replies append to
 * lists. The adapter shows lists and click positions index into it. pageNo tracks the next offset
 * as the list size, and replies whose requested offset differs from the current size are
 * discarded.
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

public class Tab2Content2Fragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Tab2Content1Adapter adapter;
    private OrderBean bean;
    private SweetAlertDialog dialog;
    /**
     * Mirrors visibility from both callbacks. It only gates the no-data message.
     */
    private boolean visibleToUser;
    /**
     * Next load-more offset, set to lists.size() after each accepted reply. For example, it is 30
     * after three full pages.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * The one list behind both the adapter and the click handler. It is emptied before each reload
     * from zero.
     */
    private ArrayList<OrderBean.DataBean> lists = new ArrayList<>();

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
        if (hidden){
            this.visibleToUser = !hidden;
        }else {
            this.visibleToUser = !hidden;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab2content1, container, false);
        ButterKnife.bind(this, v);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        // An empty list makes the first reply's offset "0" match lists.size().
        lists.clear();
        getHttp("0","10");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab2Content1Adapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab2Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only status "5" opens OrderDetailActivity here. Every other status, including
                // "4", opens OrderDetailsActivity, passing "_gid" and "_sn".
                if ("5".equals(lists.get(position).getOrder_status())){
                    NextActivityRequest.with(getActivity(), OrderDetailActivity.class)
                            .put("_gid",lists.get(position).getGoods_id())
                            .put("_sn",lists.get(position).getOrder_sn()).go();
                }else {
                    NextActivityRequest.with(getActivity(), OrderDetailsActivity.class)
                            .put("_gid",lists.get(position).getGoods_id())
                            .put("_sn",lists.get(position).getOrder_sn()).go();
                }
            }
        });


        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing first lets the offset-0 reply pass the stale check, and the notify
                // empties the screen immediately.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0","10");

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Until a reply is parsed, bean is null, so load-more only stops the footer.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // For example, a total of 12 with 10 rows loaded requests offset 10, size 10. A
                // total of 10 shows the all-loaded message. A non-numeric datacount makes parseInt
                // throw.
                int count = Integer.parseInt(bean.getDatacount());
                if (lists.size() < count){
                    getHttp(""+pageNo,""+pageSize);
                }else{
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    showTxt("全部数据加载完毕！");
                }
            }
        });


        return v;
    }

    /**
     * Both spinners are stopped before the post is sent. The request passes the current user's id
     * and "65" to Params.myorder.
     */
    protected void getHttp(final String pageno, String pagesize) {
        final UserBean user = PonyContext.context().getUser();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post()
                .url(Network.Myorder)
                .params(Params.myorder(user.getUserid(),"65",pageno,pagesize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Skips all UI work once the fragment has no activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a message is shown on error, since this fragment has no dialog to
                        // cancel.
                        showTxt("网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Overwritten even for replies later rejected as stale, so load-more uses
                        // the latest total.
                        bean = gson.fromJson(response,OrderBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }

                        // An empty page shows the no-data message only while the fragment is
                        // visible.
                        if (bean.getData().size() == 0 && visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            lists.addAll(bean.getData());
                        }
                        // After a first page of 10 rows, the next load-more asks for offset 10.
                        pageNo = lists.size();
                        // Passes the shared list so adapter positions match lists.
                        adapter.setList(lists);

                    }
                });
    }


    /**
     * Delivered on the main thread. "order", "orders" and "reason" reload from offset 0, and
     * msg.getData() must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage msg){
        if ("order".equals(msg.getData().toString()) || "orders".equals(msg.getData().toString())
                || "reason".equals(msg.getData().toString())){
            // Clearing before getHttp keeps the reply consistent with the offset check.
            lists.clear();
            getHttp("0","10");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus delivery that onCreateView started.
        EventBusUtils.unregister(this);
    }
}
