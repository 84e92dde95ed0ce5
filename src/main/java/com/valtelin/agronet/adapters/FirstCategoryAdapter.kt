/*
 * First-level category list that highlights one row at a time by marking its name and divider
 * views as selected. Clicking a different row moves the highlight, redraws all rows and then
 * forwards the click; clicking the row already highlighted does nothing.
 */
package com.valtelin.agronet.adapters

import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

/**
 * <p>@Description:
 * 一级栏目数据适配器
 */
class FirstCategoryAdapter : BaseRecyclerViewAdapter<CategoryEntity, BaseRecyclerViewHolder>(R.layout.item_superior_first_category) {
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    private var lastSelectedPosition = 0

    override fun convert(helper: BaseRecyclerViewHolder, item: CategoryEntity?) {
        helper.setText(R.id.tv_name, item?.categoryName)
        val isSelected = helper.adapterPosition == lastSelectedPosition
        helper.getView<View>(R.id.tv_name).isSelected = isSelected
        helper.getView<View>(R.id.view_divider).isSelected = isSelected
    }

    override fun setOnItemClick(view: View?, position: Int) {
        if (position != lastSelectedPosition) {
            lastSelectedPosition = position
            notifyDataSetChanged()
            super.setOnItemClick(view, position)
        }
    }
}
