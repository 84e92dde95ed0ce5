/*
 * Grid adapter for landmark categories showing the first logo image and the name.
 */
package com.valtelin.agronet.adapters

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.setImage

/**
 * <p>@Description:
 * 地标分类数据适配器
 */
class LandmarkCategoryAdapter : BaseRecyclerViewAdapter<LandmarkEntity, BaseRecyclerViewHolder>(R.layout.item_landmark_category_grid) {
    override fun convert(helper: BaseRecyclerViewHolder, item: LandmarkEntity?) {
        val images = item?.logo
        // A null item, a null logo list and an empty one all fall back to the default image; a
        // null item also passes a null name.
        if (images == null || images.isEmpty()) helper.setImageResource(R.id.iv_landmark_category, R.drawable.img_default)
        else helper.setImage(R.id.iv_landmark_category, images[0].imgPath, false, 10)
        helper.setText(R.id.tv_name, item?.name)
    }
}
