/*
 * Fills a top-category grid cell with the first category image, or the default drawable, and the
 * category name. There is no null guard on item, so a null item gets the default image and a null
 * name passed to setText.
 */
package com.valtelin.agronet.adapters

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

class TopCategoryGridAdapter :
    BaseRecyclerViewAdapter<CategoryEntity, BaseRecyclerViewHolder>(R.layout.item_agriculture_category) {
    override fun convert(helper: BaseRecyclerViewHolder, item: CategoryEntity?) {
        val imgList = item?.images
        // A null item or an empty image list both fall back to the default drawable.
        if (imgList != null && imgList.isNotEmpty()) {
            helper.setImage(R.id.iv_category, imgList[0].imgPath, true)
        } else {
            helper.setImageResource(R.id.iv_category, R.drawable.img_default)
        }
        helper.setText(R.id.tv_name, item?.categoryName)
    }
}
