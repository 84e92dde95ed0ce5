/*
 * Holds one navigation menu entry as six strings. Passing this class to BaseBeanMenu.fromJson
 * makes Gson fill one instance for each element of MenuInfo.
 */
package com.valtelin.agronet.append.bean;

/**
 * 导航栏菜单项，对应 MenuInfo 列表中的一项
 */
public class NavigationMenuBean {

    /**
     * Each field name must match its JSON key case for case, because Gson maps by name; a missing
     * key leaves the field null.
     */
    private String MenuName;
    private String MenuUrl;
    private String PCID;
    private String CateID;
    private String LayoutTag;
    private String LayoutCode;

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String MenuName) {
        this.MenuName = MenuName;
    }

    public String getMenuUrl() {
        return MenuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        MenuUrl = menuUrl;
    }

    public String getPCID() {
        return PCID;
    }

    public void setPCID(String PCID) {
        this.PCID = PCID;
    }

    public String getCateID() {
        return CateID;
    }

    public void setCateID(String CateID) {
        this.CateID = CateID;
    }

    public String getLayoutTag() {
        return LayoutTag;
    }

    public void setLayoutTag(String LayoutTag) {
        this.LayoutTag = LayoutTag;
    }

    public String getLayoutCode() {
        return LayoutCode;
    }

    public void setLayoutCode(String LayoutCode) {
        this.LayoutCode = LayoutCode;
    }

}
