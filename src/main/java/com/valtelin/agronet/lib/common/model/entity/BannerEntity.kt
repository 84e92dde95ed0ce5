/*
 * Holds a banner's image list, link and title, each defaulting to empty.
 */
package com.valtelin.agronet.lib.common.model.entity

data class BannerEntity(val images: List<ImageEntity> = ArrayList(), val linkUrl: String = "", val title: String = "")
