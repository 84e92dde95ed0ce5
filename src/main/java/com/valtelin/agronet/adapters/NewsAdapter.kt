/*
 * News list adapter on the selectable base that picks one of three layouts by item type: 0 a large
 * video row, 1 a single-image row and 2 a three-image row. Each variant binds its title and
 * images, then shares showOthers for the advertisement tag or up to three labels, the release date
 * and the read count.
 */
package com.valtelin.agronet.adapters

import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.setHtmlText
import com.valtelin.agronet.lib.common.setImage
import com.valtelin.agronet.lib.common.setVisibleOrGone

/**
 * <p>@Description:
 * 资讯数据适配器
 */
class NewsAdapter : AbstractCollectionAdapter<NewsEntity>() {
    init {
        addItemType(1, R.layout.item_news_single_image)
        addItemType(2, R.layout.item_news_multi_image)
        addItemType(0, R.layout.item_video_list_large)
    }

    override fun convert(helper: BaseRecyclerViewHolder, item: NewsEntity?) {
        super.convert(helper, item)
        // Check-box binding in the base has already run; only the content is skipped for a null
        // item.
        if (item == null) return
        // An unregistered view type binds no content.
        when (helper.itemViewType) {
            0 -> showVideoItem(helper, item)
            1 -> showSingleImageItem(helper, item)
            2 -> showMultiImageItem(helper, item)
        }
    }

    private fun showVideoItem(helper: BaseRecyclerViewHolder, item: NewsEntity) {
        helper.setHtmlText(R.id.tv_item_primary_title, item.title)
        if (item.images.isNotEmpty()) helper.setImage(R.id.iv_video_thumb, item.images[0].imgPath, false, 10)
        else helper.setImageResource(R.id.iv_video_thumb, R.drawable.img_default)
        showOthers(helper, item)
    }

    private fun showMultiImageItem(helper: BaseRecyclerViewHolder, item: NewsEntity) {
        helper.setHtmlText(R.id.tv_item_primary_title, item.title)
        // Needs at least three images; with one or two, all three slots show the placeholder
        // rather than a partial set.
        if (item.images.size >= 3) {
            helper.setImage(R.id.iv_item_multi1, item.images[0].imgPath, false, 10)
            helper.setImage(R.id.iv_item_multi2, item.images[1].imgPath, false, 10)
            helper.setImage(R.id.iv_item_multi3, item.images[2].imgPath, false, 10)
        } else {
            helper.setImageResource(R.id.iv_item_multi1, R.drawable.img_default)
            helper.setImageResource(R.id.iv_item_multi2, R.drawable.img_default)
            helper.setImageResource(R.id.iv_item_multi3, R.drawable.img_default)
        }
        showOthers(helper, item)
    }

    private fun showSingleImageItem(helper: BaseRecyclerViewHolder, item: NewsEntity) {
        val titleView = helper.getView<TextView>(R.id.tv_item_primary_title)
        helper.setHtmlText(R.id.tv_item_primary_title, item.title)
        // The secondary title shows only when the primary title is limited to one line or fewer,
        // so the layout's maxLines chooses the variant.
        helper.setVisibleOrGone(R.id.tv_item_secondary_title, titleView.maxLines <= 1)
        helper.setHtmlText(R.id.tv_item_secondary_title, item.subTitle)
        if (item.images.isNotEmpty()) helper.setImage(R.id.iv_item_single, item.images[0].imgPath, false, 10)
        else helper.setImageResource(R.id.iv_item_single, R.drawable.img_default)
        showOthers(helper, item)
    }

    private fun showOthers(helper: BaseRecyclerViewHolder, item: NewsEntity) {
        // The advertisement tag takes precedence, so an advertisement's labels are never shown.
        // Both start hidden so a recycled row does not keep a tag or labels from its last binding.
        helper.setVisibleOrGone(R.id.tv_advertisement_tag, false)
        helper.setVisibleOrGone(R.id.flex_label, false)
        if (item.isAdvertisement()) {
            helper.setVisibleOrGone(R.id.tv_advertisement_tag, true)
        } else if (item.lableList.isNotEmpty()) {
            // Keeps at most the first three labels; five labels yield the names at indices 0 to 2,
            // and blank names dropped below can leave fewer chips.
            val labels = (
                if (item.lableList.size > 3)
                    item.lableList.subList(0, 3)
                else item.lableList
                ).map { it.name }
            val labelContainer = helper.getView<FlexboxLayout>(R.id.flex_label)
            labelContainer.setVisibleOrGone(true)
            // Clears chips left in this recycled row from its previous binding.
            labelContainer.removeAllViews()
            labels.filter { it.isNotBlank() }.forEach {
                val label = createTextView(it, labelContainer)
                labelContainer.addView(label)
            }
        }
        helper.setText(R.id.tv_date, item.releaseDate)
        helper.setText(R.id.tv_read_num, item.readNum.toString())
    }

    private fun createTextView(word: String, flexLayout: FlexboxLayout): TextView {
        // Inflated with the flexbox as parent but not attached, so the layout's params fit the
        // flexbox before addView.
        val textView = LayoutInflater.from(mContext).inflate(R.layout.layout_news_label, flexLayout, false) as TextView
        textView.text = word
        return textView
    }
}
