/*
 * Base class for the search result fragments. It fills two flex rows with tappable hot and history
 * keyword chips and forwards every search to the presenter, and subclasses decide what tapping a
 * result does. The swipe refresh layout also serves as the result panel: showRecyclerView reveals
 * it, and back hides it before the screen is left.
 */
package com.valtelin.agronet.modules.search

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewHolder
import com.valtelin.agronet.lib.common.base.fragment.BaseListFragment

abstract class AbstractSearchFragment<T, P : SearchContract.Presenter> : BaseListFragment<T, SearchContract.Presenter>(), SearchContract.View<T> {

    override fun initSwipeRefreshLayout() {
        super.initSwipeRefreshLayout()

        getSwipeRefreshLayout()?.setBackgroundResource(R.color.color_fff)
    }

    override fun showHotWords(words: List<String>) {
        val flexLayout: FlexboxLayout = requireView().findViewById(R.id.flex_hot_words)
         showWords(words, flexLayout)
    }

    override fun showHistoryWords(words: List<String>) {
        val flexLayout: FlexboxLayout = requireView().findViewById(R.id.flex_history_words)
        showWords(words, flexLayout)
    }

    /**
     * An empty list returns before removeAllViews, so the words already shown stay. Blank entries
     * are filtered out, so a list that holds only blanks clears the row.
     */
    private fun showWords(words: List<String>, flexLayout: FlexboxLayout) {
        if (words.isEmpty()) {
            return
        }

        flexLayout.removeAllViews()
        words.filter {
            it.isNotBlank()
        }.forEach {
            val textView = createTextView(it, flexLayout)
            flexLayout.addView(textView)
        }
    }

    /**
     * Each chip is inflated with the flex row as parent but not attached, so its layout params
     * come from the row. Tapping a chip runs a search with that word.
     */
    private fun createTextView(word: String, flexLayout: FlexboxLayout) = LayoutInflater.from(hostActivity).inflate(R.layout.layout_search_word, flexLayout, false).apply {
        (this as TextView).text = word
        this.setOnClickListener {
            search(word)
        }
    } as TextView


    fun search(word: String?) {
        mPresenter?.search(word)
    }

    /**
     * The first back press hides visible results and returns to the keyword rows. A later press
     * goes to the host activity. True is returned in both cases.
     */
    override fun onBackPressedSupport(): Boolean {
        if (getSwipeRefreshLayout()?.visibility == View.VISIBLE) {
            getSwipeRefreshLayout()?.visibility = View.GONE

            return true
        }

        hostActivity.onBackPressedSupport()
        return true
    }

    override fun onItemClick(adapter: BaseRecyclerViewAdapter<T, BaseRecyclerViewHolder>, view: View, position: Int) {
        adapter.getItem(position)?.also {
            clickItem(position, it)
        }
    }

    override fun getLayoutId() = R.layout.fragment_search

    override fun withToolbar() = false

    override fun showRecyclerView() {
        getSwipeRefreshLayout()?.visibility = View.VISIBLE
    }

    protected abstract fun clickItem(position: Int, item: T)
}
