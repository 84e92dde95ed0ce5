/*
 * Pairs one classification's id and name with a single child, so a parent is flattened into one
 * row per child. The mutable fields can be filled by the constructor or set one at a time.
 */
package com.valtelin.agronet.bean;

/**
 * A classification with one of its child classifications (a parent with N children gives N of
 * these).
 */
public class ClassifyContentBean {
    private int classifyID;
    private String classifyName;
    /**
     * Holds exactly one child; its siblings live in separate instances that repeat the parent's id
     * and name.
     */
    private ChildClassifiyContentBean childclassifiyBean;

    public ClassifyContentBean() {
    }

    public ClassifyContentBean(int classifyID, String classifyName, ChildClassifiyContentBean childclassifiyBean) {
        this.classifyID = classifyID;
        this.classifyName = classifyName;
        this.childclassifiyBean = childclassifiyBean;
    }

    public int getClassifyID() {
        return classifyID;
    }

    public void setClassifyID(int classifyID) {
        this.classifyID = classifyID;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public ChildClassifiyContentBean getChildclassifiyBean() {
        return childclassifiyBean;
    }

    public void setChildclassifiyBean(ChildClassifiyContentBean childclassifiyBean) {
        this.childclassifiyBean = childclassifiyBean;
    }
}
