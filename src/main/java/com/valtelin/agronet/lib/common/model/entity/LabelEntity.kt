/*
 * Holds a label id, which defaults to -1, and its name.
 */
package com.valtelin.agronet.lib.common.model.entity

data class LabelEntity(
    val lableId: Long = -1L,
    val name: String = "") {
}
