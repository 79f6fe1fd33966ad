/* Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), a vendor jar that no
 * registry serves. There is no positioning here: start() reports one network fix, on the main
 * thread, to every registered listener. Its city is the system property "baidu.location.city"
 * (default "北京市"), at fixed coordinates (central Beijing, bd09ll). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final double LATITUDE = 39.915119;
    private static final double LONGITUDE = 116.403963;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = createLocation();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        mainHandler.post(report);
    }

    /** Drops a fix that has not been reported yet. */
    public void stop() {
        mainHandler.removeCallbacks(report);
    }

    private BDLocation createLocation() {
        Address address;
        if ("all".equals(option.addrType)) {
            String city = System.getProperty("baidu.location.city", "北京市");
            address = new Address("中国" + city, "中国", city);
        } else {
            address = new Address(null, null, null);
        }
        return new BDLocation(BDLocation.TypeNetWorkLocation, LATITUDE, LONGITUDE, address);
    }
}
