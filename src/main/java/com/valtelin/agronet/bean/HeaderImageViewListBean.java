/*
 * Groups a pager's id with the View objects it shows; the default constructor leaves the id 0 and
 * the list null.
 */
package com.valtelin.agronet.bean;

import android.view.View;

import java.util.List;

public class HeaderImageViewListBean {
    private int pagerId;
    private List<View> imageViewList;

    public int getPagerId() {
        return pagerId;
    }

    public void setPagerId(int pagerId) {
        this.pagerId = pagerId;
    }

    public List<View> getImageViewList() {
        return imageViewList;
    }

    public void setImageViewList(List<View> imageViewList) {
        this.imageViewList = imageViewList;
    }
}
