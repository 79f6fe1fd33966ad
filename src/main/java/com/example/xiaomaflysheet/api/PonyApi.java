/*
 * Loads city data into the shared PonyContext by two paths. getCity posts to the city endpoint,
 * stores the parsed provinces, then flattens their child cities into TestBean entries sorted by
 * initial letter and passes that list to setRegion. loadCity runs on a background task: it parses
 * the bundled asset, refreshes a cached copy from the network using a last-modified time kept in
 * preferences, then parses the cache, so setRegions can be called twice per run. The two static
 * lists are cleared and refilled on each call.
 */
package com.example.xiaomaflysheet.api;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.bean.CityBean;
import com.example.xiaomaflysheet.bean.RegionBean;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.net.Network;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

import org.zalvoria.lib.rxjava.DataProcessor;
import org.zalvoria.lib.rxjava.RxAsyncTask;
import org.zalvoria.util.NsIOUtil;
import org.zalvoria.util.NsUtils;
import org.zw.android.framework.app.AppPreferences;
import org.zw.android.framework.impl.FrameworkFacade;
import org.zw.android.framework.util.FileUtil;
import org.zw.android.framework.util.StringUtils;

public final class PonyApi
{
	final static String CityUrl = "http://download.city-data.example/zh_city.json";

	public static void getCity()
	{
		OkHttpUtils.post().url(Network.AllCity)
				.params(null).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("findCourse",e.toString());
					}

					@Override
					public void onResponse(String response, int id) {

						Gson gson=new Gson();
						CityBean cityBean = gson.fromJson(response, CityBean.class);
						List<CityBean.DataBean> provinces = cityBean.getData();
						// Provinces are saved before flattening, so they stay stored even if
						// building the city list throws.
						PonyContext.context().saves(provinces);
						flattenCities(provinces);
					}
				});

	}

	/**
	 * Scratch list for flattenCities; it is cleared first, so after a call it holds just that
	 * call's cities, province by province in input order.
	 */
	private static List<CityBean.DataBean.ChildsBean> city=new ArrayList<>();
	/**
	 * Refills the static city list with the children of every top-level entry, then builds the
	 * sorted TestBean list.
	 */
	public static void flattenCities(List<CityBean.DataBean> provinces)
	{
			city.clear();
			for (int i=0;i<provinces.size();i++){
                List<CityBean.DataBean.ChildsBean> cityList = provinces.get(i).getChilds();
                city.addAll(cityList);
                }
                buildCityList(city);
	}
	/**
	 * Cleared and refilled by each buildCityList call; this same instance is what sortCities sorts
	 * and hands to setRegion.
	 */
	private static List<TestBean> data=new ArrayList<>();
	public static void buildCityList(List<CityBean.DataBean.ChildsBean> city)
	{
		data.clear();
		for(int j=0;j<city.size();j++)
		{
			// Firstchar goes into the pinYin slot, so it decides the sort letter in sortCities.
			data.add(new TestBean(city.get(j).getName(), city.get(j).getFirstchar(), city.get(j).getId()));
		}
		sortCities(data);
	}
	/**
	 * 加载本地或者服务器json文件
	 */
	public static void loadCity()
	{
		RxAsyncTask.builder().setDataProcessor(new DataProcessor() {

			public Object onProcessor()
			{
				try
				{
					Context ctx = FrameworkFacade.getFrameworkFacade()
							.getContext();
					AssetManager assetManager = ctx.getAssets();
					InputStream is = assetManager.open("zh_city_json");
					String jsonData = NsIOUtil.readInputStreamToString(is);

					/**
					 * 解析数据
					 */
					parserCity(jsonData);

					String dirPath = FileUtil.createPrivateDataPath(ctx,
							"conf");// 文件所在目录
					File cachefile = new File(dirPath, "zh_city_json");
					AppPreferences ap = AppPreferences.getPreferences();
					long lastModified = ap.getLong("_city_json");
					HttpURLConnection conn = null;
					// Full download when there is no cache or no stored time. getLastModified
					// gives 0 when the server sends no Last-Modified header, and storing 0 sends
					// the next run down this branch again.
					if (!cachefile.exists() || lastModified <= 0)// 文件不存在或没有last-modified，直接全量更新
					{
						conn = NsIOUtil.createHttpConnect(CityUrl);
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							if (FileUtil
									.copyInputStreamToFile(
											conn.getInputStream(),
											cachefile.getAbsolutePath()))// 写文件
							{
								lastModified = conn.getLastModified();
								ap.putLong("_city_json", lastModified);
							}
						}
					} else
					{
						// Otherwise a conditional request is sent; the file is rewritten, through
						// a second plain request, only when the returned Last-Modified is later
						// than the stored one: stored 1000 and returned 2000 downloads and stores
						// 2000, returned 1000 writes nothing.
						conn = NsIOUtil.createHttpHeaderConnect(CityUrl,
								NsUtils.arrayToMap("If-Modified-Since",
										String.valueOf(lastModified)));
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
						{
							long modify = conn.getLastModified();
							if (modify > lastModified)
							{
								conn = NsIOUtil.createHttpConnect(CityUrl);
								if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
								{
									if (FileUtil
											.copyInputStreamToFile(
													conn.getInputStream(),
													cachefile
															.getAbsolutePath()))
									// 写文件
									{
										ap.putLong("_city_json", modify);
									}
								}
							}
						}
					}

					// The cache replaces the asset result; if no download ever succeeded the file
					// is missing, opening it throws, the catch below ends the task, and the asset
					// regions stay.
					jsonData = NsIOUtil
							.readInputStreamToString(new FileInputStream(
									cachefile));

					/**
					 * 解析数据
					 */
					parserCity(jsonData);

				} catch (Exception ex)
				{
				}
				return null;
			}
		}).execute();
	}

	/**
	 * 解析数据
	 * 
	 */
	private static void parserCity(String jsonData)
	{
		// Empty input leaves the regions untouched; if citys fails it returns null, sorting null
		// throws, and the catch keeps the previous regions.
		if (!StringUtils.isEmpty(jsonData))
		{
			try
			{
				List<RegionBean> items = PonyJsonUtil.citys(jsonData);
				Collections.sort(items, new Comparator<RegionBean>() {
					@Override
					public int compare(RegionBean o1, RegionBean o2) {
						return o1.getIndexChar().compareTo(o2.getIndexChar());
					}
				});
				PonyContext.context().setRegions(items);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Sorts in place by getIndexChar; entries with blank pinYin get "" and come first.
	 * Collections.sort is stable, so cities sharing an initial keep their input order. Any
	 * exception is printed and setRegion is skipped.
	 */
	private static void sortCities(List<TestBean> cities)
	{
		try
		{

			Collections.sort(cities,new Comparator<TestBean>() {
				@Override
				public int compare(TestBean o1, TestBean o2) {
						return o1.getIndexChar().compareTo(o2.getIndexChar());
				}
			});
			PonyContext.context().setRegion(cities);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
