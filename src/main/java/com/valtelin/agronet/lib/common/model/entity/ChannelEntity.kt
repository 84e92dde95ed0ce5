/*
 * Holds a channel's name and two ids, which default to -1.
 */
package com.valtelin.agronet.lib.common.model.entity

data class ChannelEntity(val articleChannelId: Long = -1, val groupId: Long = -1, val name: String = "")
