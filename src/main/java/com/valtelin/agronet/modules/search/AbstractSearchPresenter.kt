/*
 * Drives a search screen for one data type. On start it loads the hot and history keywords. search
 * shortens, saves and stores the keyword, then refreshes the paged list. Paging passes the stored
 * keyword to the subclass's doSearch, and both success and failure reveal the result panel before
 * the base list logic runs. Keyword load failures are dropped without any message.
 */
package com.valtelin.agronet.modules.search

import com.valtelin.agronet.lib.common.base.presenter.BaseListPresenter
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.ListEntity
import com.valtelin.agronet.lib.common.model.entity.KeywordEntity
import com.valtelin.agronet.lib.common.toast

abstract class AbstractSearchPresenter<T>(view: SearchContract.View<T>, @DataType private val searchType: String) :
    BaseListPresenter<T, SearchContract.View<T>, SearchContract.Model>(view, SearchModel()), SearchContract.Presenter {

    companion object {
        /**
         * Longest keyword kept, and longer input is cut. For example, a 14-character word is
         * stored as its first 10 characters.
         */
        private const val MAX_LENGTH = 10
    }

    /**
     * Stays empty until the first valid search, and refresh relies on this to skip loading.
     */
    private var keyword: String = ""

    override fun onStart() {
        getHotWords()
        getHistoryWords()
    }

    private fun getHotWords() {
        model?.getHotWords(searchType, object : ApiService.ResponseListener<KeywordEntity>() {
            override fun onMultiDataSuccess(data: List<KeywordEntity>) {
                view?.let { view ->
                    view.showHotWords(data.map { it.keyWord })
                }
            }

            override fun onFailure(msg: String?) {
                // ignored
            }
        })
    }

    private fun getHistoryWords() {
        model?.getHistoryWords(searchType, object : ApiService.ResponseListener<String>() {
            override fun onMultiDataSuccess(data: List<String>) {
                view?.let { view ->
                    view.showHistoryWords(data)
                }
            }

            override fun onFailure(msg: String?) {
                // ignored
            }
        })
    }

    override fun search(word: String?) {
        // Null, empty or whitespace-only input shows a prompt toast and leaves the keyword
        // unchanged.
        if (word.isNullOrBlank()) {
            toast("请输入搜索内容")
            return
        }

        keyword = if (word.length <= MAX_LENGTH) word else word.substring(0, MAX_LENGTH)
        model?.saveHistoryWord(searchType, keyword)

        // History is reloaded after the save call so the new word can appear in the history row.
        getHistoryWords()
        refresh()
    }

    override fun refresh() {
        // A pull-to-refresh before any search only stops the spinner, because there is no keyword
        // to query.
        if (keyword.isBlank()) {
            view?.hideRefreshing()
            return
        }

        super.refresh()
    }

    override fun paging(page: Int) {
        doSearch(keyword, page, object : ApiService.ResponseListener<T>() {
            override fun onPagingDataSuccess(data: ListEntity<T>?) {
                pagingSuccess(data)
            }

            override fun onFailure(msg: String?) {
                pagingFailure()
            }
        })
    }

    override fun pagingSuccess(data: ListEntity<T>?) {
        view?.showRecyclerView()
        super.pagingSuccess(data)
    }

    override fun pagingFailure() {
        view?.showRecyclerView()
        super.pagingFailure()
    }

    abstract fun doSearch(keyword: String, page: Int, listener: ApiService.ResponseListener<T>)
}
