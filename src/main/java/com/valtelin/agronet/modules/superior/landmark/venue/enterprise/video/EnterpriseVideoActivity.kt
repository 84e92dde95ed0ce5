/*
 * Enterprise variant of the shared video detail screen. It supplies the row adapter, a presenter
 * bound to the current dataId, and the rules for pulling a thumbnail and an id out of an
 * EnterpriseEntity. Everything else is left to AbstractVideoDetailActivity.
 */
package com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video

import android.content.Context

import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.absvideodetail.AbstractVideoDetailActivity

/**
 * 企业视频信息
 */
class EnterpriseVideoActivity: AbstractVideoDetailActivity<EnterpriseEntity>(), EnterpriseVideoContract.View {

    companion object {
        /**
         * Launches this activity through the base start method. The enterprise id is passed as the
         * data id, together with the thumbnail URL, which may be null.
         */
        fun start(context: Context, enterpriseId: Long, thumbUrl: String?) {
            AbstractVideoDetailActivity.start(context, EnterpriseVideoActivity::class.java, enterpriseId, thumbUrl)
        }
    }
    override fun createAdapter(): BaseRecyclerViewAdapter<EnterpriseEntity, BaseRecyclerViewHolder> = EnterpriseVideoAdapter()

    override fun getPresenter(): EnterpriseVideoContract.Presenter = EnterpriseVideoPresenter(this, dataId)

    /**
     * Returns the first map image's path, or null when the enterprise has no map images.
     */
    override fun refreshThumb(item: EnterpriseEntity): Any? = item.run {
        if (mapImage.isNotEmpty()) mapImage[0].imgPath
        else null
    }

    /**
     * An enterprise's data id is its organizationId.
     */
    override fun refreshDataId(item: EnterpriseEntity): Long = item.organizationId


}
