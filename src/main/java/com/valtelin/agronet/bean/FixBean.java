/*
 * Holds one string, lastFixName, set through the constructor or setter; the no-argument form
 * leaves it null.
 */
package com.valtelin.agronet.bean;

public class FixBean {
    private String lastFixName;

    public String getLastFixName() {
        return lastFixName;
    }

    public void setLastFixName(String lastFixName) {
        this.lastFixName = lastFixName;
    }

    public FixBean() {
    }

    public FixBean(String lastFixName) {
        this.lastFixName = lastFixName;
    }
}
