/*
 * Tells an ItemTouchHelper over the channel list which rows may be dragged and where they may
 * land. Each accepted move goes to DragAdapter.onDragItemMove, and the adapter reorders its own
 * data. Holders that implement DragHolder are told when a drag begins (onItemSelected) and when
 * the row settles again (clearView), so they can change their look for the length of the drag.
 */
package com.valtelin.agronet.activity.subscribe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag to reorder the subscribed channels: dragging starts only when the screen asks for it
 * (ItemTouchHelper.startDrag, not a long press), fixed channels (DragAdapter.outDrag) neither move
 * nor give way, and there is no swipe.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    private final DragAdapter dragAdapter;

    public ItemDragHelperCallback(DragAdapter dragAdapter) {
        this.dragAdapter = dragAdapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // A grid can move an item sideways as well as up and down; a linear list moves it only
        // vertically.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int position = viewHolder.getAdapterPosition();
        // NO_POSITION occurs while the adapter is being updated. Such a holder keeps its drag
        // flags, so outDrag is never asked about an invalid index.
        if (position != RecyclerView.NO_POSITION && dragAdapter.outDrag(position)) {
            dragFlags = 0;
        }
        // Swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Refusing a fixed target stops a dragged channel from entering a fixed slot. Returning
        // false leaves the list unchanged for this step of the drag.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION || dragAdapter.outDrag(to)) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move happened, so from then on the dragged
        // holder counts as being at position to.
        dragAdapter.onDragItemMove(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The IDLE state arrives with a null holder, so onItemSelected runs only when a drag
        // starts; clearView runs the matching onItemClear.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DragHolder) {
            ((DragHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof DragHolder) {
            ((DragHolder) viewHolder).onItemClear();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
