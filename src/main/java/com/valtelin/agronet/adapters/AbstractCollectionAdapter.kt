/*
 * Base for multi-type list adapters that adds an optional selection check box to every row and
 * tracks its state by adapter position in a SparseBooleanArray. Binding wires each row's box to
 * record its change and then re-test whether every row is checked, which it reports through the
 * all-selected callback. selectAll and unselectAll rewrite the state for every position and
 * redraw, while getSelectedItems and removeData read it back. removeData drops checked rows from
 * the end and, once nothing remains, fires the clear callback and installs the empty-data view.
 */
package com.valtelin.agronet.adapters

import android.util.SparseBooleanArray
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.core.util.forEach
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewMultiAdapter
import com.valtelin.agronet.lib.common.model.entity.MultiItemEntity
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper

/**
 * <p>@Description:
 * 列表适配器基类
 */
abstract class AbstractCollectionAdapter<T : MultiItemEntity> : BaseRecyclerViewMultiAdapter<T, BaseRecyclerViewHolder>() {
    private var onDataAllSelectedCallback: ((Boolean) -> Unit)? = null
    private var onDataClearCallback: (() -> Unit)? = null
    private var showRadioButton = false
    private val checkBoxViewId = R.id.cb_item_select
    /**
     * Keys are adapter positions; sized from the data present at construction, and a missing key
     * reads as false.
     */
    private val checkedArray = SparseBooleanArray(data.size)

    override fun convert(helper: BaseRecyclerViewHolder, item: T?) {
        helper.setOnCheckedChangeListener(checkBoxViewId, object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                // Uses the position at the moment of the click, not the one captured when the row
                // was bound.
                checkedArray.put(helper.adapterPosition, isChecked)
                checkIsAllSelected()
            }
        })
        helper.setVisibleOrGone(checkBoxViewId, showRadioButton)
        // Restores this row's recorded state; rows never recorded show unchecked.
        helper.setChecked(checkBoxViewId, checkedArray[helper.adapterPosition])
    }

    /**
     * Every position in the data is checked; positions not recorded count as unchecked.
     */
    private fun checkIsAllSelected() {
        repeat(data.size) {
            if (!checkedArray[it]) {
                onDataAllSelectedCallback?.invoke(false)
                return
            }
        }
        onDataAllSelectedCallback?.invoke(true)
    }

    fun hideCheckButton() {
        showRadioButton = false
        // unselectAll also redraws, which is what actually hides the boxes.
        unselectAll()
    }

    fun showCheckButton() {
        showRadioButton = true
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<T> = ArrayList<T>().apply {
        checkedArray.forEach { position, b ->
            if (b) getItem(position)?.let {
                add(it)
            }
        }
    }

    fun selectAll() {
        checkedArray.clear()
        repeat(data.size) {
            checkedArray.put(it, true)
        }
        notifyDataSetChanged()
    }

    fun unselectAll() {
        checkedArray.clear()
        repeat(data.size) {
            checkedArray.put(it, false)
        }
        notifyDataSetChanged()
    }

    fun removeData() {
        if (data.isEmpty()) return
        // Walks from the last index down so that removing a row cannot shift the indices still to
        // be visited. For example, with rows 1 and 3 of five checked, row 3 goes first and index 1
        // still names the same item.
        for (index in data.size - 1 downTo 0) if (checkedArray[index]) {
            checkedArray.delete(index)
            remove(index)
        }
        if (data.isEmpty()) {
            onDataClearCallback?.invoke()
            setEmptyView(StateViewHelper.getEmptyDataView())
        }
    }

    fun checked(position: Int) {
        // Toggling the box fires the listener set in convert, which updates checkedArray; if the
        // lookup does not yield a CheckBox, nothing happens.
        val view = getViewByPosition(position, R.id.cb_item_select)
        if (view is CheckBox) view.isChecked = !view.isChecked
    }

    fun setOnDataClearCallback(onDataClearCallback: (() -> Unit)?) {
        this.onDataClearCallback = onDataClearCallback
    }

    fun setOnDataAllSelectedCallback(onDataAllSelectedCallback: ((Boolean) -> Unit)?) {
        this.onDataAllSelectedCallback = onDataAllSelectedCallback
    }
}
