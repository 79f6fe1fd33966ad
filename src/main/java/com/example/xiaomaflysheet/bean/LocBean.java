package com.example.xiaomaflysheet.bean;

import com.baidu.location.Address;

import java.io.Serializable;

/**
 * A location fix: coordinates and the city name taken from the address.
 */
public class LocBean implements Serializable {

    private double latitude;
    private double longitude;
    private String city;

    public LocBean(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = address != null ? address.city : null;
    }

    public String getCity() {
        return city;
    }
}
