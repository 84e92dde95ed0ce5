/*
 * Wraps a list of SubInfo in a field named jsonBase64; the constructor and setter store the given
 * list itself, and the getter returns that same list.
 */
package com.valtelin.agronet.activity.subscribe;

import java.util.ArrayList;

class SubPostDataBean {

    public ArrayList<SubInfo> getJsonBase64() {
        return jsonBase64;
    }

    public void setJsonBase64(ArrayList<SubInfo> jsonBase64) {
        this.jsonBase64 = jsonBase64;
    }

    private ArrayList<SubInfo> jsonBase64;

    SubPostDataBean(ArrayList<SubInfo> jsonBase64) {
        this.jsonBase64 = jsonBase64;
    }
}
