/*
 * Holds a specification's content, price text, identifier and storage count.
 */
package com.valtelin.agronet.lib.common.model.entity

data class SpecificationsEntity(
    val content: String = "",
    val price: String = "",
    val specificationId: Long = -1L,
    val storage: Int = 0
)
