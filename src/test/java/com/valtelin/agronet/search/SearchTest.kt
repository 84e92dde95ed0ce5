package com.valtelin.agronet.search

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.news.NewsFragment
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.search.enterprise.EnterpriseSearchFragment
import com.valtelin.agronet.modules.search.news.NewsSearchFragment
import com.valtelin.agronet.modules.search.production.ProductionSearchFragment
import com.valtelin.agronet.modules.search.vision.VisionSearchFragment
import com.valtelin.agronet.modules.superior.SuperiorFragment
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.modules.vision.VisionFragment
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.passTime
import com.valtelin.agronet.waitUntil
import com.valtelin.agronet.widget.SearchEditText
import com.valtelin.agronet.widget.VideoDetailView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {

    /** Opens the MainActivity tab of [tabItem] and taps its search box, as a user starts a search. */
    private inline fun <reified F : Fragment> openSearchFrom(tabItem: Int): SearchActivity {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(tabItem).performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()
        tab.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        return startedFrom(main) as SearchActivity
    }

    private inline fun <reified F : Fragment> SearchActivity.page(): View =
        supportFragmentManager.fragments.filterIsInstance<F>().single().requireView()

    private fun View.words(id: Int) = findViewById<ViewGroup>(id).let { g -> (0 until g.childCount).map { (g.getChildAt(it) as TextView).text.toString() } }

    private fun SearchActivity.type(word: String) {
        findViewById<EditText>(R.id.et_search).apply { setText(word); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
    }

    /**
     * Searches [word], which finds nothing, and waits for its answer (a new empty view): answers to
     * searches sent at once come in any order, and a late empty one would clear later results.
     */
    private fun SearchActivity.typeFindingNothing(page: View, word: String) {
        val adapter = page.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseRecyclerViewAdapter<*, *>
        fun emptyView() = (adapter.emptyView as ViewGroup?)?.getChildAt(0)
        val before = emptyView()
        type(word)
        waitUntil { emptyView().let { it != null && it !== before } }
    }

    private fun View.tap(x: Float, y: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun View.results(): List<Any?> = (findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseRecyclerViewAdapter<*, *>).data

    /** Waits while frames pass: the list lays out (binding rows, asking for pages) only on a frame. */
    private fun waitForFrames(done: () -> Boolean) = waitUntil { passTime(20); done() }

    /** Taps the result row at data [index] and returns the screen it started. */
    private fun View.openResult(from: Activity, index: Int): Activity {
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        passTime(600)   // the adapter drops taps within 500 ms of the clock's start or the last tap
        list.scrollToPosition(index)
        waitForFrames { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        return startedFrom(from)
    }

    @Test
    fun eachSearchTypeFindsByKeywordAndRefusesABlankWord() {
        // videos, from the vision tab
        val videos = openSearchFrom<VisionFragment>(R.id.menu_vision)
        val videoPage = videos.page<VisionSearchFragment>()
        waitUntil { videoPage.words(R.id.flex_hot_words) == listOf("harvest", "pruning") }
        videos.type("   ")
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        assertTrue(videoPage.results().isEmpty() && videoPage.words(R.id.flex_history_words).isEmpty())
        videos.type("pruning")
        waitUntil { videoPage.results().size == 3 }
        val video = videoPage.openResult(videos, 0) as VisionDetailActivity
        // these videos come as an iframe: its src is played
        val player = video.findViewById<VideoDetailView>(R.id.video_detail_view).getWebView().view as WebView
        waitUntil { shadowOf(player).lastLoadedUrl != null }
        assertEquals("http://api.example/video/2101.mp4", shadowOf(player).lastLoadedUrl)

        // news, from the news tab
        val news = openSearchFrom<NewsFragment>(R.id.menu_news)
        val newsPage = news.page<NewsSearchFragment>()
        waitUntil { newsPage.words(R.id.flex_hot_words) == listOf("wheat", "subsidy", "festival") }
        // a hot word chip searches too
        newsPage.findViewById<ViewGroup>(R.id.flex_hot_words).getChildAt(1).performClick()
        waitUntil { newsPage.results().size == 3 }
        assertEquals(NewsDetailActivity::class.java, newsPage.openResult(news, 0).javaClass)

        // products and enterprises, from the superior tab
        val market = openSearchFrom<SuperiorFragment>(R.id.menu_superior)
        val productPage = market.page<ProductionSearchFragment>()
        waitUntil { productPage.words(R.id.flex_hot_words) == listOf("apple", "fertilizer", "seedling", "pear") }
        market.type("apple")
        waitUntil { productPage.results().size == 20 }
        val products = productPage.findViewById<RecyclerView>(R.id.recycler_view)
        products.scrollToPosition(products.adapter!!.itemCount - 1)
        waitForFrames { productPage.results().size == 40 }
        assertEquals(ProductionDetailActivity::class.java, productPage.openResult(market, 0).javaClass)

        market.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val orgPage = market.page<EnterpriseSearchFragment>()
        market.findViewById<SearchEditText>(R.id.et_search).apply {
            setText("cooperative")
            tap(width - paddingRight - 2f, height / 2f)   // on the search icon at its end
        }
        waitUntil { orgPage.results().size == 20 }
        assertEquals(EnterpriseActivity::class.java, orgPage.openResult(market, 0).javaClass)
    }

    @Test
    fun historyKeepsTheLastWords() {
        val search = openSearchFrom<VisionFragment>(R.id.menu_vision)
        val page = search.page<VisionSearchFragment>()
        val results = page.findViewById<View>(R.id.swipe_refresh_layout)
        (1..16).forEach { search.typeFindingNothing(page, "word$it") }
        search.typeFindingNothing(page, "word3")  // searched again: moves to the front
        search.type("harvest in the field")       // kept to its first 10 characters
        waitUntil { results.isShown && page.results().isNotEmpty() }

        search.onBackPressed()                    // back hides the results first
        assertTrue(!results.isShown && !search.isFinishing)
        val expected = listOf("harvest in", "word3") + (16 downTo 4).map { "word$it" }
        assertEquals(expected, page.words(R.id.flex_history_words))

        // a history word searches again and the results show again
        page.findViewById<ViewGroup>(R.id.flex_history_words).getChildAt(0).performClick()
        waitUntil { results.isShown }
        search.onBackPressed()
        search.onBackPressed()                    // with the results hidden, back closes the screen
        assertTrue(search.isFinishing)

        // kept in Profile: a later video search shows them, a news search has its own
        val again = openSearchFrom<VisionFragment>(R.id.menu_vision).page<VisionSearchFragment>()
        assertEquals(expected, again.words(R.id.flex_history_words))
        val news = openSearchFrom<NewsFragment>(R.id.menu_news).page<NewsSearchFragment>()
        assertEquals(emptyList<String>(), news.words(R.id.flex_history_words))
    }
}
