package com.valtelin.agronet.bean;

/**
 * One category of the Exclusive channel's header: name, picture and the URL of its list.
 */
public class ClassifyBean {
    private String cateName;
    private String cateImage;
    private String cateUrl;

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateImage() {
        return cateImage;
    }

    public void setCateImage(String cateImage) {
        this.cateImage = cateImage;
    }

    public String getCateUrl() {
        return cateUrl;
    }

    public void setCateUrl(String cateUrl) {
        this.cateUrl = cateUrl;
    }
}
