/*
 * Supplies data for the search screens. Hot words and result pages come from ApiService requests,
 * each registered through addDisposable. History words live in Profile as one comma-joined string
 * per search type. saveHistoryWord reads the current list through the private getHistoryWords,
 * puts the new word in front and writes the string back. The public getHistoryWords hands that
 * same list straight to the listener. Codes "0" to "3" select the production, news, video and
 * enterprise keys; any other code reads as empty and saves nothing.
 */
package com.valtelin.agronet.modules.search

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.DataType
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.KeywordEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile

class SearchModel : BaseModel(), SearchContract.Model {

    companion object {
        /**
         * Words are joined and split on this separator, so a saved word that contains a comma is
         * read back as several words.
         */
        private const val WORD_SPLIT = ","
    }

    override fun getHotWords(@DataType searchType: String, listener: ApiService.ResponseListener<KeywordEntity>?) {
        addDisposable(ApiService.getInstance().getSearchHotWords(searchType, listener))
    }

    override fun getHistoryWords(@DataType searchType: String, listener: ApiService.ResponseListener<String>?) {
        // There is no network call here: the listener gets the stored list at once through
        // onMultiDataSuccess, and nothing happens when the listener is null.
        listener?.onMultiDataSuccess(getHistoryWords(searchType))
    }

    override fun saveHistoryWord(@DataType searchType: String, word: String) {
        // Blank input such as "  " returns early and never enters the history.
        if (word.isBlank()) return
        // Newest word first, followed by the earlier history without duplicates of it
        val wordBuilder = StringBuilder(word)
        val historyWords = getHistoryWords(searchType)
        // Example: history "a,b,c" and word "b" give "b,a,c". The list read here is already capped
        // at 15, so the saved string holds at most 16 words, and the next read trims it back to
        // 15.
        historyWords.filter { it != word }.toList().forEach { wordBuilder.append(WORD_SPLIT).append(it) }
        // An unknown code matches no branch, so the rebuilt string is dropped.
        when (searchType) {
            "0" -> {
                Profile.productionSearchHistoryWords = wordBuilder.toString()
            }
            "1" -> {
                Profile.newsSearchHistoryWords = wordBuilder.toString()
            }
            "2" -> {
                Profile.videoSearchHistoryWords = wordBuilder.toString()
            }
            "3" -> {
                Profile.enterpriseSearchHistoryWords = wordBuilder.toString()
            }
        }
    }

    private fun getHistoryWords(@DataType searchType: String): List<String> {
        val totalWord = when (searchType) {
            "0" -> Profile.productionSearchHistoryWords
            "1" -> Profile.newsSearchHistoryWords
            "2" -> Profile.videoSearchHistoryWords
            "3" -> Profile.enterpriseSearchHistoryWords
            else -> ""
        }
        // An empty string contains no separator and is blank, so it yields an empty list rather
        // than one empty word.
        val codes = if (totalWord.contains(WORD_SPLIT)) {
            totalWord.split(WORD_SPLIT).toList()
        } else if (totalWord.isBlank()) {
            emptyList()
        } else {
            listOf(totalWord)
        }
        // At most 15 history words are kept
        return if (codes.size > 15) codes.subList(0, 15) else codes
    }

    /**
     * Each search method passes word and page straight to its ApiService request and registers the
     * returned handle with addDisposable; results reach the caller only through the listener.
     */
    override fun searchProduction(word: String, page: Int, listener: ApiService.ResponseListener<ProductionEntity>?) {
        addDisposable(ApiService.getInstance().searchProductList(word, page, listener))
    }

    override fun searchEnterprise(word: String, page: Int, listener: ApiService.ResponseListener<EnterpriseEntity>?) {
        addDisposable(ApiService.getInstance().searchEnterpriseList(word, page, listener))
    }

    override fun searchNews(word: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>?) {
        addDisposable(ApiService.getInstance().searchNewsList(word, page, listener))
    }

    /**
     * Video results share the NewsEntity type with news results.
     */
    override fun searchVideo(word: String, page: Int, listener: ApiService.ResponseListener<NewsEntity>?) {
        addDisposable(ApiService.getInstance().searchVideoList(word, page, listener))
    }
}
