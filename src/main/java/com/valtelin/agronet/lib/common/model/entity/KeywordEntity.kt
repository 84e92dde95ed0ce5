package com.valtelin.agronet.lib.common.model.entity

/**
 * 关键字实体类
 */
data class KeywordEntity(val keyWord: String = "")
