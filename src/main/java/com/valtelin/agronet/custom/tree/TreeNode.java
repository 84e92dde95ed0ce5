package com.valtelin.agronet.custom.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the region tree: its content, its parent and children, and whether it is expanded in
 * the list (TreeViewAdapter). Nodes start collapsed.
 */
public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private boolean isExpand;

    public TreeNode(T content) {
        this.content = content;
    }

    /** Adds the child under this node and returns this node. */
    public TreeNode addChild(TreeNode node) {
        node.parent = this;
        childList.add(node);
        return this;
    }

    public T getContent() {
        return content;
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public boolean isExpand() {
        return isExpand;
    }

    void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    /** 0 for a root, 1 for its children, and so on. */
    public int getHeight() {
        return parent == null ? 0 : parent.getHeight() + 1;
    }
}
