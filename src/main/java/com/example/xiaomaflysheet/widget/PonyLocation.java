/*
 * Keeps one Baidu location client per process. create builds it lazily and configures continuous
 * high-accuracy fixes every second in bd09ll coordinates with address details. Each accepted fix
 * is stored in the shared PonyContext and broadcast with action ACTION_LOCATION_CHANGE, with the
 * LocBean under "_obj". start and stop register and unregister the listener around starting and
 * stopping the client, so the two calls go in pairs.
 */
package com.example.xiaomaflysheet.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.xiaomaflysheet.PonyConfig;
import com.example.xiaomaflysheet.PonyContext;
import com.example.xiaomaflysheet.bean.LocBean;

public class PonyLocation {

    private static PonyLocation _instance;

    private LocationClient client;
    private BDLocationListener listener;

    private Handler handler = new Handler();

    private PonyLocation(Context context) {
        initLocation(context);
    }

    /**
     * There is no synchronization, and the context is used only on the first call; later calls
     * return the existing instance whatever context they pass.
     */
    public static PonyLocation create(Context context) {
        if (_instance == null) {
            _instance = new PonyLocation(context);
        }
        return _instance;
    }

    private void initLocation(Context context) {
        // The application context keeps the long-lived singleton from holding the caller's
        // activity.
        client = new LocationClient(context.getApplicationContext());    //声明LocationClient类
        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span=1000;
        // A span of 1000 ms asks for a new fix every second until stop.
        option.setScanSpan(span);//设置发起连续定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置stop时是否杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        option.setAddrType("all");
        client.setLocOption(option);

        //注册监听函数
        listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                System.out.println("zw----------->"+bdLocation.getLocType()+bdLocation.getAddrStr());
                // Only GPS, network and offline fix types are passed on; other result codes are
                // only printed.
                if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                        bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ||
                        bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                    LocBean bean = new LocBean(bdLocation.getLatitude(), bdLocation.getLongitude(), bdLocation.getAddress());
                    // The location is stored before the broadcast, so receivers that read
                    // PonyContext see the new value.
                    PonyContext.context().setLocation(bean);
                    Log.e("ashdk",bean.getCity());
                    Intent intent = new Intent();
                    intent.setAction(PonyConfig.ACTION_LOCATION_CHANGE);
                    intent.putExtra("_obj", bean);
                    // This sends through the context captured by initLocation, which is the one
                    // passed to the first create call, not the application context.
                    context.sendBroadcast(intent);
                }
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {

            }
        };
    }

    // Each start() registers the listener again, as stop() unregisters it.
    public void start() {
        if (client != null) {
            client.registerLocationListener(listener);    //注册监听函数
            client.start();
        }
    }

    public void stop(){
        if (client != null) {
            client.unRegisterLocationListener(listener);
            client.stop();
        }
    }

}
