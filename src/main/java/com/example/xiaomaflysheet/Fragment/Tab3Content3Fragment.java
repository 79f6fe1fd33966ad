/*
 * Shows a paged, pull-to-refresh list of entries for the stored city, like its sibling list
 * fragment but sending "63" as the last request argument and showing a waiting dialog while
 * loading. onCreateView binds views, registers for events, requests ten entries from offset 0 and
 * opens the dialog. Refresh, load-more, the city-change event and a returning detail screen all
 * call getHttp. Its callback appends accepted pages to lists and passes lists to the adapter.
 * pageNo then equals the number of entries held, and any reply whose offset differs from that
 * count is dropped.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class Tab3Content3Fragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    //刷新
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Tab3ContentAdapter adapter;
    /**
     * This is an item offset rather than a page number: after each accepted reply it equals
     * lists.size(), e.g. 20 once two pages of ten are held, and load-more sends it as the starting
     * offset.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Tracks the latest visibility from either setUserVisibleHint or onHiddenChanged; its only
     * reader is the empty-reply branch deciding whether to show the no-data message.
     */
    private boolean visibleToUser;
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    /**
     * Holds the most recent parsed reply, including ones later dropped as stale; load-more uses
     * its datacount as the total and treats null as nothing received yet.
     */
    private FeiDanListBean bean;
    private String city_id = "";
    /**
     * Both callbacks cancel this dialog, so every later request cancels it again.
     */
    private SweetAlertDialog dialog;

    public Tab3Content3Fragment() {
    }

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
        View view = inflater.inflate(R.layout.tab3content, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        city_id = SharePreferce.getInstance(getActivity()).getString("city_id");
        // The list must be empty so that the offset-0 reply matches lists.size() and passes the
        // stale check.
        lists.clear();
        // getHttp calls refreshLayout at once, so the request can only be sent after ButterKnife
        // has bound the views above.
        getHttp("0", "10");
        dialog = new SweetAlertDialog(getActivity());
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
                // position indexes lists, the same list handed to the adapter.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "naughty");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting the list to size 0 lines it up with the new offset-0 request and turns
                // any reply still pending for a later offset into a stale one.
                lists.clear();
                adapter.notifyDataSetChanged();
                getHttp("0", "10");
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No reply parsed yet means no known total, so the footer spinner is closed
                // without a request.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // datacount is parsed from text and throws on a non-numeric value. Example:
                // holding 10 of 30 requests offset 10; holding 30 of 30 shows the all-loaded
                // message.
                int count = Integer.parseInt(bean.getDatacount());
                if (lists.size() < count) {
                    getHttp(pageNo + "",pageSize + "");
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
     * Both indicators are closed before the request is sent, so the spinners never wait for the
     * response. Results are appended to lists, unless they answer an offset the list has left.
     */
    protected void getHttp(String pageno, String pagesize) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils
                .post()
                .url(Network.AllFeidan)
                .params(Params.allFeidan(pageno, "1", pagesize, city_id, "63"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A callback arriving after the fragment has left its activity returns
                        // here, before any text, view or dialog is touched.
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
                        // Cancelled before the stale check, so a dropped reply still closes the
                        // waiting dialog.
                        dialog.cancel();
                        Gson gson = new Gson();
                        // bean is overwritten even by a reply the next check drops, so load-more
                        // then reads that reply's total.
                        bean = gson.fromJson(response, FeiDanListBean.class);
                        // A reply for an offset the list has left (a refresh, a city change or a
                        // second load-more came first) is dropped.
                        if (Integer.parseInt(pageno) != lists.size()) {
                            return;
                        }
                        // The no-data message appears only while visible; when hidden, adding the
                        // empty page leaves the list unchanged.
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
     * Delivered on the main thread; clears the list, takes the city id from the event and reloads
     * from offset 0 for that city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        lists.clear();
        adapter.notifyDataSetChanged();
        city_id = bean.getCity_id();
        getHttp("0", "10");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, ending event delivery to this fragment.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 1 is the one used by the item click; a reload from offset 0 happens
            // only if the detail screen returned the extra "order" set to "order".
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
