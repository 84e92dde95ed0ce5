@file:JvmName("DataTypeKt")

package com.valtelin.agronet.lib.common.model

/**
 * 农事新闻类型信息
 */
const val DATA_TYPE_NEWS = "1"
/**
 * 农事生产类型信息
 */
const val DATA_TYPE_PRODUCTION = "0"
/**
 * 视频类型信息
 */
const val DATA_TYPE_VIDEO = "2"
/**
 * 企业信息类型
 */
const val DATA_TYPE_ENTERPRISE = "3"
