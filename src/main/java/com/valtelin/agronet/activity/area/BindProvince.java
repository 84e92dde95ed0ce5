/*
 * Holds one province and its cities as parsed from the region response, and names the row layout
 * the tree uses for province rows.
 */
package com.valtelin.agronet.activity.area;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.tree.LayoutItemType;

import java.util.ArrayList;

public class BindProvince extends BindBase implements LayoutItemType {
    private ArrayList<BIndCity> cityList;

    BindProvince(String id, String name, String url) {
        super(id, name, url);
    }

    public ArrayList<BIndCity> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<BIndCity> cityList) {
        this.cityList = cityList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pro_list;
    }
}
