/*
 * Holds one product listing for a multi-type list, turning integer flags into booleans and
 * building a ShareEntity from its name, link, first image and organization name.
 */
package com.valtelin.agronet.lib.common.model.entity

open class ProductionEntity(
    val images: List<ImageEntity> = arrayListOf(),
    private val isAdvert: Int = -1,
    private val isBoutique: Int = -1,
    val name: String = "",
    val organizationName: String = "",
    val priceStr: String = "",
    val proHref: String? = "",
    val productId: Long = 0,
    val readNum: Int = 0
) : MultiItemEntity {

    companion object {
        private const val POSITIVE = 1
        const val SHOW_TYPE_DATA = 0
    }

    /**
     * A flag counts as set only when it equals 1; the default -1 and any other value read as
     * false.
     */
    fun isAdvertisement(): Boolean {
        return isAdvert == POSITIVE
    }

    fun isBoutique(): Boolean {
        return isBoutique == POSITIVE
    }

    fun createShare(): ShareEntity {
        return ShareEntity(
            name,
            proHref ?: "",
            if (images.isNotEmpty()) images[0].imgPath else "",
            organizationName
        )
    }

    override fun getItemType(): Int {
        return SHOW_TYPE_DATA
    }

}
