/*
 * Holds one news item and picks the list row layout that shows it. getItemType checks showType
 * first, then imageShowType, and returns one of the three ITEM_SHOW_TYPE values. The other helpers
 * derive an advert flag, display keywords from subHead and a thumbnail URL from images.
 */
package com.valtelin.agronet.lib.common.model.entity

data class NewsEntity(
    val groupId: Long = -1,
    val images: MutableList<ImageEntity> = mutableListOf(),
    val imageShowType: Int = IMAGE_SHOW_TYPE_SINGLE,
    private val isAdvert: Int = -1,
    val lableList: MutableList<LabelEntity> = mutableListOf(),
    val newsId: Long = -1,
    val newsHref: String = "",
    val readNum: Int = 0,
    val releaseDate: String = "",
    /**
     * 展示类型: 0:图文 1:视频
     */
    val showType: Int = 0,
    val source: String = "",
    val subHead: String = "",
    val subTitle: String = "",

    val title: String = "",
    val videoHref: String = "",
    val videoLink: String = ""
) : MultiItemEntity {
    companion object {
        /**
         * 新闻展示的类型
         */
        const val SHOW_TYPE_NEWS = 0
        const val SHOW_TYPE_VIDEO = 1

        /**
         * 新闻中的图片,单张还是多张
         */
        const val IMAGE_SHOW_TYPE_SINGLE = 0
        const val IMAGE_SHOW_TYPE_MULTI = 1

        /**
         * 新闻列表adapter中展示的item类型
         */
        const val ITEM_SHOW_TYPE_VIDEO = 0
        const val ITEM_SHOW_TYPE_IMAGE_SINGLE = ITEM_SHOW_TYPE_VIDEO + 1
        const val ITEM_SHOW_TYPE_IMAGE_MULTI = ITEM_SHOW_TYPE_IMAGE_SINGLE + 1

        private const val SPLIT = ","
    }

    /**
     * 判断是否是广告
     */
    fun isAdvertisement(): Boolean {
        // Only 1 counts as an advert, so the default -1 and any other value give false.
        return this.isAdvert == 1
    }

    /**
     * 返回关键字
     */
    fun getKeywords(): String {
        if (this.subHead.contains(SPLIT)) {
            val sBuilder = StringBuilder()
            this.subHead.split(SPLIT).forEach {
                // For subHead "a,b" the result is "a  b  ": each piece, the last one too, gets two
                // trailing spaces. Without a comma, subHead is returned unchanged.
                sBuilder.append(it).append(" ").append(" ")
            }
            return sBuilder.toString()
        }

        return this.subHead
    }

    /**
     * 根据不同的条件和类型返回不同的类型
     */
    override fun getItemType(): Int {
        // This is checked before imageShowType, so a video item always gets the video row.
        if (this.showType == SHOW_TYPE_VIDEO) {
            return ITEM_SHOW_TYPE_VIDEO
        }
        when (this.imageShowType) {
            IMAGE_SHOW_TYPE_SINGLE -> return ITEM_SHOW_TYPE_IMAGE_SINGLE
            IMAGE_SHOW_TYPE_MULTI -> return ITEM_SHOW_TYPE_IMAGE_MULTI
        }

        // An unknown imageShowType also falls back to the video row.
        return ITEM_SHOW_TYPE_VIDEO
    }

    /**
     * 获取需要加载的图片url
     */
    fun getThumbUrl(): String = if (this.images.isNotEmpty()) {
        // Only the first image is used, and an empty list gives "".
        this.images[0].imgPath
    } else {
        ""
    }
}
