/*
 * Shows one page of the listing tabs as a scrolling list. Rows come from the server in pages and
 * are reloaded on pull-to-refresh, on a city change event and after the detail screen reports an
 * order. Every load goes through getHttp, which posts the offset, the page size and the stored
 * city id. A reply is appended to lists only when the offset it was sent with still equals
 * lists.size(), and pageNo then becomes the new size so the next load-more continues from there.
 * bean keeps the latest reply, whose data count decides whether more pages remain.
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
public class Tab1Content5Fragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * True while the page is shown, taken from either the pager visibility hint or hide/show; it
     * only gates the empty-result notice.
     */
    private boolean visibleToUser;
    private SweetAlertDialog dialog;
    /**
     * Offset for the next load-more, equal to the number of rows held after the last accepted
     * reply.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    private FeiDanListBean bean;
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    private Tab1Content1Adapter adapter;
    /**
     * City filter sent with every request; read from preferences at view creation and replaced by
     * the city change event.
     */
    private String city_id = "";

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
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
            visibleToUser = !hidden;
        } else {
            visibleToUser = !hidden;
        }
    }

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
        // Opens the detail screen for the tapped row with request code 1, which onActivityResult
        // checks for.
        adapter.setOnItemClickListener(new Tab1Content1Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                // position indexes lists, the same list handed to the adapter.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "robbing");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        // Starts from offset 0 with pages of 10, matching pageSize; clearing first lets the offset
        // check in getHttp accept the reply even when the view is built again.
        lists.clear();
        getHttp("0", "10");


        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        //设置 Footer 为 球脉冲
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing before the request empties the view at once and drops lists.size() to
                // 0, so only a reply for offset 0 is accepted; a load-more reply still in flight,
                // say for offset 20, is dropped.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0", "10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No reply has arrived yet, so the total is unknown; only the spinner is stopped.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: datacount "25" with 20 rows held requests offset 20; with 25 rows held
                // it shows the all-loaded notice instead.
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

    /**
     * Both spinners are stopped before sending, so they close as soon as a load starts rather than
     * when its reply comes back.
     */
    protected void getHttp(String pageno, String pagesize) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils.post()
                .url(Network.AllFeidan)
                .params(Params.allFeidan(pageno, "0", pagesize, city_id,"69"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A reply can arrive after the fragment has left its activity; nothing is
                        // shown then.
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
                        Log.e("sfjkkj",response);
                        Gson gson = new Gson();
                        // bean is replaced even when the reply turns out stale below, so load-more
                        // reads the total from whichever reply came last.
                        bean = gson.fromJson(response, FeiDanListBean.class);
                        // A stale reply (the list was cleared or refilled since) adds nothing.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        // An empty page shows the no-data notice only while visible; a hidden page
                        // adds the empty list, which changes nothing.
                        if (bean.getData().size() == 0 && visibleToUser) {
                            showTxt("暂无数据");
                        } else {
                            lists.addAll(bean.getData());
                        }
                        // Example: an accepted first page of 10 makes pageNo 10, so the next
                        // load-more sends "10" and "10".
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    /**
     * Runs on the main thread when a city change event is posted and reloads the first page for
     * the event's city id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        lists.clear();
        city_id = bean.getCity_id();
        getHttp("0", "10");
        // Notifies after clearing but before the reply, so the emptied list shows while loading.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreateView.
        EventBusUtils.unregister(this);

    }

    /**
     * A result for request code 1 carrying order equal to "order" reloads from offset 0; any other
     * result leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                String order = data.getStringExtra("order");
                if ("order".equals(order)) {
                    lists.clear();
                    adapter.notifyDataSetChanged();
                    getHttp("0", "10");
                }
            }
        }
    }
}
