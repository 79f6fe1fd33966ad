/* Stand-in for the Baidu location SDK (com.baidu.location.Address), a vendor jar that no registry
 * serves: the address parts of a location result. */
package com.baidu.location;

public class Address {

    public final String address;
    public final String country;
    public final String city;

    Address(String address, String country, String city) {
        this.address = address;
        this.country = country;
        this.city = city;
    }
}
