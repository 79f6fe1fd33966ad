/*
 * Process-wide singleton that caches the user, city list, region lists and current location, and
 * offers version and network checks. create builds the single instance from the first Context it
 * is given, and context() returns it, or null before create. The user is kept both in memory and
 * as a JSON string in preferences under "_uj": loadUser reads it back, save writes it and clear
 * empties both. Region lookups search the lists passed to setRegions and setRegion for an exact
 * name match.
 */
package com.example.xiaomaflysheet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.example.xiaomaflysheet.api.PonyApi;
import com.example.xiaomaflysheet.api.PonyJsonUtil;
import com.example.xiaomaflysheet.bean.CityBean;
import com.example.xiaomaflysheet.bean.CityNameBean;
import com.example.xiaomaflysheet.bean.LocBean;
import com.example.xiaomaflysheet.bean.RegionBean;
import com.example.xiaomaflysheet.bean.TestBean;
import com.example.xiaomaflysheet.bean.UserBean;

import java.util.List;

import org.zw.android.framework.app.AppPreferences;
import org.zw.android.framework.util.StringUtils;

public final class PonyContext {

    /**
     * Set only by create; later create calls return this instance whatever Context they pass.
     */
    private static PonyContext _instance;

    private Context mContext;

    //缓存文件
    private AppPreferences mPf;

    //缓存用户信息
    private UserBean mUser;

    //缓存所有城市List
    private List<CityBean.DataBean> mCitys;

    //缓存当前定位坐标
    private LocBean mCurrentLoc;

    //缓存全市区划
    private List<RegionBean> mRegions;

    private List<TestBean> mRegion;

    private List<CityNameBean> cityName;
    /**
     * Keeps the Context from the first create call, which MyAppLicaiton makes with the application
     * itself.
     */
    private PonyContext(Context context) {
        mContext = context;
        mPf = AppPreferences.getPreferences();
    }

    public static PonyContext create(Context context) {
        if (_instance == null) {
            _instance = new PonyContext(context);
        }
        return _instance;
    }

    public static PonyContext context() {
        return _instance;
    }

    /**
     * getCity, loadCity and getBaseDatas only start their loaders and return this, so
     * MyAppLicaiton can chain them in one line.
     */
    public PonyContext getCity() {
        PonyApi.getCity();
        return this;
    }

    public PonyContext loadCity() {
        PonyApi.loadCity();
        return this;
    }

    public PonyContext getBaseDatas() {
        BaseDatasConfig.getBaseDatas();
        return this;
    }

    public List<CityBean.DataBean> getCitys(){
        return mCitys;
    }

    /**
     * A null list is ignored, so the previously cached cities stay in place.
     */
    public void saves(List<CityBean.DataBean> bean) {
        if (bean != null) {
            mCitys = bean;
        }
    }
    /**
     * 设置当前定位城市
     *
     * @param loc
     */
    public void setLocation(LocBean loc) {
        mCurrentLoc = loc;
    }

    /**
     * 获取当前定位城市
     *
     * @return
     */
    public LocBean getCurrentLocation() {
        return mCurrentLoc;
    }

    /**
     * 设置区划数据
     *
     * @param list
     */
    public void setRegions(List<RegionBean> list) {
        mRegions = list;
    }

    public void setRegion(List<TestBean> list) {
        mRegion = list;
    }

    public List<RegionBean> getRegions() {
        return mRegions;
    }

    public List<TestBean> getRegion() {
        return mRegion;
    }

    /**
     * Compares the located city name exactly with RegionBean names, so setRegions must have run
     * first. Returns null when there is no location or no match; getCurrentCity1 does the same
     * against TestBean short names.
     */
    public RegionBean getCurrentCity() {
        if (mCurrentLoc != null) {
            String name = mCurrentLoc.getCity();
            for (RegionBean bean : mRegions) {
                if (name.equals(bean.getName())) {
                    return bean;
                }
            }
        }
        return null;
    }

    public TestBean getCurrentCity1() {
        if (mCurrentLoc != null) {
            String name = mCurrentLoc.getCity();
            for (TestBean bean : mRegion) {
                if (name.equals(bean.getShortName())) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * 根据名称查询区划
     *
     * @param name
     * @return
     */
    public RegionBean queryRegion(String name) {
        // Null, empty or blank names return null before any list is searched; otherwise the first
        // exact match wins.
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        for (RegionBean bean : mRegions) {
            if (name.equals(bean.getName())) {
                return bean;
            }
        }
        return null;
    }

    public TestBean queryRegion1(String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        for (TestBean bean : mRegion) {
            if (name.equals(bean.getShortName())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 从本地加载用户信息
     */
    public PonyContext loadUser() {
        try {
            // An empty stored string means no user, which is what clear writes. A parse failure is
            // printed and leaves mUser unchanged.
            String str = mPf.getString("_uj");
            if (!StringUtils.isEmpty(str)) {
                mUser = PonyJsonUtil.toUser(str);
            } else {
                mUser = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * 保存用户信息
     *
     * @param user
     */
    public void save(UserBean user) {
        // A null user leaves the cached one in memory but is still serialized and written;
        // serialization errors are ignored.
        if (user != null) {
            mUser = user;
        }
        try {
            String str = PonyJsonUtil.toJson(user);
            mPf.putString("_uj", str);
        } catch (Exception e) {
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserBean getUser() {
        return mUser;
    }

    /**
     * 获取当前用户ID
     *
     * @return
     */
    public String userId() {
        // Returns an empty string rather than null when no user is loaded.
        return mUser != null ? String.valueOf(mUser.getUserid()) : "";
    }

    /**
     * 清除
     */
    public void clear() {
        mUser = null;
        mPf.putString("_uj", "");
    }



    /**
     * 获取对应版本号
     *
     * @return
     */
    public String version() {
        // The "0.0.0" fallback is returned only when the package lookup throws
        // NameNotFoundException.
        String versionName = "0.0.0";
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pkInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionName = pkInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return versionName;
    }

    /**
     * Shows a short "network error" toast when offline and does nothing otherwise.
     */
    public void NetworkConnected() {
        if (!isNetworkConnected(mContext)) {
            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when an active network exists and reports itself available; a null context gives
     * false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
