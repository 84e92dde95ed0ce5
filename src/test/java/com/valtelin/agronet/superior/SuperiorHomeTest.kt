/*
 * Tests for the SuperiorFragment home screen inside MainActivity. They cover cached banners shown
 * before the server answers, the product list's price and nearby sorting, and the entries, banner,
 * advertisement and product taps that start other screens. Products are read from the
 * BaseQuickAdapter data, first page only. popularIds asks the test server's store for page 1 of 20
 * of section "popular" with the same sort values, so each sort check compares the list with the
 * store's own order.
 */
package com.valtelin.agronet.superior

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonObject
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.superior.SuperiorFragment
import com.valtelin.agronet.modules.superior.agriculture.AgricultureActivity
import com.valtelin.agronet.modules.superior.category.SuperiorCategoryActivity
import com.valtelin.agronet.modules.superior.landmark.LandmarkActivity
import com.valtelin.agronet.modules.superior.seedling.SeedlingActivity
import com.valtelin.agronet.modules.superior.supplier.SupplierActivity
import com.valtelin.agronet.passTime
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import com.valtelin.agronet.widget.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SuperiorHomeTest : AppTest() {

    private fun home(): Pair<MainActivity, SuperiorFragment> {
        val main = launch(MainActivity::class.java)
        // single() throws if MainActivity holds no SuperiorFragment or more than one among its
        // top-level fragments.
        val home = main.supportFragmentManager.fragments.filterIsInstance<SuperiorFragment>().single()
        return main to home
    }

    private fun SuperiorFragment.list() = view!!.findViewById<RecyclerView>(R.id.recycler_view)

    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.products() = (adapter as com.chad.library.adapter.base.BaseQuickAdapter<ProductionEntity, *>).data.take(20)

    /**
     * Takes the text between '¥' and the first '/' as a number, so "¥8/kg" gives 8.0.
     */
    private fun price(p: ProductionEntity) = p.priceStr.substringAfter('¥').substringBefore('/').toDouble()

    /** Ids of one page of popular products as the stand-in lists them for these sort values. */
    private fun popularIds(priceSort: String, lonlat: String) =
        TestServer.store.products("popular", 0, priceSort, lonlat, 1, 20).items.map { (it as JsonObject)["productId"].asLong }

    /**
     * Returns null when nothing was started; otherwise it takes that intent off the list.
     */
    private fun startedClass(from: android.app.Activity) = shadowOf(from).nextStartedActivity?.component?.className

    @Test
    fun homeShowsCachedHeaderThenServerDataAndSortsProducts() {
        // The app must finish its start-up first, so that the banner cache written next is in this
        // run's preference file.
        awaitAppInit()
        // Two cached banners, whose titles differ from the server's.
        Profile.superiorBanners = """[{"linkUrl":"http://api.example/page/banner/98","title":"Cached banner"},{"linkUrl":"http://api.example/page/banner/99","title":"Cached second"}]"""
        // the stand-in holds its answers while the test holds its store
        val (main, home) = synchronized(TestServer.store) {
            home().also { (_, home) ->
                // the cache is on screen before the server's answer comes
                assertTrue("Cached banner" in visibleTexts(home.view!!.findViewById<Banner>(R.id.banner)))
            }
        }
        val banner = home.view!!.findViewById<Banner>(R.id.banner)

        val list = home.list()
        // Waits for both the first product page and a server banner title, which replaces the
        // cached ones.
        waitUntil { list.products().size == 20 && "Quality produce fair" in visibleTexts(banner) }
        // The server's banners are written back into the cache.
        assertTrue(Profile.superiorBanners.contains("Fertilizer discounts"))
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
        assertEquals(popularIds("0", ""), list.products().map { it.productId })

        val bar = list.findViewById<View>(R.id.layout_sort_header)
        val priceButton = bar.findViewById<View>(R.id.itv_price_sort)
        priceButton.performClick()
        // The wait needs both the ascending order and a full page, so a half-filled list cannot
        // pass.
        waitUntil { list.products().zipWithNext().all { (a, b) -> price(a) <= price(b) } && list.products().size == 20 }
        assertEquals(popularIds("1", ""), list.products().map { it.productId })
        priceButton.performClick()
        // The second click moves price sort from "1" to "-1".
        waitUntil { list.products().map { it.productId } == popularIds("-1", "") }
        priceButton.performClick()
        // The third click returns to "0", the unsorted order.
        waitUntil { list.products().map { it.productId } == popularIds("0", "") }

        Profile.lonlatStr = "31.30,120.60"
        bar.findViewById<View>(R.id.itv_nearby_sort).performClick()
        // Nearby sends the stored location while price sort is back at "0".
        waitUntil { list.products().map { it.productId } == popularIds("0", "31.30,120.60") }
        // The store orders the page differently with a location, so the wait above cannot pass on
        // the old list.
        assertTrue(popularIds("0", "31.30,120.60") != popularIds("0", ""))
        main.finish()
    }

    @Test
    fun homeEntriesAndTapsOpenTheirScreens() {
        val (main, home) = home()
        val list = home.list()
        waitUntil { list.products().size == 20 }
        passTime(1000)
        val root = home.view!!
        val entries = listOf(
            R.id.tv_search to SearchActivity::class.java,
            R.id.itv_category to SuperiorCategoryActivity::class.java,
            R.id.itv_superior_tab_agriculture to AgricultureActivity::class.java,
            R.id.itv_superior_tab_landmark to LandmarkActivity::class.java,
            R.id.itv_superior_tab_supplier to SupplierActivity::class.java,
            R.id.itv_superior_tab_seedling to SeedlingActivity::class.java)
        for ((id, cls) in entries) {
            tap(root.findViewById(id))
            // startedClass takes each intent off the list, so every entry is checked only against
            // the start its own tap caused.
            assertEquals(cls.name, startedClass(main))
        }

        // the first real banner page and the advertisement open their link pages
        val pager = findPager(root.findViewById<Banner>(R.id.banner))
        // Waits until the pager has more than one page.
        waitUntil { pager.adapter!!.count > 1 }
        // Picks the child whose left edge lines up with the pager's scroll position, that is the
        // page now on screen; first() throws if none does.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left - pager.scrollX == 0 }
        page.performClick()
        val bannerIntent = shadowOf(main).nextStartedActivity
        assertEquals(BaseX5WebViewActivity::class.java.name, bannerIntent.component!!.className)
        assertEquals("http://api.example/page/banner/3", bannerIntent.getStringExtra("KEY_URL"))
        // The tap is repeated until the advertisement, once loaded, starts its link page; peeking
        // leaves the intent for the next line.
        waitUntil { tap(root.findViewById(R.id.iv_superior_advertisement)); shadowOf(main).peekNextStartedActivity() != null }
        assertEquals("http://api.example/page/banner/6", shadowOf(main).nextStartedActivity.getStringExtra("KEY_URL"))

        // a product opens its detail
        val first = list.products().first()
        // tapItem skips the header rows, so this is the product read as first just above.
        list.tapItem(0)
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(ProductionDetailActivity::class.java.name, detail.component!!.className)
        // The product's proHref is passed on as the KEY_URL extra.
        assertEquals(first.proHref, detail.getStringExtra("KEY_URL"))
    }

    /**
     * Idling the main looper lets click listeners that answer on it run before the test reads what
     * they started.
     */
    private fun tap(v: View) {
        v.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /**
     * Searches depth-first. A branch without a pager throws NoSuchElementException, which
     * runCatching turns into a skip, and first() throws the same when no child holds one.
     */
    private fun findPager(v: View): ViewPager = when (v) {
        is ViewPager -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { runCatching { findPager(v.getChildAt(it)) }.getOrNull() }.first()
        else -> throw NoSuchElementException()
    }
}
