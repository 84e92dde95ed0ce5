/*
 * Holds one city of the region list: its id, name and url from BindBase, the districts under it,
 * and the row layout the tree uses for it.
 */
package com.valtelin.agronet.activity.area;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.tree.LayoutItemType;

import java.util.ArrayList;

public class BIndCity extends BindBase implements LayoutItemType {

    public ArrayList<BindArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(ArrayList<BindArea> areaList) {
        this.areaList = areaList;
    }

    private ArrayList<BindArea> areaList;
    BIndCity(String id, String name, String url) {
        super(id, name, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_city_list;
    }
}
