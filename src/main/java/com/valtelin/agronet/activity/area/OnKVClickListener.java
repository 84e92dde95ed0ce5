/*
 * Callback for a chosen region, carrying its id and the province, city and district names.
 */
package com.valtelin.agronet.activity.area;

public interface OnKVClickListener {
    void onKVClick(String id,String pro,String city,String area);
}
