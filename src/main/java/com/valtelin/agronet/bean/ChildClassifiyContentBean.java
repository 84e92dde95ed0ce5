/*
 * Pairs a child category's numeric id with its display name.
 */
package com.valtelin.agronet.bean;

public class ChildClassifiyContentBean {
    private int childclassifiyID;
    private String childclassifiyName;

    public int getChildclassifiyID() {
        return childclassifiyID;
    }

    public void setChildclassifiyID(int childclassifiyID) {
        this.childclassifiyID = childclassifiyID;
    }

    public String getChildclassifiyName() {
        return childclassifiyName;
    }

    public void setChildclassifiyName(String childclassifiyName) {
        this.childclassifiyName = childclassifiyName;
    }

    /**
     * Takes both values as given, with no range or null check.
     */
    public ChildClassifiyContentBean(int childclassifiyID, String childclassifiyName) {
        this.childclassifiyID = childclassifiyID;
        this.childclassifiyName = childclassifiyName;
    }

    /**
     * Leaves the id at 0 and the name null until the setters run.
     */
    public ChildClassifiyContentBean(){}
}
