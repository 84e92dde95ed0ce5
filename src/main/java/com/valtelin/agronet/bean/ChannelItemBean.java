package com.valtelin.agronet.bean;

/**
 * An item of the older left menu: its name and URL, and the layout and menu name the screen it opens uses.
 */
public class ChannelItemBean {
    private String name;
    private String url;
    private String layouttag;
    private String menu_name;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getLayouttag() {
        return layouttag;
    }

    public String getMenu_name() {
        return menu_name;
    }
}
