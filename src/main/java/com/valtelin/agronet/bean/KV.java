package com.valtelin.agronet.bean;

/**
 * A region of the region pickers: its id and name (JSON keys "id" and "name").
 */
public class KV {
    private String id;
    private String name;

    public KV() {
    }

    public KV(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
