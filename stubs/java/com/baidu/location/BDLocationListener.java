/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocationListener), a vendor jar that no
 * registry serves: receives location results. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
