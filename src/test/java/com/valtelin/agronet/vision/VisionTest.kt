/*
 * Drives the app's vision tab under Robolectric, from opening it in MainActivity through paging
 * its video list, opening a video's detail screen, switching to a related video, and collecting,
 * liking and sharing. Helpers read the list data straight from its BaseRecyclerViewAdapter, tap
 * rows by adapter position and read what the detail screen shows or loaded. Each step waits on
 * waitUntil for the asynchronous loads before it asserts.
 */
package com.valtelin.agronet.vision

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.umeng.socialize.ShareAction
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginActivity
import com.valtelin.agronet.modules.login.LoginModel
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.modules.vision.VisionFragment
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity
import com.valtelin.agronet.passTime
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.waitUntil
import com.valtelin.agronet.widget.VideoDetailView
import lib.umsdk.ui.ShareDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VisionTest : AppTest() {

    /**
     * The adapter's data list, which holds no header row, so data index i is adapter position i +
     * 1 when callers pass positions to tapRow.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.items() = (adapter as BaseRecyclerViewAdapter<NewsEntity, *>).data

    /** Binds the row at adapter [position] and taps it. */
    private fun RecyclerView.tapRow(position: Int) {
        // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition returns
        // null for rows that are not.
        scrollToPosition(position)
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        passTime(600)   // the adapter drops taps within 500 ms of the clock's start or the last tap
        // The holder is non-null here because the wait above only ends once it exists.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Taps the vision menu item and returns the activity with the root view of its VisionFragment;
     * single() throws unless exactly one VisionFragment is attached.
     */
    private fun openVisionTab(): Pair<MainActivity, View> {
        val main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.menu_vision).performClick()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<VisionFragment>().single().requireView()
        return main to tab
    }

    /** The URL the video player (the X5 view, a system WebView here) was last given. */
    private fun VisionDetailActivity.loadedUrl() =
        shadowOf(findViewById<VideoDetailView>(R.id.video_detail_view).getWebView().view as WebView).lastLoadedUrl

    private fun VisionDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Logs in through the app's login model, which stores the user and token as the login screen does. */
    private fun logIn() {
        // Login finishes later, so the next line waits until UserModel reports a logged-in user.
        LoginModel().login(0, "farmer1", "secret123", null)
        waitUntil { UserModel.isUserLogin() }
    }

    /**
     * The resource id Robolectric records for the shown drawable, so icon states compare by
     * resource rather than by drawable instance.
     */
    private fun ImageView.shownRes() = shadowOf(drawable).createdFromResId

    @Test
    fun browseVideos() {
        val (main, tab) = openVisionTab()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        // The first page holds 20 videos.
        waitUntil { list.items().size == 20 }
        assertEquals("Wheat harvest in sixty seconds 1", list.items()[0].title)
        // scrolling to the end asks for the next page
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // 27 means a second page of 7 was appended after the first 20.
        waitUntil { list.items().size == 27 }

        tab.findViewById<TextView>(R.id.tv_search).performClick()
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val search = shadowOf(main).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The default of -1 makes a missing extra fail the check instead of passing.
        assertEquals(2, search.getIntExtra("KEY_SEARCH_TYPE", -1))

        list.tapRow(1 + 2)   // the header row comes first
        val detail = startedFrom(main) as VisionDetailActivity
        // Adapter position 3 minus the header row is data index 2.
        assertEquals(list.items()[2].newsId, detail.intent.getLongExtra("KEY_DATA_ID", 0))
    }

    @Test
    fun openVideoAndSwitchToRelated() {
        val (main, tab) = openVisionTab()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items().size == 20 }
        val video = list.items()[1]
        list.tapRow(1 + 1)
        val detail = startedFrom(main) as VisionDetailActivity

        // The title is set once the detail data arrives, so the other fields are checked only
        // after it matches.
        waitUntil { detail.text(R.id.tv_video_name) == video.title }
        assertEquals("视频", detail.title)
        assertEquals("http://api.example/video/${video.newsId}.mp4", detail.loadedUrl())
        assertEquals("来源：Farm TV", detail.text(R.id.tv_video_source))
        assertTrue(detail.text(R.id.tv_video_keyword).let { it.contains("wheat") && it.contains("harvest") })
        assertEquals(video.releaseDate, detail.text(R.id.tv_item_nice_date))
        assertEquals("${video.readNum + 1}", detail.text(R.id.tv_item_view_count))   // this view counted

        // the other videos of its topic page below it
        val related = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // The related list also pages: 20 at first, then 23 after a second page of 3.
        waitUntil { related.items().size == 20 }
        related.scrollToPosition(related.adapter!!.itemCount - 1)
        waitUntil { related.items().size == 23 }
        // The video being shown is left out of its own related list.
        assertTrue(related.items().none { it.newsId == video.newsId })

        val other = related.items()[4]
        related.tapRow(1 + 4)
        waitUntil { detail.text(R.id.tv_video_name) == other.title }
        assertEquals("http://api.example/video/${other.newsId}.mp4", detail.loadedUrl())
        // Switching reloads the related list to a fresh first page of 20, which now includes the
        // previous video and leaves out the new one.
        waitUntil { related.items().size == 20 && related.items().any { it.newsId == video.newsId } }
        assertTrue(related.items().none { it.newsId == other.newsId })
    }

    @Test
    fun likeCollectAndShareAVideo() {
        // Resetting the store first means the collect and like checks start from known server
        // state, whatever earlier tests changed.
        TestServer.store.reset()
        logIn()
        val (main, tab) = openVisionTab()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items().size == 20 }
        val video = list.items()[0]
        list.tapRow(1)
        val detail = startedFrom(main) as VisionDetailActivity
        waitUntil { detail.text(R.id.tv_video_name) == video.title }
        val collect = detail.findViewById<ImageView>(R.id.siv_collection)
        waitUntil { collect.shownRes() == R.drawable.ic_collection_selected }   // user 1 has collected it
        val store = TestServer.store
        collect.performClick()
        // The first click un-collects; the server store is checked before the icon, so the icon
        // assertion runs after the request has landed.
        waitUntil { !store.isCollected(1, "2", video.newsId) }
        assertEquals(R.drawable.ic_collection_normal, collect.shownRes())
        collect.performClick()
        // A second click collects again and is confirmed both in the store and by the toast.
        waitUntil { store.isCollected(1, "2", video.newsId) }
        waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }

        detail.findViewById<View>(R.id.siv_thumb_up).performClick()
        waitUntil { store.isThumbedUp(1, "2", video.newsId) }

        detail.findViewById<View>(R.id.iv_share).performClick()
        waitUntil { detail.supportFragmentManager.fragments.any { it is ShareDialog } }
        // The share dialog is a fragment of the detail activity; tapping its WeChat button records
        // a ShareAction whose media is checked below.
        val dialog = detail.supportFragmentManager.fragments.filterIsInstance<ShareDialog>().single()
        dialog.requireView().findViewById<View>(lib.umsdk.R.id.btn_share_wechat).performClick()
        val shared = ShareAction.shared.last()
        assertEquals("http://api.example/page/video/${video.newsId}", shared.media.url)
        assertEquals(video.title, shared.media.title)
    }

    @Test
    fun loggedOutLikeOrCollectOpensLogin() {
        // No logIn here, so the like and collect buttons run while logged out.
        val (main, tab) = openVisionTab()
        val list = tab.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items().size == 20 }
        list.tapRow(1)
        val detail = startedFrom(main) as VisionDetailActivity
        waitUntil { detail.text(R.id.tv_video_name).isNotEmpty() }

        // nextStartedActivity takes each intent off the queue, so the second button's peek sees
        // only the start that its own click caused.
        for (button in listOf(R.id.siv_collection, R.id.siv_thumb_up)) {
            val icon = detail.findViewById<ImageView>(button)
            val before = icon.shownRes()
            icon.performClick()
            waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
            assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
            // The icon keeps its earlier state, because the click only opened login.
            assertEquals(before, icon.shownRes())
        }
    }
}
