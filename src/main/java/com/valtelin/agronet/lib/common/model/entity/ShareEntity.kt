/*
 * Carries the title, URL, thumbnail and description used for sharing.
 */
package com.valtelin.agronet.lib.common.model.entity

data class ShareEntity(
    val shareTitle: String = "",
    val shareUrl: String = "",
    var shareThumb: Any? = null,
    val shareDescription: String? = ""
)
