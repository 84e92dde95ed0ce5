/*
 * Binds a NewsEntity into a small video row. It sets an HTML title, the release date, the read
 * count and a thumbnail taken from the first image with radius 10, or a default drawable when
 * there are no images. A null item leaves the row's views untouched.
 */
package com.valtelin.agronet.adapters

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setHtmlText
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity

class SmallVideoAdapter :
    BaseRecyclerViewAdapter<NewsEntity, BaseRecyclerViewHolder>(R.layout.item_video_list_small) {
    override fun convert(helper: BaseRecyclerViewHolder, item: NewsEntity?) {
        item?.let {
            helper.setHtmlText(R.id.tv_item_primary_title, it.title)
            helper.setText(R.id.tv_item_date, it.releaseDate)
            // readNum is shown as bare digits through toString, with no format string.
            helper.setText(R.id.tv_item_read_num, it.readNum.toString())
            val imgList = it.images
            if (imgList.isNotEmpty()) {
                helper.setImage(R.id.iv_item_thumb, imgList[0].imgPath, radius = 10)
            } else {
                helper.setImageResource(R.id.iv_item_thumb, R.drawable.img_default)
            }
        }
    }
}
