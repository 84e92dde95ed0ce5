/*
 * Binds one recommended product into a list row. The row shows a rounded thumbnail, the product's
 * name, its intro, a formatted date and its read count.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity
import com.valtelin.agronet.lib.common.setImage

/**
 * 推荐种植产品
 */
class EnterpriseRecommendProductionAdapter : BaseRecyclerViewAdapter<ProductionDetailEntity, BaseRecyclerViewHolder>(R.layout.item_enterprise_recommend_production) {

    /**
     * Null items leave the row untouched. Only the first image is shown, with corner radius 10. A
     * product with no images gets the default drawable instead, so a recycled row never keeps a
     * previous product's picture.
     */
    override fun convert(helper: BaseRecyclerViewHolder, item: ProductionDetailEntity?) {
        item?.let {
            if (item.images.isNotEmpty()) {
                helper.setImage(R.id.iv_production_thumb, item.images[0].imgPath, radius = 10)
            }else{
                helper.setImageResource(R.id.iv_production_thumb, R.drawable.img_default)
            }
            helper.setText(R.id.tv_production_name, item.name)
            helper.setText(R.id.tv_production_detail, item.intro)
            helper.setText(R.id.tv_info_time, item.transformDate())
            helper.setText(R.id.tv_see_number, item.readNum.toString())
        }
    }
}
