/*
 * Robolectric tests of the product detail screen, run against the test server and its store. The
 * first test resets the store, logs a seed user in and opens the first popular product from the
 * main screen's superior tab. It then checks that the page loads the product's link, that the
 * collection icon follows the store, that a WeChat share carries the link and name, and that an
 * open share dialog survives recreation. The second test searches for a product with an empty link
 * and checks that tapping it shows a toast and starts nothing. The helpers beat the tap throttle
 * and the list's frame-driven layout before each tap.
 */
package com.valtelin.agronet.productiondetail

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.webkit.WebView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.umeng.socialize.ShareAction
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.launch
import com.valtelin.agronet.launched
import com.valtelin.agronet.letClickThrottlePass
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginModel
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.SuperiorFragment
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.search.production.ProductionSearchFragment
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.passTime
import com.valtelin.agronet.waitUntil
import lib.tecentx5.X5WebView
import lib.umsdk.ui.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProductionDetailTest : AppTest() {

    /**
     * Passes no listener, so the only sign of success is UserModel reporting a logged-in user,
     * which the wait polls for.
     */
    private fun logIn() {
        LoginModel().login(0, "farmer1", "secret123", null)
        waitUntil { UserModel.isUserLogin() }
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the current drawable was made from,
     * which tells the two collection icons apart.
     */
    private fun ImageView.shownRes() = shadowOf(drawable).createdFromResId

    /**
     * The generic cast is erased at run time, so it checks only that the adapter is a
     * BaseRecyclerViewAdapter; a different element type would fail later, where an item is used as
     * a ProductionEntity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as BaseRecyclerViewAdapter<ProductionEntity, *>).data

    /** The superior tab's popular products, as MainActivity first shows them. */
    private fun popularProducts(): Pair<MainActivity, RecyclerView> {
        val main = launch(MainActivity::class.java)
        // Fails if MainActivity holds no SuperiorFragment or more than one, or if that fragment's
        // view is not created yet.
        val tab = main.supportFragmentManager.fragments.filterIsInstance<SuperiorFragment>().single().requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        // The list fills from the test server after launch, so items()[0] in the caller exists
        // only once this wait ends.
        waitUntil { list.items().isNotEmpty() }
        return main to list
    }

    /**
     * Binds the row at adapter [position] and taps it. The list lays out only on a frame, and the
     * two-column grid may lay out again after a scroll and leave the row out: scrolled to until shown.
     */
    private fun RecyclerView.tapRow(position: Int) {
        passTime(600)   // the adapter drops taps within 500 ms of the clock's start or the last tap
        // The scroll is repeated inside the wait because a later grid layout can drop the row
        // again, and each 20 ms lets a frame bind holders.
        waitUntil { scrollToPosition(position); passTime(20); findViewHolderForAdapterPosition(position) != null }
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun productDetailLoadsAndCollects() {
        TestServer.store.reset()
        logIn()
        val (main, list) = popularProducts()
        // Data index 0 sits at adapter position 1, because the header row takes position 0.
        val product = list.items()[0]
        list.tapRow(1 + 0)   // after the header row
        // nextStartedActivity consumes the intent MainActivity recorded, and launched builds the
        // detail screen from it.
        val screen = launched(ProductionDetailActivity::class.java, shadowOf(main).nextStartedActivity)
        val detail = screen.get()

        // The X5 wrapper's inner view is read as a platform WebView, whose shadow records the last
        // URL loaded.
        val web = detail.findViewById<X5WebView>(R.id.x5_webview).view as WebView
        assertEquals(product.proHref, shadowOf(web).lastLoadedUrl)

        val store = TestServer.store
        val collect = detail.findViewById<ImageView>(R.id.siv_collection)
        // The store may already hold this product as collected, so the expected icon and clicks
        // follow whatever it holds.
        val collected = store.isCollected(1, "0", product.productId)
        // Either way the product ends collected. If it was not collected, one click adds it. If it
        // was, the first click removes it and the second adds it back, so the success toast is the
        // last one shown.
        waitUntil { collect.shownRes() == if (collected) R.drawable.ic_collection_selected else R.drawable.ic_collection_normal }
        collect.performClick()
        waitUntil { store.isCollected(1, "0", product.productId) != collected }
        if (collected) collect.performClick()
        waitUntil { store.isCollected(1, "0", product.productId) }
        waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }

        detail.findViewById<View>(R.id.iv_share).performClick()
        // The dialog is added asynchronously, so the test waits for it before reading its view.
        waitUntil { detail.supportFragmentManager.fragments.any { it is ShareDialog } }
        detail.supportFragmentManager.fragments.filterIsInstance<ShareDialog>().single()
            .requireView().findViewById<View>(lib.umsdk.R.id.btn_share_wechat).performClick()
        // The last recorded share must carry the product's link as its URL and the product's name
        // as its title.
        assertEquals(product.proHref, ShareAction.shared.last().media.url)
        assertEquals(product.name, ShareAction.shared.last().media.title)

        // the share board, open when the screen turns, comes back with it
        letClickThrottlePass()
        detail.findViewById<View>(R.id.iv_share).performClick()
        // isAdded ensures the dialog is attached, not only listed, before the activity is
        // recreated.
        waitUntil { detail.supportFragmentManager.fragments.any { it is ShareDialog && it.isAdded } }
        assertTrue(screen.recreate().get().supportFragmentManager.fragments.any { it is ShareDialog })
    }

    @Test
    fun aProductWithoutPageIsRefused() {
        val main = launch(MainActivity::class.java)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<SuperiorFragment>().single().requireView()
        tab.findViewById<View>(R.id.tv_search).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val search = startedFrom(main) as SearchActivity
        // The IME search action runs the same search as the keyboard's search key.
        search.findViewById<EditText>(R.id.et_search).apply { setText("persimmon"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val results = search.supportFragmentManager.fragments.filterIsInstance<ProductionSearchFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { results.items().size == 1 }
        // The only result has an empty link, which is the case the tap must refuse.
        assertEquals("", results.items()[0].proHref)
        results.tapRow(0)
        assertEquals("跳转链接为空，请联系管理员", ShadowToast.getTextOfLatestToast())
        // No started intent is queued, so no detail screen was opened.
        assertNull(shadowOf(search).peekNextStartedActivity())
    }
}
