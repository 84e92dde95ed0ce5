/*
 * Shows each second-level category as its name above a nested three-column grid of its children.
 * On every bind the outer convert gives the nested RecyclerView a new layout manager and a new
 * ChildrenListAdapter. Spacing is added only when the nested view has no decorations yet. The
 * parent's itemType decides how every child cell looks: type 0 shows an image with the hot-name
 * label, and any other type shows only the normal-name label. A tap on a child cell is passed as
 * that child entity to the listener given to setOnItemClickListener.
 */
package com.valtelin.agronet.adapters

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.widgets.decoration.SpaceDecoration

class SecondCategoryAdapter :
    BaseRecyclerViewAdapter<CategoryEntity, BaseRecyclerViewHolder>(R.layout.item_superior_second_category) {
    private val spanCount: Int = 3

    override fun convert(helper: BaseRecyclerViewHolder, item: CategoryEntity?) {
        item?.let {
            helper.setText(R.id.tv_name, it.categoryName)
            val rvCategory = helper.getView<RecyclerView>(R.id.rv_category)
            // A recycled row gets its layout manager and adapter replaced here, but its item
            // decorations carry over, which is why the check below is needed.
            rvCategory.layoutManager =
                GridLayoutManager(mContext, spanCount)
            val categoryAdapter = ChildrenListAdapter(it.itemType, it.childrenList)
            // The lambda captures this parent's childrenList, which is the same list passed to the
            // inner adapter, so the inner position indexes the tapped child. The listener is read
            // at tap time, so a null listener ignores the tap.
            categoryAdapter.setOnItemClickListener { _, _, position ->
                onGridItemClickListener?.invoke(
                    it.childrenList[position]
                )
            }

            rvCategory.adapter = categoryAdapter

            // 只在首次绑定时添加间距装饰，避免重复叠加
            if (rvCategory.itemDecorationCount == 0) {
                rvCategory.addItemDecoration(
                    SpaceDecoration(
                        mContext.resources.getDimensionPixelSize(
                            R.dimen.dp_10
                        )
                    )
                )
            }
        }
    }


    /**
     * This stays null until setOnItemClickListener is called, and passing null clears it.
     */
    private var onGridItemClickListener: ((CategoryEntity) -> Unit)? = null

    fun setOnItemClickListener(listener: ((CategoryEntity) -> Unit)?) {
        onGridItemClickListener = listener
    }

    private inner class ChildrenListAdapter(
        private val itemType: Int,
        data: List<CategoryEntity>
    ) :
        BaseRecyclerViewAdapter<CategoryEntity, BaseRecyclerViewHolder>(
            R.layout.item_superior_second_category_grid,
            data
        ) {
        override fun convert(helper: BaseRecyclerViewHolder, item: CategoryEntity?) {
            // Type 0 fills the image and hot name, and any other type fills only the normal name.
            if (itemType == 0) {
                val imgList = item?.images
                // A null item or an empty image list both fall back to the default drawable.
                if (imgList != null && imgList.isNotEmpty()) {
                    helper.setImage(R.id.iv_category_hot, imgList[0].imgPath, true)
                } else {
                    helper.setImageResource(R.id.iv_category_hot, R.drawable.img_default)
                }

                helper.setText(R.id.tv_name_hot, item?.categoryName)

            } else {
                helper.setText(R.id.tv_name_normal, item?.categoryName)
            }

            // All three visibilities are set on every bind, so a recycled cell that changes type
            // hides the views of the other layout.
            helper.apply {
                setVisibleOrGone(R.id.iv_category_hot, itemType == 0)
                setVisibleOrGone(R.id.tv_name_hot, itemType == 0)
                setVisibleOrGone(R.id.tv_name_normal, itemType != 0)
            }
        }

    }
}
