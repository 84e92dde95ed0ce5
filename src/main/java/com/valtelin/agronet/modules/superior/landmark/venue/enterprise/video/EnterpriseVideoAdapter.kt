/*
 * Binds an enterprise into a video list row, showing its cover, organization name, creation date
 * and view count.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.setImage

/**
 * 企业视频适配器
 */
class EnterpriseVideoAdapter : BaseRecyclerViewAdapter<EnterpriseEntity,BaseRecyclerViewHolder>(R.layout.item_enterprise_video) {
    /**
     * Null items are skipped. The cover is the first map image with corner radius 10, or the
     * default drawable when mapImage is empty. The default also replaces any image left behind in
     * a reused row. createDate is shown exactly as received, without formatting.
     */
    override fun convert(helper: BaseRecyclerViewHolder, item: EnterpriseEntity?) {
        item?.let {
            if (item.mapImage.isNotEmpty()) {
                helper.setImage(R.id.iv_cover_thumb, item.mapImage[0].imgPath, radius = 10)
            }else{
                helper.setImageResource(R.id.iv_cover_thumb, R.drawable.img_default)
            }
            helper.setText(R.id.tv_video_title, item.organizationName)
            helper.setText(R.id.tv_info_time, item.createDate)
            helper.setText(R.id.tv_see_number, item.videoLook.toString())
        }
    }
}
