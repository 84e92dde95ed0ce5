/*
 * Callback base with separate hooks for one item, a page and a list of T. Each hook body is empty.
 */
package com.valtelin.agronet.lib.common.base.model

/**
 * 根据具体传入的类型进行不同的回调处理
 */
abstract class ModelCallback<in T> {

    @Suppress("UNUSED")
    fun onSuccessSingleData(data: T) {
        // 单个为数据的时候会被调用
    }

    @Suppress("UNUSED")
    fun onSuccessPagingData() {
        // 分页数据的时候会被调用

    }

    @Suppress("UNUSED")
    fun onSuccessListData(data: List<T>) {
        // 列表数据的时候会被调用
    }
}
