/*
 * Shows the current user's account-log records in a list with pull-to-refresh and load-more,
 * behind a wait dialog on first load. onCreateView binds the views, sends the first request, then
 * builds the adapter and refresh listeners; both listeners go back through getHttp. Its callback
 * parses the JSON into bean, appends the rows to lists and gives lists to the adapter. lists, bean
 * and pageNo are the shared paging state: pageNo follows the number of rows held, and bean's total
 * count decides whether load-more asks for more.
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
import com.example.xiaomaflysheet.adapter.BillsAdapter;
import com.example.xiaomaflysheet.bean.BillsBean;
import com.example.xiaomaflysheet.bean.UserBean;
import com.example.xiaomaflysheet.net.Network;
import com.example.xiaomaflysheet.net.Params;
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

public class Bills1Fragment extends BaseFragment {
	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;

	private BillsAdapter adapter;

	@Bind(R.id.fragment_tab1_refreshLayout)
	SmartRefreshLayout refreshLayout;

	private BillsBean bean;
	private int pageNo = 0;
	private int pageSize = 10;
	/**
	 * Accumulates rows across pages; after each response the adapter is handed this same list.
	 */
	private ArrayList<BillsBean.DataBean> lists = new ArrayList<BillsBean.DataBean>();
	private String city_id = "";

	/**
	 * Set from either the pager visibility hint or show/hide changes; it only decides whether the
	 * empty-page toast appears.
	 */
	private boolean visibleToUser;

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

	private SweetAlertDialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fg_bills, container, false);

		ButterKnife.bind(this, view);

		// lists outlives the view, so clearing it stops rows from an earlier view of this instance
		// being doubled when the view is recreated.
		lists.clear();
		// The request goes out before the dialog and adapter exist; this relies on the callback
		// arriving after onCreateView has returned and set both.
		getHttp("0", "10");

		// The wait dialog is cancelled by the first response or error callback.
		dialog = new SweetAlertDialog(getActivity());
		dialog.setTitleText("请稍候...");
		dialog.show();

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		adapter = new BillsAdapter(getActivity());
		recyclerView.addItemDecoration(new SpaceItemDecoration(0));
		recyclerView.setAdapter(adapter);

		// 配置刷新
		refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
		refreshLayout.setEnableHeaderTranslationContent(false);
		refreshLayout.setRefreshFooter(
				new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(final RefreshLayout refreshlayout) {
				// A refresh drops every loaded row and asks again for the first page of 10, so
				// pageNo restarts from the new list size.
				lists.clear();
				adapter.notifyDataSetChanged();
				getHttp("0", "10");
			}
		});

		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(final RefreshLayout refreshlayout) {
				// No response has arrived yet, so there is no total to compare against; only the
				// footer spinner is stopped.
				if (bean == null) {
					refreshLayout.finishLoadmore();
					return;
				}
				// Example: with datacount "25" and 20 rows held, 20 < 25, so a request goes out
				// with page "20" and size "10"; at 25 rows the else branch reports that everything
				// is loaded. parseInt throws if datacount is not numeric.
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
		// Both spinners are stopped as soon as a request is sent, not when its rows arrive.
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadmore();

		UserBean user = PonyContext.context().getUser();
		// The second accountlog argument is "0" here; the other two bills fragments send "100" and
		// "99" instead.
		OkHttpUtils.post().url(Network.Accountlog)//
				.params(Params.accountlog(user.getUserid(), "0", pageno, pagesize))//
				.build()//
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						// The fragment can be detached while the request runs; without an
						// activity, the toast and dialog calls are skipped.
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
						// bean keeps only the latest response, and load-more reads its datacount.
						bean = gson.fromJson(response, BillsBean.class);
						// An empty page shows a toast only while visible; when hidden, the else
						// branch appends the empty list, which changes nothing.
						if (bean.getData().size() == 0 && visibleToUser) {
							showTxt("暂无数据");
						} else {
							lists.addAll(bean.getData());
						}
						// After the first page of 10, pageNo becomes 10 and is sent as the page
						// value on the next load-more.
						pageNo = lists.size();

						adapter.setList(lists);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume(); //统计页面

		// Reports the page start to Umeng analytics; onPause reports the matching end.
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(getActivity());
	}
}
