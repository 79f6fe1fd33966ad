/*
 * Shows one user's orders in a pull-to-refresh list, fetched in pages of 10 from the Myorder
 * endpoint with the fixed filter argument "63". onCreateView binds views, shows a wait dialog and
 * sends the first request. getHttp posts each request, and its callback appends the parsed page to
 * lists, which feeds both the adapter and item clicks. After each applied reply, pageNo equals
 * lists.size() and is the offset for the next load-more. A refresh, or a matching EventBus event,
 * clears lists and restarts from offset 0; the bus subscription lasts from onCreateView to
 * onDestroy.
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

public class Tab2Content3Fragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;   //下拉刷新,上拉加载
    /**
     * pageNo is sent as an offset, not a page index: after two replies of 10 items it is 20.
     * pageSize stays 10.
     */
    private int pageNo=0,pageSize=10;
    private Tab2Content1Adapter adapter; //适配器
    /**
     * Handed to the adapter through setList and read by the click listener, so a click position
     * indexes straight into it.
     */
    private ArrayList<OrderBean.DataBean> lists=new ArrayList<OrderBean.DataBean>(); //已加载的订单列表
    /**
     * Last parsed reply; it stays null until the first reply arrives, which load-more checks
     * before reading the total count.
     */
    private OrderBean bean; //接收返回来的数据
    private SweetAlertDialog dialog;
    /**
     * Set from both the pager hint and hide/show changes, and read only to decide whether an empty
     * reply shows the no-data toast.
     */
    private boolean visibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 对用户是否可见
        if (isVisibleToUser) {
            visibleToUser = isVisibleToUser;
        }else{
            visibleToUser = isVisibleToUser;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        if(hidden){
            // A hidden fragment is not visible, so the flag is the inverse of hidden.
            visibleToUser = !hidden;
        }else {
            visibleToUser = !hidden;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab2content1, container,false);//关联布局
        ButterKnife.bind(this,view);
        // Registration here lets Event receive bus messages until onDestroy unregisters.
        EventBusUtils.register(this);
        // Stays shown until the first reply or error cancels it.
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("请稍候...");
        dialog.show();
        lists.clear();
        // The first load uses offset 0 and size 10, the same values as a pull-to-refresh.
        getHttp("0","10");

        //线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //给RecyclerView设置布局
        recyclerView.setLayoutManager(layoutManager);
        adapter=new Tab2Content1Adapter(getActivity());

        //设置间距
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        //RecyclerView设置适配器
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab2Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Status "5" opens OrderDetailActivity, and any other status opens
                // OrderDetailsActivity; both receive the item's goods id as _gid and its order
                // number as _sn.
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
                // Clearing first makes lists.size() 0, so onResponse accepts the offset-0 reply
                // and drops any load-more reply still pending.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0","10");
            }
        });
        //上拉加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no reply yet there is no total to compare against, so only the spinner is
                // closed.
                if(bean==null){
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Datacount is the server total: with 20 of 25 loaded, a request for offset 20
                // goes out; at 25 of 25 the all-loaded message shows instead.
                int count=Integer.parseInt(bean.getDatacount());
                if(lists.size()<count){
                    getHttp(pageNo+"",pageSize+"");
                }else{
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    showTxt( "全部数据加载完毕！");
                }

            }
        });
        return view;
    }
    //请求网络数据
    protected void getHttp(String pageno, String pagesize) {
        UserBean user= PonyContext.context().getUser();
        //结束刷新和加载
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post()
                .url(Network.Myorder)//地址
                .params(Params.myorder(user.getUserid(),"63",pageno,pagesize))
                .build()//创建
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback can run after the fragment has left its activity; returning
                        // here skips the toast and dialog calls.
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
                        Gson gson=new Gson();
                        // bean is stored even if the reply is then dropped, so load-more compares
                        // against the newest total.
                        bean=gson.fromJson(response,OrderBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if(Integer.parseInt(pageno)!=lists.size()){
                            return;
                        }
                        // When visible, an empty page only shows a toast; when hidden it is
                        // appended, which adds nothing.
                        if(bean.getData().size()==0&&visibleToUser){
                            showTxt("暂无数据");
                        }else{
                            lists.addAll(bean.getData());
                        }
                        // Next offset: after a first page of 10 items, the next load-more asks for
                        // offset 10.
                        pageNo=lists.size();
                        adapter.setList(lists);
                    }
                });
    }
    // 收到订单相关事件时重新加载列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMessage eventMessage) {
        // A reload is triggered only by the data strings order, orders or reason; the subscription
        // delivers on the main thread.
        if("order".equals(eventMessage.getData().toString())||"orders".equals(eventMessage.getData().toString())||"reason".equals(eventMessage.getData().toString())){
            lists.clear();
            getHttp("0","10");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the bus stops delivering to this
        // fragment.
        EventBusUtils.unregister(this);
    }
}
