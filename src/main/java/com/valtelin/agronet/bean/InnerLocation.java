/*
 * Holds province, city and area as public fields set by the constructor but still writable
 * afterwards.
 */
package com.valtelin.agronet.bean;

/**
 * 定位所需的类
 */
public class InnerLocation {
    public String mProvince ;
    public String mCity ;
    public String mArea ;

    public InnerLocation(String province, String city, String area) {
        mProvince = province;
        mCity = city;
        mArea = area;
    }
}
