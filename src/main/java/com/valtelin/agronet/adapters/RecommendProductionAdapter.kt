/*
 * Binds each ProductionEntity into a staggered-grid cell: it sizes the thumbnail by list position,
 * loads the first image or a default, toggles the boutique and advertisement tags, and fills name,
 * price, read count and organization name. The thumbnail height is set before the null check, so
 * every bound cell gets a height from the six-step cycle even when the item is null. A numeric
 * price gets a smaller first character through a span, while any other price text is shown
 * unchanged.
 */
package com.valtelin.agronet.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.ImageView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.isNumber
import com.valtelin.agronet.lib.common.setHtmlText
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.setSpannableString
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity

class RecommendProductionAdapter :
    BaseRecyclerViewAdapter<ProductionEntity, BaseRecyclerViewHolder>(R.layout.item_production_staggered_grid) {
    override fun convert(helper: BaseRecyclerViewHolder, item: ProductionEntity?) {
        // The position modulo 6 repeats the same six heights down the grid. For example, position
        // 7 gives 1 and dp_192, and positions 0 and 6 give dp_116. Kotlin's % keeps the sign, so a
        // negative position also falls to the else branch.
        val dimensionRes = when (helper.adapterPosition % 6) {
            1 -> R.dimen.dp_192
            2 -> R.dimen.dp_158
            3 -> R.dimen.dp_127
            4 -> R.dimen.dp_166
            5 -> R.dimen.dp_170
            else -> R.dimen.dp_116
        }

        (helper.getView<ImageView>(R.id.iv_production_thumb).layoutParams).height =
            mContext.resources.getDimensionPixelSize(dimensionRes)

        // For a null item only the height above is applied, and no content is rebound.
        item?.let {
            // Only the first image is shown, and an empty list falls back to the default drawable.
            if (it.images.isNotEmpty()) {
                helper.setImage(R.id.iv_production_thumb, it.images[0].imgPath)
            } else {
                helper.setImageResource(R.id.iv_production_thumb, R.drawable.img_default)
            }

            helper.setVisibleOrGone(R.id.tv_boutique_tag, it.isBoutique())

            helper.setHtmlText(R.id.tv_production_name, it.name)

            /**如果是广告*/
            helper.setVisibleOrGone(R.id.tv_advertisement_tag, it.isAdvertisement())

            // 判断是否是数字
            if (it.priceStr.isNumber()) {
                // The span covers index 0 to 1, so only the first character of the formatted
                // string is resized to the sp_12 pixel size.
                val priceStr = mContext.getString(R.string.production_price, it.priceStr)
                val spannableString = SpannableString(priceStr)
                spannableString.setSpan(
                    AbsoluteSizeSpan(
                        mContext.resources.getDimensionPixelSize(R.dimen.sp_12)
                    ), 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                helper.setSpannableString(R.id.tv_production_price, spannableString)
            } else {
                // Non-numeric price text is set plain, without the size span.
                helper.setText(R.id.tv_production_price, it.priceStr)
            }

            // The read count is shown through the read_people_num format string, not as a bare
            // number.
            helper.setText(
                R.id.tv_production_read_num, mContext.getString(
                    R.string.read_people_num, it.readNum
                )
            )

            helper.setText(R.id.tv_enterprise_name, it.organizationName)
        }
    }
}
