/*
 * Binds comment entities to rows showing avatar, nickname, creation date and content.
 */
package com.valtelin.agronet.adapters

import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.CommentEntity
import com.valtelin.agronet.lib.common.setImage

/**
 * <p>@Description:
 * 评论数据适配器
 */
class CommentAdapter : BaseRecyclerViewAdapter<CommentEntity, BaseRecyclerViewHolder>(R.layout.item_comment_list) {
    override fun convert(helper: BaseRecyclerViewHolder, item: CommentEntity?) {
        // A null item sets nothing, leaving the recycled row's old content.
        item?.let {
            // A blank or whitespace-only avatar path falls back to the bundled default avatar, so
            // every bound row sets an image.
            if (it.headImage.isNotBlank()) helper.setImage(R.id.iv_avatar, it.headImage, true)
            else helper.setImage(R.id.iv_avatar, R.drawable.ic_mine_avatar, true)
            helper.setText(R.id.tv_name, it.nickName)
            helper.setText(R.id.tv_nice_date, it.createDate)
            helper.setText(R.id.tv_comment, it.content)
        }
    }
}
