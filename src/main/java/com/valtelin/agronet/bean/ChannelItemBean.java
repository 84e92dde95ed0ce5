package com.valtelin.agronet.bean;

/**
 * An item of the older left menu and of the channel editor: its id (the server's CateID), name and
 * URL, its place in the list (orderId), whether the user added it (selected 1/0), the user it
 * belongs to (userid, loginname, pcids), and the layout and menu name the screen it opens uses.
 */
public class ChannelItemBean {
    private Integer id;
    private String name;
    private Integer orderId;
    private Integer selected;
    private String userid;
    private String loginname;
    private String pcids;
    private String url;
    private String layouttag;
    private String layoutcode;
    private String menu_name;

    public ChannelItemBean() {
    }

    public ChannelItemBean(int id, String name, int orderId, int selected, String userid, String loginname,
                           String pcids, String url, String layouttag, String layoutcode, String menu_name) {
        this.id = Integer.valueOf(id);
        this.name = name;
        this.orderId = Integer.valueOf(orderId);
        this.selected = Integer.valueOf(selected);
        this.userid = userid;
        this.loginname = loginname;
        this.pcids = pcids;
        this.url = url;
        this.layouttag = layouttag;
        this.layoutcode = layoutcode;
        this.menu_name = menu_name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getPcids() {
        return pcids;
    }

    public void setPcids(String pcids) {
        this.pcids = pcids;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLayouttag() {
        return layouttag;
    }

    public String getMenu_name() {
        return menu_name;
    }
}
