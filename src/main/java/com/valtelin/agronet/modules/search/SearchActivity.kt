/*
 * Hosts one of three search modes chosen by an intent extra: products and enterprises in two tabs,
 * or a single news or vision fragment. The keyboard search action and the search icon both send
 * the box's text to the current fragment, which saves and queries it. currentFragment is set in
 * handleIntent and follows the attached instance when the pager restores fragments. It also
 * switches when a tab is selected.
 */
package com.valtelin.agronet.modules.search

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.widgets.NoScrollViewPager
import com.valtelin.agronet.modules.search.enterprise.EnterpriseSearchFragment
import com.valtelin.agronet.modules.search.news.NewsSearchFragment
import com.valtelin.agronet.modules.search.production.ProductionSearchFragment
import com.valtelin.agronet.modules.search.vision.VisionSearchFragment
import com.valtelin.agronet.widget.SearchEditText

class SearchActivity : BaseActivity<BaseContract.Presenter>(), View.OnClickListener {

    companion object {
        /**
         * Extra key holding one of the three type constants below. Only startSearch writes it.
         */
        private const val KEY_SEARCH_TYPE = "KEY_SEARCH_TYPE"

        private const val SEARCH_TYPE_SUPERIOR = 0
        private const val SEARCH_TYPE_NEWS = 1
        private const val SEARCH_TYPE_VISION = 2

        fun startSearchSuperior(context: Context) {
            startSearch(context, SEARCH_TYPE_SUPERIOR)
        }

        fun startSearchNews(context: Context) {
            startSearch(context, SEARCH_TYPE_NEWS)
        }

        fun startSearchVision(context: Context) {
            startSearch(context, SEARCH_TYPE_VISION)
        }

        private fun startSearch(context: Context, searchType: Int) {
            context.startActivity(Intent(context, SearchActivity::class.java).apply {
                putExtra(KEY_SEARCH_TYPE, searchType)
            })
        }
    }

    /**
     * Fragment that receives searches. It stays null when the intent carries no known type, and
     * then search does nothing.
     */
    private var currentFragment: AbstractSearchFragment<*, *>? = null

    override fun initView() {
        super.initView()

        findViewById<SearchEditText>(R.id.et_search).apply {
            // Only the keyboard's search action is consumed. Other actions return false, so
            // default handling continues.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            setOnIconClickListener {
                search()
            }
        }
    }

    private fun search() {
        currentFragment?.also {
            // The text is passed as it is, possibly null or blank, and the presenter rejects those
            // with a toast.
            it.search(findViewById<SearchEditText>(R.id.et_search).text?.toString())
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)

        // A missing extra yields -1, which matches no branch, so no pager adapter is set and the
        // screen stays empty.
        when (intent.getIntExtra(KEY_SEARCH_TYPE, -1)) {
            SEARCH_TYPE_SUPERIOR -> {
                val productionFragment = ProductionSearchFragment()
                currentFragment = productionFragment
                showFragments(arrayOf(productionFragment, EnterpriseSearchFragment()), true)
            }
            SEARCH_TYPE_NEWS -> {
                val newsFragment = NewsSearchFragment()
                currentFragment = newsFragment
                showFragments(arrayOf(newsFragment), false)
            }
            SEARCH_TYPE_VISION -> {
                val visionFragment = VisionSearchFragment()
                currentFragment = visionFragment
                showFragments(arrayOf(visionFragment), false)
            }
        }
    }

    /**
     * Each fragment gets its own page. offscreenPageLimit equal to the count keeps every page
     * alive, so switching tabs keeps each fragment's results, while only the visible one is
     * resumed.
     */
    private fun showFragments(fragments: Array<AbstractSearchFragment<*, *>>, showTabLayout: Boolean) {
        findViewById<NoScrollViewPager>(R.id.view_pager).apply {
            adapter = object: FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int) = fragments[position]

                // After recreation the manager may hand back a restored fragment instead of the
                // array's instance, so the array and currentFragment follow the attached one.
                override fun instantiateItem(container: ViewGroup, position: Int): Any =
                    super.instantiateItem(container, position).also {
                        val attached = it as AbstractSearchFragment<*, *>
                        // Identity check: currentFragment is replaced only while it still points
                        // at the array's original instance. For example, a restored product
                        // fragment at position 0 becomes the search target.
                        if (currentFragment === fragments[position]) currentFragment = attached
                        fragments[position] = attached
                    }

                override fun getCount() = fragments.size
            }
            offscreenPageLimit = fragments.size
        }

        if (showTabLayout) {
            findViewById<TabLayout>(R.id.tab_layout).apply {
                setVisibleOrGone(true)
                // setupWithViewPager rebuilds the tabs from the adapter, which overrides no page
                // titles, so the titles are applied afterwards as custom views.
                setupWithViewPager(this@SearchActivity.findViewById(R.id.view_pager))

                // Titles are matched to tabs by index, so this order must match the fragments
                // array for the superior type: production first, enterprise second.
                arrayOf(getString(R.string.text_production), getString(R.string.text_enterprise)).forEachIndexed { index, title ->
                    getTabAt(index)?.also {
                        it.customView = createCustomView(title)
                        // first is selected
                        if (index == 0) {
                            it.select()
                        }

                    }
                }
                addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A null tab falls back to position 0. The listener captures the fragments
                        // array, so after restoration it points at the attached instance.
                        currentFragment = fragments[tab?.position ?: 0]
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                        // ignored
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // ignored
                    }
                })
            }
        }
    }

    /**
     * Inflated without a parent, and the returned root becomes the tab's custom view.
     */
    private fun createCustomView(text: String) = View.inflate(hostActivity, R.layout.layout_custom_tab, null).apply {
        findViewById<AppCompatTextView>(R.id.tv_tab).apply {
            this.text = text
        }
    }

    override fun getLayoutId() = R.layout.activity_search

    override fun getClickViews() = ClickViewEntity(this, findViewById<AppCompatImageButton>(R.id.btn_back))

    override fun getPresenter(): BaseContract.Presenter? = null

    override fun onClick(v: View) {
        when (v) {
            // Compares the clicked view with a fresh lookup of the back button, the only view
            // registered in getClickViews.
            findViewById<AppCompatImageButton>(R.id.btn_back) -> {
                onBackPressedSupport()
            }
        }
    }
}
