/*
 * Holds the subscribed list behind the draggable grid and binds each entry as a labelled cell,
 * greyed out when fixed. Clicks and long clicks go to a DragListener, which decides what they
 * mean. While isEdit is set, the adapter then removes clicked non-fixed entries itself. Drag moves
 * swap entries in place, and fixed entries report outDrag as true, so they are neither removed nor
 * dragged.
 */
package com.valtelin.agronet.activity.subscribe;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.login.OnceClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.SHolder>
        implements DragAdapter {

    private ArrayList<SubInfo> dataList;
    private boolean isEdit;//是否编辑模式
    private DragListener mDragListener;

    /**
     * Redraws every cell, because the delete icon's visibility depends on this flag.
     */
    public void setEdit(boolean edit){
        isEdit = edit;
        notifyDataSetChanged();
    }
    /**
     * Returns the live list, not a copy; the activity reads and changes it directly and posts it
     * as it stands.
     */
    public ArrayList<SubInfo> getDataList(){
        return dataList;
    }

    private int colorBlack,colorGray;

    SubscribeAdapter(DragListener dragListener) {
        mDragListener = dragListener;
        dataList = new ArrayList<>();
        colorBlack= Color.parseColor("#0A0600");
        colorGray= Color.parseColor("#757575");
    }

    /**
     * Throws on a null list, since ArrayList.addAll rejects null.
     */
    void addData(ArrayList<SubInfo> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    void addData(SubInfo data) {
        dataList.add(data);
        notifyDataSetChanged();
    }

    @Override
    public SHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sa_area, parent, false));
    }

    @Override
    public void onBindViewHolder(final SHolder holder, int position) {
        holder.name.setText(dataList.get(position).getMenuName());

        //是否固定项:固定项不能拖动
        if (dataList.get(position).getIsFixed()) {
            holder.name.setBackgroundResource(R.drawable.shape_ss_item_stay);
            holder.name.setTextColor(colorGray);
        } else {//可拖动
            holder.name.setBackgroundResource(R.drawable.shape_ss_item_def);
            holder.name.setTextColor(colorBlack);
        }

        // The delete icon shows only in edit mode, and never on fixed entries.
        holder.iv.setVisibility((isEdit && !outDrag(position)) ? View.VISIBLE : View.GONE);

        // Positions are read with getAdapterPosition at click time, because moves and removals
        // after binding shift them.
        holder.itemView.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The listener is told before the removal so it still sees the entry, for example
                // to return it to another grid.
                mDragListener.onDragItemClick(dataList.get(holder.getAdapterPosition()), 1);

                if (isEdit && !outDrag(holder.getAdapterPosition())) {
                    onItemDisMiss(holder.getAdapterPosition());
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long click unconsumed. The listener is told whether
                // the entry is fixed, so it can skip the drag.
                mDragListener.onStartDrag(holder, outDrag(holder.getAdapterPosition()));
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onDragItemMove(int posFrom, int posTo) {
        // Swaps the two entries; for example, moving position 1 to 2 in [A, B, C] gives [A, C, B].
        Collections.swap(dataList, posFrom, posTo);
        notifyItemMoved(posFrom, posTo);
    }

    @Override
    public void onItemDisMiss(int pos) {
        dataList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Neither this method nor addItem notifies the adapter, so the caller must refresh the grid
     * afterwards.
     */
    void deleteItem(SubInfo info){
        dataList.remove(info);
    }

    void addItem(SubInfo info){
        dataList.add(info);
    }

    /**
     * True for fixed entries, which get no delete icon, no removal on click and no drag.
     */
    @Override
    public boolean outDrag(int pos) {
        return dataList.get(pos).getIsFixed();
    }

    class SHolder extends RecyclerView.ViewHolder implements DragHolder {

        TextView name;
        ImageView iv;

        SHolder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.item_sa_tv);
            iv = (ImageView) v.findViewById(R.id.item_sa_iv);
        }

        /**
         * Highlights the cell while it is held for dragging; onItemClear restores the default
         * background.
         */
        @Override
        public void onItemSelected() {
            name.setBackgroundResource(R.drawable.shape_ss_item_hold);
        }

        @Override
        public void onItemClear() {
            name.setBackgroundResource(R.drawable.shape_ss_item_def);
        }
    }

}
