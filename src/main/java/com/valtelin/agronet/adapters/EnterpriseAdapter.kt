/*
 * Enterprise list adapter that inherits the selectable check box and binds one layout with the
 * organization name, the first map image and the main products text.
 */
package com.valtelin.agronet.adapters

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.setHtmlText
import com.valtelin.agronet.lib.common.setImage

/**
 * <p>@Description:
 * 企业数据适配器
 */
class EnterpriseAdapter : AbstractCollectionAdapter<EnterpriseEntity>() {
    init {
        // Only type 0 is registered, so each entity needs item type 0 to get this layout.
        addItemType(0, R.layout.item_enterprise_list)
    }

    override fun convert(helper: BaseRecyclerViewHolder, item: EnterpriseEntity?) {
        // Runs first so the selection box is wired and restored even when the item is null.
        super.convert(helper, item)
        item?.let {
            helper.setHtmlText(R.id.tv_item_primary_title, it.organizationName)
            // Shows just the first map image; an empty list gets the default placeholder.
            if (it.mapImage.isNotEmpty()) helper.setImage(R.id.iv_enterprise_thumb, it.mapImage[0].imgPath, false, 10)
            else helper.setImageResource(R.id.iv_enterprise_thumb, R.drawable.img_default)
            helper.setText(R.id.tv_main_sale_products, mContext.getString(R.string.text_main_products, it.mainProducts))
        }
    }

}
