/*
 * Process-wide holder for two region values. One is the last chosen location, set by
 * CityAreaListActivity.onKVClick. The other is a separately saved province, city and district, set
 * through save. Each of the string getters builds display text from one of these two values.
 */
package com.valtelin.agronet.activity.area;

import android.text.TextUtils;

import com.valtelin.agronet.bean.InnerLocation;

public class LocationHelper {

    private InnerLocation mLocation;

    /**
     * The instance is created on the first call of getInstance, when the JVM initializes the
     * Holder class.
     */
    public static LocationHelper getInstance() {
        return Holder.helper;
    }



    private static class Holder{
        private static LocationHelper helper =new LocationHelper();
    }

    public InnerLocation getLocation() {
        return mLocation;
    }

    public void setLocation(InnerLocation mLocation) {
        this.mLocation = mLocation;
    }

    private String savedProvince,savedCity,savedArea;
    public void save(String pro,String city,String area){
        savedProvince = pro;
        savedCity = city;
        savedArea = area;
    }

    public String getSavedProvince() {
        return savedProvince;
    }

    public String getSavedCity() {
        return savedCity;
    }

    public String getSavedArea() {
        return savedArea;
    }

    /**
     * Joins the non-empty parts with no separator; for example, province "A", city null and
     * district "C" give "AC", and nothing saved gives an empty string.
     */
    public String getSaveStr(){
        String saveStr = "";
        if (!TextUtils.isEmpty(savedProvince)) {
            saveStr+=savedProvince;
        }
        if (!TextUtils.isEmpty(savedCity)) {
            saveStr+=savedCity;
        }
        if (!TextUtils.isEmpty(savedArea)) {
            saveStr+=savedArea;
        }
        return saveStr;
    }

    public String getShowStr() {
        // Picks the most specific non-empty part, district first, then city, then province, and
        // falls back to the default label when no location is set or all parts are empty.
        return mLocation == null ? "地域" : !TextUtils.isEmpty(mLocation.mArea) ? mLocation.mArea : !TextUtils.isEmpty(mLocation.mCity) ? mLocation.mCity : !TextUtils.isEmpty(mLocation.mProvince) ? mLocation.mProvince : "地域";
    }

    public String getPartStr() {
        // Returns null when no location is set, but an empty string when a location exists with
        // all parts empty.
        if (mLocation == null) return null;
        String str = "";
        if (!TextUtils.isEmpty(mLocation.mProvince))
            str += mLocation.mProvince;
        if (!TextUtils.isEmpty(mLocation.mCity))
            str += mLocation.mCity;
        if (!TextUtils.isEmpty(mLocation.mArea))
            str += mLocation.mArea;
        return str;
    }
}
