/*
 * Shows one filtered list of the user's orders with pull-to-refresh and load-more. getHttp posts
 * the query with an item offset and a page size. Its callback appends the reply to lists, moves
 * pageNo to the new size and passes lists to the adapter. View creation, refresh and the event
 * handler clear lists and ask again from offset 0, while load-more asks from pageNo until lists
 * reaches the server's datacount. A tapped order opens one of two detail screens, chosen by its
 * status.
 */
package com.example.xiaomaflysheet.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab2Content5Fragment extends BaseFragment{

    public Tab2Content5Fragment(){

    }
    /**
     * Holds the next item offset, not a page index: each accepted reply sets it to lists.size(),
     * so after 20 items load-more asks from 20.
     */
    private int pageNo=0;
    private int pageSize=10;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;    //刷新

    private SweetAlertDialog dialog;

    private Tab2Content1Adapter adapter;
    /**
     * Holds the loaded orders in arrival order. Click positions index straight into it, and its
     * size is the offset each reply is checked against.
     */
    private ArrayList<OrderBean.DataBean> lists=new ArrayList<>();
    /**
     * Holds the last parsed reply and stays null until the first one arrives; load-more reads its
     * datacount as the total.
     */
    private OrderBean bean;
    /**
     * Mirrors the latest visibility callback. It is only used to keep the no-data message from
     * showing while this tab is off screen.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
        if (isVisibleToUser) {
            visibleToUser=isVisibleToUser;
            //这里面的代码只有在该fragment对用户可见时,才会执行.相当于onResume()中的代码.
        } else {
            visibleToUser=isVisibleToUser;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //相当于Fragment的onResume
            visibleToUser=!hidden;
        } else {
            visibleToUser=!hidden;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2content1, container, false);
        // Binding comes before getHttp, because getHttp stops the spinners on refreshLayout.
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);

        lists.clear();
        // The reply comes back through a callback after this method returns, so the adapter
        // created below is in place when onResponse calls setList.
        getHttp("0","10");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab2Content1Adapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab2Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Status "5" opens OrderDetailActivity and any other status opens
                // OrderDetailsActivity; both get the goods id and the order sn under the same
                // keys.
                if(("5").equals(lists.get(position).getOrder_status())){
                    NextActivityRequest.with(getActivity(), OrderDetailActivity.class)
                            .put("_gid", lists.get(position).getGoods_id())
                            .put("_sn", lists.get(position).getOrder_sn()).go();
                }else{
                    NextActivityRequest.with(getActivity(), OrderDetailsActivity.class)
                            .put("_gid", lists.get(position).getGoods_id())
                            .put("_sn", lists.get(position).getOrder_sn()).go();
                }

            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing lets the offset-0 reply pass the check in getHttp, and notifying
                // empties the screen before that reply comes.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0","10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no reply yet there is no total to compare against, so only the footer
                // spinner is stopped.
                if(bean==null){
                    refreshLayout.finishLoadmore();
                    return;
                }
                    // Example: datacount "23" with 20 held asks for 10 more from offset 20; with
                    // 23 held, both spinners end and the all-loaded message is shown.
                    int count=Integer.parseInt(bean.getDatacount());
                    if (lists.size()<count){
                        getHttp(pageNo+"",pageSize+"");
                    }else{
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        showTxt("全部数据加载完毕！");
                    }
            }
        });
        return view;
    }
    protected void getHttp(String pageno,String pagesize){
        UserBean user=PonyContext.context().getUser();
        // The spinners stop as soon as the request is sent, not when its reply arrives.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post().url(Network.Myorder).params(Params.myorder(user.getUserid(),"69",pageno,pagesize)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                // bean is replaced before the offset check, so even a dropped reply updates the
                // total. Example: a load-more sent at offset 10 that returns after a refresh
                // cleared the list finds 10 != 0 and is dropped.
                bean=gson.fromJson(response, OrderBean.class);
                // A stale reply (the list was cleared or refilled since) adds nothing.
                if(Integer.parseInt(pageno)!=lists.size()){
                    return;
                }
                // An empty page while the tab is visible shows the no-data message; while hidden
                // it falls through to addAll, which adds nothing.
                if(bean.getData().size()==0&&visibleToUser==true){
                    showTxt("暂无数据");
                }else{
                    lists.addAll(bean.getData());
                    Log.e("fgjjk",""+lists.size());
                }
                pageNo=lists.size();
                adapter.setList(lists);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // Only the data strings "order", "orders" and "reason" reload from offset 0; other
        // messages are ignored.
        if(("order").equals(eventMessage.getData().toString())||("orders").equals(eventMessage.getData().toString())||("reason").equals(eventMessage.getData().toString())){   //判断当要更新那个页面数据
            lists.clear();
            getHttp("0","10");
            // This runs once the request is out but before its reply, so the list shows empty
            // until the reply refills it.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
