/*
 * Shows one category of listings in a pull-to-refresh list, fetched page by page for the stored
 * city. It works like Tab3Content4Fragment but has no progress dialog and sends a different fixed
 * query value. onCreateView binds the views and wires item clicks, refresh, load-more and the city
 * event; only then does it send the first request for offset 0. The callback parses each reply
 * into bean, appends it to lists only when the request's offset still equals the list size, and
 * moves pageNo to that size. A detail screen that returns "order" triggers a full reload.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class Tab3Content5Fragment extends BaseFragment {
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private Tab3ContentAdapter adapter;
    private SweetAlertDialog dialog;
    /**
     * Holds the newest parsed reply, and load-more reads the total from it. It is overwritten even
     * by replies that the offset check then drops.
     */
    private FeiDanListBean bean;
    /**
     * Holds the next offset to request and counts items, not pages. After two batches of 10 it is
     * 20.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * The adapter is given this list. Every full reload clears it before asking for offset 0, and
     * each reply for the offset it has reached appends to it.
     */
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    private String city_id="";
    /**
     * Mirrors the pager visibility hint and show/hide state. It only gates the empty-result toast.
     */
    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            visibleToUser=isVisibleToUser;
        }else {
            visibleToUser=isVisibleToUser;
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            visibleToUser=!hidden;
        }else {
            visibleToUser=!hidden;
        }
    }
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3content, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);

        // The starting city filter comes from the stored preference, and Event replaces it.
        city_id= SharePreferce.getInstance(getActivity()).getString("city_id");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        adapter = new Tab3ContentAdapter(getActivity());
        recyclerView.addItemDecoration(new SpaceItemDecoration(18));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new Tab3ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // The position indexes lists directly, so lists must keep the adapter's order.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "naughty");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                // Request code 1 is the code onActivityResult checks before reloading.
                startActivityForResult(intent, 1);

            }
        });
// 设置刷新Header
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // 设置刷新FOOTER
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Emptying first makes the offset-0 reply match lists.size(), and any load-more
                // reply still in flight is then dropped.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0","10");

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Before any reply has been parsed there is no total yet, so the footer is simply
                // closed.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // The total arrives as a string, and a non-numeric value throws
                // NumberFormatException.
                int count = Integer.parseInt(bean.getDatacount());

                // Example: with a count of 23 and 20 items held, offset 20 is requested. After 3
                // more arrive, 23 is not below 23, so the all-loaded toast shows.
                if (lists.size() < count) {
                    getHttp("" + pageNo, "" + pageSize);
                } else {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    showTxt("全部数据加载完毕！");
                }

            }
        });
        lists.clear();
        // Sent last, after the adapter exists, because the reply handler calls adapter.setList.
        getHttp("0","10");
        return view;
    }

    protected void getHttp(String pageno,String pagesize) {
        // The spinners are closed as soon as the request goes out, not when it is answered.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        // Posts the offset, batch size and current city_id; the remaining values are fixed for
        // this tab.
        OkHttpUtils.post().
                url(Network.AllFeidan).
                params(Params.allFeidan(pageno,"1",pagesize,city_id,"69")).
                build().
                execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        // Skips all work when the reply arrives after the fragment has left its
                        // activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // A failure only shows a toast. lists, pageNo and bean stay as they were,
                        // so the same offset can be requested again.
                        showTxt("网络错误");

                    }
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Parsing happens before the offset check, so bean reflects even a reply
                        // that is about to be dropped.
                        bean = gson.fromJson(response, FeiDanListBean.class);
                        // A reply for an offset the list has left (a refresh, a city change or a
                        // second load-more came first) is dropped.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        Log.e("fjkalkf",bean.getDatacount());
                        // An empty batch shows the toast only while the page is visible. Otherwise
                        // the empty addAll leaves lists unchanged.
                        if (bean.getData().size() == 0&&visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            Log.e("fhkjk",""+ bean.getData().size());
                            lists.addAll(bean.getData());
                        }
                        // Example: accepting 10 items at offset 10 makes pageNo 20.
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    /**
     * Runs on the main thread. A new city from a posted TestBean clears the list and reloads from
     * offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        lists.clear();
        adapter.notifyDataSetChanged();
        city_id=bean.getCity_id();
        getHttp("0","10");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from offset 0 only for the detail screen started with code 1, and only when it
        // returns "order" as its "order" extra.
        if (null != data && requestCode == 1) {
            String order = data.getStringExtra("order");
            if ("order".equals(order)) {
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0","10");
            }

        }
    }

}
