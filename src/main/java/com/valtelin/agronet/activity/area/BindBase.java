package com.valtelin.agronet.activity.area;

/**
 * A region of the region tree (province, city or district): its id, name and the URL of its news
 * (JSON keys "id", "name", "url").
 */
public class BindBase {
    private String id;
    private String name;
    private String url;

    public BindBase(String id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
