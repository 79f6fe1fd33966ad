/* Stand-in for the Baidu location SDK (com.baidu.location.BDLocation), a vendor jar that no
 * registry serves: one location result. */
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address parts; their fields are null when the option did not ask for an address. */
    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }
}
