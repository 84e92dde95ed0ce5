/*
 * Product list adapter on the selectable base with one layout, binding name, first image, price,
 * read count and organization name. A price that isNumber accepts is formatted through a string
 * resource and its first character is drawn at the sp_12 size; any other price text is shown
 * unchanged.
 */
package com.valtelin.agronet.adapters

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.isNumber
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.setHtmlText
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.setSpannableString

/**
 * <p>@Description:
 * 产品数据适配器
 */
class ProductionAdapter : AbstractCollectionAdapter<ProductionEntity>() {
    init {
        addItemType(0, R.layout.item_production_list)
    }

    override fun convert(helper: BaseRecyclerViewHolder, item: ProductionEntity?) {
        super.convert(helper, item)
        item?.let {
            helper.setHtmlText(R.id.tv_item_primary_title, it.name)
            if (it.images.isNotEmpty()) helper.setImage(R.id.iv_production_thumb, it.images[0].imgPath, false, 10)
            else helper.setImageResource(R.id.iv_production_thumb, R.drawable.img_default)
            // Only text accepted by isNumber is formatted; anything else goes straight to the
            // view.
            if (it.priceStr.isNumber()) {
                val priceStr = mContext.getString(R.string.production_price, it.priceStr)
                val spannableString = SpannableString(priceStr)
                // Resolves the sp dimension to pixels, the unit AbsoluteSizeSpan uses by default.
                val spSize = mContext.resources.getDimensionPixelSize(R.dimen.sp_12)
                // Covers index 0 only, so whatever character the resource places first is drawn
                // smaller than the rest.
                spannableString.setSpan(AbsoluteSizeSpan(spSize), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                helper.setSpannableString(R.id.tv_production_price, spannableString)
            } else helper.setText(R.id.tv_production_price, it.priceStr)
            helper.setText(R.id.tv_read_num, mContext.getString(R.string.read_people_num, it.readNum))
            helper.setText(R.id.tv_enterprise_name, it.organizationName)
        }
    }
}
