/*
 * Holds one comment's text, author details, date and count; the id defaults to -1.
 */
package com.valtelin.agronet.lib.common.model.entity

data class CommentEntity(val commentCount: Int = 0, val content: String = "", val createDate: String = "", val headImage: String = "", val id: Long = -1, val nickName: String = "")
