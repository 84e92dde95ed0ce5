/*
 * Bottom dialog that lists provinces from the local database as a three-column grid of radio
 * buttons and reports the one chosen. Each cell shows the name with a known suffix trimmed, is
 * aligned by its column, and is checked when its position equals lastSelectPosition. Tapping a
 * different cell updates that position, redraws the grid, passes the trimmed name and id to the
 * listener set through setOnSelectListener, then closes the dialog.
 */
package com.valtelin.agronet.modules.superior.supplier.area

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.dialog.BaseBottomDialog
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.queryProvince
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.widgets.decoration.SpaceDecoration

class SupplierAreaFragment : BaseBottomDialog() {

    /**
     * Starts at 0, so the first province shows as checked before any tap, and tapping it does
     * nothing.
     */
    private var lastSelectPosition = 0

    private var onSelectListener: ((String, Long) -> Unit)? = null

    override fun getLayoutRes() = R.layout.recycler_view

    override fun initView() {
        super.initView()
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.run {
            val padding = context.resources.getDimensionPixelSize(R.dimen.dp_20)
            setPadding(padding, padding, padding, padding)
            layoutManager = GridLayoutManager(context, SPAN_COUNT)
            adapter = SupplierAreaAdapter(DatabaseManager.instance.queryProvince())
            addItemDecoration(SpaceDecoration(context.resources.getDimensionPixelSize(R.dimen.dp_15)))
        }
    }

    fun setOnSelectListener(onSelectListener: ((String, Long) -> Unit)?) {
        this.onSelectListener = onSelectListener
    }

    inner class SupplierAreaAdapter(areaList: List<AreaEntity>) :
        BaseRecyclerViewAdapter<AreaEntity, BaseRecyclerViewHolder>(R.layout.item_supplier_area, areaList) {

        override fun convert(helper: BaseRecyclerViewHolder, item: AreaEntity?) {
            item?.run {
                val radioButton = helper.getView<RadioButton>(R.id.rb_area_name)
                val areaName = name.substring()

                radioButton.text = areaName.substring()
                // Example: position 0 gives 1 % 3 = 1 and START, position 1 gives 2 and
                // CENTER_HORIZONTAL, and position 5 gives 6 % 3 = 0 and END.
                val layoutParams = radioButton.layoutParams as FrameLayout.LayoutParams
                // Align items to the left, center or right according to their grid column
                layoutParams.gravity = when (((helper.adapterPosition + 1) % SPAN_COUNT)) {
                    0 -> {
                        Gravity.END
                    }

                    1 -> {
                        Gravity.START
                    }

                    else -> {
                        Gravity.CENTER_HORIZONTAL
                    }
                }

                // The position is captured at bind time, and the click handler uses this copy
                // instead of reading adapterPosition again.
                var currentSelectPosition = helper.adapterPosition
                radioButton.isChecked = currentSelectPosition == lastSelectPosition
                radioButton.setOnClickListener {
                    clickItem(currentSelectPosition, areaName, id)
                }
            }
        }

        fun clickItem(position: Int, areaName:String,id: Long) {
            // Tapping the cell that is already selected returns early, which leaves the dialog
            // open and does not call the listener.
            when (lastSelectPosition) {
                position -> {
                    return
                }

                else -> {
                    lastSelectPosition = position
                    // Redraws every cell so the previous choice unchecks, because binding
                    // recomputes isChecked from lastSelectPosition.
                    notifyDataSetChanged()
                    onSelectListener?.invoke(areaName, id)
                    // The dialog closes only after the listener has received the name and id.
                    this@SupplierAreaFragment.dismiss()
                }
            }
        }

        // Strips a trailing administrative-division suffix from the area name
        private fun String.substring(): String {
            // Suffixes are tried in order and the first match wins. The longer autonomous-region
            // forms come before the bare 自治区, so their full suffix is removed instead of only its
            // last part.
            arrayOf("市", "省", "壮族自治区", "维吾尔自治区", "回族自治区", "自治区", "特别行政区").forEach {
                if (endsWith(it)) {
                    return substring(0, indexOf(it))
                }
            }

            return this
        }
    }

    companion object {
        private const val SPAN_COUNT = 3
    }
}
