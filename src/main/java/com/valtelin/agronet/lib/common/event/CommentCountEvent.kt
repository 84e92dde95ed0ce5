package com.valtelin.agronet.lib.common.event

/**
 * 功能描述：评论数量事件
 */
data class CommentCountEvent(val count:Int = 0)
