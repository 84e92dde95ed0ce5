/*
 * Turns a paged response into view callbacks plus the page number the caller should keep. On
 * failure the page steps back, so the next loadMore asks for the same page again.
 */
package com.valtelin.agronet.lib.common.base.presenter

import com.valtelin.agronet.lib.common.model.ListEntity

object Paging {

    /**
     * 分页网络请求成功
     *
     * @return 需要更改的页码
     */
    fun <T> pagingSuccess(oldPage: Int,
                          data: ListEntity<T>?,
                          emptyDataCallback: (() -> Unit)? = null,
                          refreshSuccessCallback: ((List<T>) -> Unit)? = null,
                          loadMoreSuccessCallback: ((List<T>) -> Unit)? = null,
                          dataOverCallback: (() -> Unit)? = null,
                          refreshFailureCallback: (() -> Unit)? = null,
                          loadMoreFailureCallback: (() -> Unit)? = null): Int {
        /* 如果获取的数据都为空，则执行空数据的页面 */
        if (data == null) {
            emptyDataCallback?.invoke()
            // When there is no response at all, the page is kept unchanged and no failure callback
            // runs.
            return oldPage
        }
        val currentPage = data.pageNumber
        // For example, pageNumber 3 with totalPage 3 means there is no further page, and so does
        // totalPage 0.
        val dataOver = data.totalPage == 0 || currentPage == data.totalPage
        val totalRow = data.totalRow
        val list = data.info

        /* 列表为空时按请求失败处理 */
        if (list == null) {
            // A missing info list takes the failure path using the response's page number, so page
            // 2 falls back to 1.
            return pagingFailure(currentPage, refreshFailureCallback, loadMoreFailureCallback)
        } else {
            /* 提前进行空数据判断，如果空数据则不用执行下面语句 */
            if (totalRow == 0 || list.isEmpty()) {
                // An empty page calls the empty callback even when it is not page 1. The
                // response's page number is still returned.
                emptyDataCallback?.invoke()
            } else if (currentPage == 1) {
                // Page 1 goes to the refresh callback and later pages go to the load-more
                // callback; either one may be followed by the no-more callback.
                refreshSuccessCallback?.invoke(list)
                if (dataOver) {
                    dataOverCallback?.invoke()
                }
            } else {
                loadMoreSuccessCallback?.invoke(list)
                if (dataOver) {
                    dataOverCallback?.invoke()
                }
            }
        }
        return currentPage
    }

    /**
     * 分页网络请求失败
     *
     * @return 需要更改的页码
     */
    fun pagingFailure(page: Int,
                      refreshFailure: (() -> Unit)? = null,
                      loadMoreFailure: (() -> Unit)? = null): Int {
        if (page != 1) {
            loadMoreFailure?.invoke()
        } else {
            refreshFailure?.invoke()
        }
        return reducePage(page)
    }

    /**
     * 分页失败之后回退页码，最小为 1
     */
    private fun reducePage(page: Int): Int {
        // For example, page 1 stays 1 and page 4 becomes 3.
        return Math.max(page - 1, 1)
    }
}
