/*
 * Shows a pull-to-refresh, load-more list of records that are fetched by POST for the current city
 * id, parsed with Gson into FeiDanListBean and passed to a Tab1Content1Adapter. Every load goes
 * through getHttp, whose first argument is an item offset rather than a page index. After each
 * accepted reply, pageNo is set to the list size, and a reply whose offset no longer matches the
 * list size is dropped. A refresh, a city-change event from EventBus and a detail screen that
 * returns "order" each clear the list and restart at offset 0. Load more continues at pageNo until
 * the list reaches the reported total.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class Tab1Content1Fragment extends BaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.fragment_tab1_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private Tab1Content1Adapter adapter;
    /**
     * Latest parsed reply; onLoadmore compares the list against its datacount as the total, and it
     * stays null until the first reply arrives.
     */
    private FeiDanListBean bean;
    /**
     * Offset of the next item to request, equal to lists.size() after each accepted reply; with 20
     * items loaded the next request starts at 20.
     */
    private int pageNo = 0;
    private int pageSize = 10;
    /**
     * Items shown so far; item clicks read from it by adapter position, and its size decides both
     * whether a reply is stale and whether more items remain.
     */
    private ArrayList<FeiDanListBean.DataBean> lists = new ArrayList<>();
    private SweetAlertDialog dialog;
    private String city_id = "";
    /**
     * Only controls whether an empty reply shows the "no data" message; it starts false and is set
     * by the pager hint or by show/hide changes, so an empty reply stays silent until one of them
     * has reported the fragment visible.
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
     * Views are bound before the recycler and refresh layout are configured, and city_id is read
     * before the first getHttp so the first page is for the saved city; the dialog shown here is
     * cancelled by the first reply or error.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab1content1, container, false);
        ButterKnife.bind(this, view);
        EventBusUtils.register(this);
        city_id = SharePreferce.getInstance(getActivity()).getString("city_id");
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
            public void onItemClick(int position, View itemView) {
                Intent intent = new Intent();
                // The chosen record is passed whole; request code 1 is what onActivityResult
                // checks before it reloads after an order.
                intent.putExtra("detail", lists.get(position));
                intent.putExtra("listType", "robbing");
                intent.setClass(getActivity(), ProductDetailActivity.class);
                startActivityForResult(intent,1);
            }
        });
        // An empty list lets the first reply, which is sent with offset 0, pass the staleness
        // check because 0 equals lists.size().
        lists.clear();
        getHttp("0", "10");

        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setEnableHeaderTranslationContent(false);//内容跟随偏移
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        // Pull-down refresh empties the list first, so the old rows disappear at once and only a
        // reply with offset 0 matches the cleared size.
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
                // No reply has been parsed yet, so there is no total; this only stops the footer
                // spinner.
                if (bean == null) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                // Example: datacount "25" with 20 items loaded requests offset 20, size 10; with
                // 25 loaded it reports that all data is loaded. A non-numeric count throws here.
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
     * Posts a list request for the given offset and size and appends the reply to lists only if it
     * is still current. Both spinners are finished before the request is sent, so they stop at
     * once instead of waiting for the data.
     */
    protected void getHttp(String pageno, String pagesize) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        OkHttpUtils
                .post()
                .url(Network.AllFeidan)
                .params(Params.allFeidan(pageno, "0", pagesize, city_id, ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Callbacks can arrive after the fragment is detached; without an activity
                        // the toast and the dialog are skipped.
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
                        // The dialog is cancelled before parsing, so it closes even when the reply
                        // is then dropped as stale.
                        dialog.cancel();
                        Gson gson = new Gson();
                        // bean is replaced before the staleness check, so a dropped reply still
                        // updates the total that load more uses.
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
                        // Advances the offset: after a first page of 10 rows, the next load more
                        // asks for offset 10; an empty page leaves it unchanged.
                        pageNo = lists.size();
                        adapter.setList(lists);
                    }
                });
    }

    /**
     * Runs on the main thread for a TestBean posted on EventBus: it switches to that city and
     * reloads from offset 0 behind a new waiting dialog. notifyDataSetChanged runs before the
     * reply arrives, so it shows the cleared list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(TestBean bean) {
        lists.clear();
        dialog = new SweetAlertDialog(getActivity());
        dialog.setTitleText("请稍候...");
        dialog.show();
        city_id = bean.getCity_id();
        getHttp("0", "10");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the bus stops delivering city events to
        // this destroyed fragment.
        EventBusUtils.unregister(this);
    }

    /**
     * Only request code 1 with a returned intent whose "order" extra equals "order" triggers a
     * reload; a null intent or any other value leaves the list unchanged.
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

    /**
     * Paired with the MobclickAgent call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        //统计
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计
        MobclickAgent.onPause(getActivity());
    }

}
