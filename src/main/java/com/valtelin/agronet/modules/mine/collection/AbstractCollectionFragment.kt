/*
 * Provides the shared behaviour of collection lists shown inside CollectionActivity. Edit mode
 * shows the bottom bar with select-all and delete, and turns on per-row check buttons in the
 * adapter. A row click then either passes the position to the adapter's checked or opens the
 * item's detail. The delete button shows a reusable confirmation dialog that calls the subclass's
 * deleteSelectedItems. deleteSuccess tells the adapter to drop the affected rows. Every adapter
 * operation runs only when the adapter is an AbstractCollectionAdapter; otherwise it does nothing.
 * The list is reloaded on every resume.
 */
package com.valtelin.agronet.modules.mine.collection

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.valtelin.agronet.R
import com.valtelin.agronet.adapters.AbstractCollectionAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.contract.BaseListContract
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment
import com.valtelin.agronet.lib.common.dialog.CommonDialog
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.MultiItemEntity
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.widgets.stateview.StateViewHelper

abstract class AbstractCollectionFragment<T : MultiItemEntity, P : BaseListContract.Presenter>
    : BaseListFragment<T, P>(), ILoginInterceptor, BaseListContract.View<T>,
    View.OnClickListener {
    /**
     * The setter touches views, so it must not be set before the view is created. It runs its side
     * effects even when the new value equals the old one. Leaving edit mode also unchecks
     * select-all, so the box is clear the next time edit mode opens.
     */
    var isEdit: Boolean = false
        set(value) {
            field = value
            requireView().findViewById<LinearLayout>(R.id.ll_collection_bottom).setVisibleOrGone(value)
            if (!value) {
                requireView().findViewById<CheckBox>(R.id.cb_select_all).isChecked = false
                hideCheckButton()
            } else {
                showCheckButton()
            }
        }

    override fun withToolbar(): Boolean {
        return false
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            // When the adapter reports that its data is cleared, the host is cast to
            // CollectionActivity for changeEditStatus. Hosting this fragment in any other activity
            // would throw here. The second callback keeps the select-all box in step with the
            // adapter's selection.
            adapter.setOnDataClearCallback { (hostActivity as CollectionActivity).changeEditStatus() }
            adapter.setOnDataAllSelectedCallback { selectAll ->
                requireView().findViewById<CheckBox>(R.id.cb_select_all).isChecked = selectAll
            }
        }
    }

    /**
     * Only the select-all checkbox and the delete button go through onClick. Row clicks arrive
     * through onItemClick instead.
     */
    override fun getClickViews(): ClickViewEntity {
        return ClickViewEntity(this,
            requireView().findViewById(R.id.cb_select_all), requireView().findViewById(R.id.btn_delete))
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume means changes made on a detail screen show up after returning.
        refreshData()
    }

    abstract fun search(keyword: String)
    abstract fun showDetail(item: T)

    override fun getLayoutId() = R.layout.fragment_collection_list

    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<CheckBox>(R.id.cb_select_all) -> {
                // A CheckBox flips its checked state before the click listener runs. So isChecked
                // already holds the new state: true selects all, false clears the selection.
                if (requireView().findViewById<CheckBox>(R.id.cb_select_all).isChecked) {
                    selectAll()
                } else {
                    unselectAll()
                }
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_delete) -> {
                showDeleteDialog()
            }
        }
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>,
                             view: View, position: Int) {
        super.onItemClick(adapter, view, position)

        if (isEdit) {
            chooseItem(position)
        } else {
            // getItem can return null for a position it has no item for. In that case no detail is
            // shown.
            adapter.getItem(position)?.let { showDetail(it) }
        }
    }

    /**
     * The dialog is created on first use and reused afterwards. Its confirm button always calls
     * deleteSelectedItems on this fragment.
     */
    private var deleteDialog: CommonDialog? = null

    private fun showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = CommonDialog(hostActivity).apply {
                setContent("确定要删除这些收藏吗").setEnsureButton { deleteSelectedItems() }
            }
        }
        deleteDialog!!.show()
    }

    abstract fun deleteSelectedItems()

    protected fun selectAll() {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.selectAll()
        }
    }

    protected fun unselectAll() {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.unselectAll()
        }
    }

    protected fun showCheckButton() {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.showCheckButton()
        }
    }

    protected fun hideCheckButton() {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.hideCheckButton()
        }
    }

    /**
     * The confirm path only asks the subclass to delete. The adapter's rows change only when this
     * method is called.
     */
    fun deleteSuccess() {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.removeData()
        }
    }

    protected fun chooseItem(position: Int) {
        val adapter = this.adapter
        if (adapter is AbstractCollectionAdapter<*>) {
            adapter.checked(position)
        }
    }

    @StateViewHelper.EmptyType
    override fun getEmptyDataType(): Int {
        return 16
    }
}
