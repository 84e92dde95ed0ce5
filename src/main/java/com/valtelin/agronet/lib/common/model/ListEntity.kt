/*
 * Holds one page of items with its paging counters, and builds it from a server reply.
 */
package com.valtelin.agronet.lib.common.model

/**
 * Description: 分页信息
 */
data class ListEntity<Entity>(var pageNumber: Int = 1,// 当前页
                              var pageSize: Int = 20,// 每页大小
                              var totalPage: Int = 0,// 总页数
                              var totalRow: Int = 0,// 总元素大小
                              var info: List<Entity>? = null// 内容
) {
    companion object {
        fun <T> transform2ListEntity(response: HttpResponse<T>?): ListEntity<T>?
                = if (response?.totalPage != null && response.totalRow != null)
            /**
             * Null unless totalPage and totalRow are set; a missing pageNumber or pageSize falls
             * back to 1 or 20, and info is kept as given.
             */
            ListEntity(response.pageNumber ?: 1, response.pageSize ?: 20, response.totalPage ?: 0, response.totalRow
                    ?: 0, response.info) else null
    }
}
