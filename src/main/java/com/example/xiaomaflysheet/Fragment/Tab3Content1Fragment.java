/*
 * Lists items fetched for the stored city, with pull-to-refresh, load-more and a wait dialog on
 * first load. getHttp posts the query with an item offset, a page size and city_id. Its callback
 * appends the reply to lists, moves pageNo to the new size and hands the list to the adapter. A
 * refresh, a city-change event or an "order" result from the detail screen clears lists and asks
 * again from offset 0. Tapping an item opens ProductDetailActivity with that item and waits for a
 * result.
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
import com.example.xiaomaflysheet.adapter.Tab3ContentAdapter;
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
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class Tab3Content1Fragment extends BaseFragment{

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;    //刷新

    private SweetAlertDialog dialog;
    private Tab3ContentAdapter adapter;
    /**
     * Holds the latest parsed reply, which is null before the first reply arrives; its datacount
     * is the total that load-more compares with.
     */
    private FeiDanListBean bean;
    /**
     * Holds the next offset to request, which equals lists.size() after each accepted reply, e.g.
     * 10 after the first page.
     */
    private int pageNo=0;
    private int pageSize=10;
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    /**
     * Copied from the two visibility callbacks below. It only decides whether an empty reply shows
     * the no-data message.
     */
    private boolean visibleToUser;
    public Tab3Content1Fragment(){

    }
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
    /**
     * The city filter sent with every request, read from shared preferences in onCreateView and
     * replaced by the city-change event.
     */
    private String city_id="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3content, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        // Read before the first getHttp so that the first page already uses the stored city.
        city_id= SharePreferce.getInstance(getActivity()).getString("city_id");
        lists.clear();
        // The reply arrives later through a callback, so the dialog and the adapter created below
        // exist by the time it is handled.
        getHttp(0+"", 10+"");
        dialog=new SweetAlertDialog(getActivity());
        dialog.setTitleText("请稍候...");
        dialog.show();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Tab3ContentAdapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab3ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // putExtra with a DataBean compiles only if DataBean is Serializable or
                // Parcelable. Request code 1 is the one onActivityResult matches.
                intent.putExtra("detail",lists.get(position));
                intent.putExtra("listType","naughty");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                startActivityForResult(intent,1);
            }
        });

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp(0+"", 10+"");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before any reply there is no total yet, so only the footer spinner is stopped.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: datacount "25" with 20 held asks for 10 more from offset 20; with 25
                // held, both spinners end and the all-loaded message is shown.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without a result intent causes no reload.
        if (data==null){
            return;
        }
        switch (requestCode){
            case 1:{
                String order = data.getStringExtra("order");
                // Only an "order" extra reloads from offset 0, and clearing first lets that reply
                // pass the offset check.
                if(("order").equals(order)){
                    lists.clear();
                    adapter.notifyDataSetChanged();
                    getHttp("0","10");
                }
                break;
            }
        }
    }
    protected void getHttp(String pageno,String pagesize){
        // The spinners stop when the request is sent, not when its reply returns.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post().url(Network.AllFeidan).params(Params.allFeidan(pageno,"1",pagesize,city_id,"")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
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
                // The dialog is cancelled before the offset check, so even a dropped reply closes
                // the wait dialog.
                dialog.cancel();
                Gson gson = new Gson();
                // bean is assigned before the offset check, so a dropped reply still updates the
                // total used by load-more.
                bean=gson.fromJson(response, FeiDanListBean.class);
                // A reply for an offset the list has left (a refresh, a city change or a second
                // load-more came first) is dropped.
                if (Integer.parseInt(pageno) != lists.size()) {
                    return;
                }
                // An empty page while the tab is visible shows the no-data message; while hidden
                // it falls through to addAll, which adds nothing.
                if(bean.getData().size()==0&&visibleToUser==true){
                    showTxt("暂无数据");
                }else{
                    lists.addAll(bean.getData());
                }
                pageNo=lists.size();
                adapter.setList(lists);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        // A city change clears the list first and then sets city_id, so the offset-0 request asks
        // for the new city and its reply passes the offset check.
        lists.clear();
        adapter.notifyDataSetChanged();
        city_id=bean.getCity_id();
        getHttp("0","10");
    }
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so no event reaches the
     * unbound views; the next onCreateView reads the stored city and registers again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Nulls the bound views through the view binder, then removes the event subscription.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to the Umeng analytics SDK.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
}
