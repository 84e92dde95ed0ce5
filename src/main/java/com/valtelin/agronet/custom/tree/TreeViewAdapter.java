/*
 * Keeps a flat list, displayNodes, of the nodes now visible, in the order they are shown, with
 * each node followed by its visible descendants. getItemViewType returns the layout id of the
 * node's content; that id is inflated directly and also picks the matching TreeViewBinder, so
 * every layout used in the tree needs a binder. A tap inserts or removes a node's descendants in
 * the list and reports that exact range to RecyclerView. Each binder receives the adapter itself,
 * through which it reaches setKV and the selection methods.
 */
package com.valtelin.agronet.custom.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.valtelin.agronet.activity.area.BindBase;
import com.valtelin.agronet.activity.area.OnKVClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a tree of TreeNodes as an indented list: the roots first, and a tap on a row that has
 * children expands or collapses it (unless the OnTreeNodeListener consumes the tap). Single mode
 * reports a picked region to the OnKVClickListener (setKV); multi mode keeps the picked regions'
 * ids and names.
 */
public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int INDENT_DP = 20;

    /**
     * Invariant: a node appears here only when all its ancestors are expanded, and it sits right
     * after the shown branches of its earlier siblings.
     */
    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> viewBinders;
    private boolean multi;
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayMap<String, String> selectedMap = new ArrayMap<>();
    private OnKVClickListener callback;
    private OnTreeNodeListener onTreeNodeListener;

    public interface OnTreeNodeListener {
        /** A row was tapped; true consumes the tap, so the node is not expanded or collapsed. */
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        if (nodes != null) {
            for (TreeNode node : nodes) {
                displayNodes.add(node);
                if (node.isExpand()) {
                    // A root already marked expanded gets its open branch added right after it;
                    // size() is the index just past the root that was added.
                    addChildNodes(node, displayNodes.size());
                }
            }
        }
        this.viewBinders = viewBinders;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id serves as the view type, so onCreateViewHolder can inflate the view type
        // directly.
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(view);
    }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : viewBinders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        // A layout with no binder fails when its row is created or bound, rather than showing a
        // blank row.
        throw new IllegalStateException("no TreeViewBinder for layout " + layoutId);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        // The indent grows with depth: at density 2, a node at height 2 gets 20 * 2 * 2 = 80 px of
        // start padding; top, end and bottom padding are kept.
        int indent = (int) (INDENT_DP * holder.itemView.getResources().getDisplayMetrics().density * node.getHeight());
        holder.itemView.setPaddingRelative(indent, holder.itemView.getPaddingTop(),
                holder.itemView.getPaddingEnd(), holder.itemView.getPaddingBottom());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because rows above may have been inserted or
                // removed since binding; NO_POSITION means the row is on its way out.
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeNode selected = displayNodes.get(at);
                if (onTreeNodeListener != null && onTreeNodeListener.onClick(selected, holder)) {
                    return;
                }
                if (selected.isLeaf()) {
                    return;
                }
                // Children go right after the tapped row; e.g. expanding the row at 3 whose two
                // children are collapsed inserts rows 4 and 5.
                int start = at + 1;
                if (selected.isExpand()) {
                    notifyItemRangeRemoved(start, removeChildNodes(selected));
                } else {
                    notifyItemRangeInserted(start, addChildNodes(selected, start));
                }
            }
        });
        // Binding runs after the listener is set, so a binder may still replace the row's click
        // handler.
        binderFor(getItemViewType(position)).bindView(holder, position, node, this);
    }

    /** Expands the node: shows its children (and their expanded descendants) from index start. */
    private int addChildNodes(TreeNode node, int start) {
        node.setExpand(true);
        int added = 0;
        for (Object o : node.getChildList()) {
            TreeNode child = (TreeNode) o;
            // Each child goes right after the rows already added, and an expanded child's own
            // branch goes right after that child, which keeps the depth-first order.
            displayNodes.add(start + added, child);
            added++;
            if (child.isExpand()) {
                added += addChildNodes(child, start + added);
            }
        }
        return added;
    }

    /** Collapses the node and its descendants; returns how many rows went away. */
    private int removeChildNodes(TreeNode node) {
        node.setExpand(false);
        int removed = 0;
        for (Object o : node.getChildList()) {
            TreeNode child = (TreeNode) o;
            // TreeNode does not override equals, so this removes the node by identity; only rows
            // that were actually shown are counted.
            if (displayNodes.remove(child)) {
                removed++;
            }
            if (child.isExpand()) {
                // An expanded child's branch collapses too, so reopening the parent later shows
                // only its direct children.
                removed += removeChildNodes(child);
            }
        }
        return removed;
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.onTreeNodeListener = onTreeNodeListener;
    }

    public void setCallback(OnKVClickListener callback) {
        this.callback = callback;
    }

    /** A region was picked (single mode): tells the OnKVClickListener. */
    public void setKV(String id, String pro, String city, String area) {
        // With no callback set, the pick is dropped.
        if (callback != null) {
            callback.onKVClick(id, pro, city, area);
        }
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        this.multi = multi;
    }

    /** Ids of the picked regions (multi mode). */
    public ArrayList<String> getIDList() {
        return idList;
    }

    public void setIdList(ArrayList<String> idList) {
        // A null list becomes an empty one, so getIDList never returns null; a given list is
        // stored, not copied, so the caller and the adapter share it.
        this.idList = idList == null ? new ArrayList<String>() : idList;
    }

    /** Picked regions, id to name (multi mode). */
    public ArrayMap<String, String> getSelectedMap() {
        return selectedMap;
    }

    public void setSelectedMap(ArrayMap<String, String> selectedMap) {
        this.selectedMap = selectedMap == null ? new ArrayMap<String, String>() : selectedMap;
    }

    public void addSelectedList(BindBase region) {
        // The id list takes no duplicates, while the map simply overwrites the name of an id
        // already present.
        if (!idList.contains(region.getId())) {
            idList.add(region.getId());
        }
        selectedMap.put(region.getId(), region.getName());
    }

    public void remove(BindBase region) {
        // Removes the matching id from both; a region that was not picked leaves both unchanged.
        idList.remove(region.getId());
        selectedMap.remove(region.getId());
    }
}
