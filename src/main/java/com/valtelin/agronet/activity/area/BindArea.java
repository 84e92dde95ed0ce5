/*
 * Holds one district, the leaf level of the region list, and names the row layout the tree uses
 * for it.
 */
package com.valtelin.agronet.activity.area;

import com.valtelin.agronet.R;
import com.valtelin.agronet.custom.tree.LayoutItemType;

public class BindArea extends BindBase implements LayoutItemType {


    BindArea(String id, String name, String url) {
        super(id, name, url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_area_list;
    }
}
