// Stand-in for Baidu location (com.baidu.location): the address of a located place.
package com.baidu.location;

public class Address {
    /** The whole address, e.g. "山东省潍坊市寿光市". */
    public final String address;
    public final String district;

    public Address(String province, String city, String district) {
        this.district = district;
        this.address = (province == null ? "" : province) + (city == null ? "" : city) + (district == null ? "" : district);
    }
}
