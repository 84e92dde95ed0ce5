package com.valtelin.agronet.lib.common.model

/**
 * Description: 数据类型标注，取值为[DATA_TYPE_NEWS]、[DATA_TYPE_PRODUCTION]、[DATA_TYPE_VIDEO]或[DATA_TYPE_ENTERPRISE]
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DataType
