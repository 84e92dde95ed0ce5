/*
 * Generic server reply with a code, a message, items and optional paging fields.
 */
package com.valtelin.agronet.lib.common.model

/**
 * Description: 与服务器交互的Json Entity
 */
data class HttpResponse<Entity>(var code: Int, var message: String = "", var info: List<Entity> = mutableListOf(), var pageNumber: Int? = null, var pageSize: Int? = null, var totalPage: Int? = null, var totalRow: Int? = null) {
    /**
     * True only when totalPage and totalRow are both non-null.
     */
    fun isPagingResponse() = totalPage != null && totalRow != null
}
