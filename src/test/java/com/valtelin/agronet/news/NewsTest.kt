/*
 * Drives the news part of the app end to end under Robolectric. Each test launches the main
 * screen, switches to the news tab and works through channel lists, banners, the detail screen,
 * comments, marks and sharing. It checks both what the views show and what TestServer's store
 * recorded. setUp starts the server, resets its store and the recorded share actions, then waits
 * for start-up, so every test begins from the same seed data. Every activity a test reaches is
 * registered through open so destroyOpened can end it, and tests wait on waitUntil for each
 * condition that hangs on a server answer.
 */
package com.valtelin.agronet.news

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.dialog.CommentDialog
import com.valtelin.agronet.awaitStartUp
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.adapter.BaseRecyclerViewAdapter
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.activity.BaseX5WebViewActivity
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginActivity
import com.valtelin.agronet.modules.login.LoginModel
import com.valtelin.agronet.modules.news.NewsFragment
import com.valtelin.agronet.modules.news.channel.ChannelFragment
import com.valtelin.agronet.modules.news.channel.headline.HeadlineFragment
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import com.valtelin.agronet.modules.news.detail.comment.CommentListFragment
import com.valtelin.agronet.modules.search.SearchActivity
import com.valtelin.agronet.letClickThrottlePass
import com.valtelin.agronet.passTime
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.Store

@RunWith(RobolectricTestRunner::class)
class NewsTest : AppTest() {

    /**
     * A getter, not a stored field, so each use reads TestServer.store as it is at that moment.
     */
    private val store get() = TestServer.store

    @Before
    fun setUp() {
        // The server is started and reset before any screen opens, so a test's first request sees
        // the seed data.
        TestServer.start()
        store.reset()
        // Drops share actions recorded by earlier tests, since the share test expects exactly one
        // with single().
        ShareAction.shared.clear()
        awaitStartUp()                                    // the router is set up on the start-up thread
    }

    /** Screens left open would go on listening to the app's events in later tests. */
    @After
    fun destroyOpened() {
        // Destroys activities newest first and skips any a test already destroyed itself, such as
        // the detail screen in newsRowOpensItsDetailWithCommentBadgeAndMarks, so none is destroyed
        // twice.
        opened.asReversed().filter { !it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    }

    /**
     * Activities in the order they were opened. JUnit makes a new test instance per test, so the
     * list starts empty each time.
     */
    private val opened = mutableListOf<Activity>()

    /**
     * Returns the activity itself, so a launch or startedFrom call can be wrapped inline.
     */
    private fun <T : Activity> open(activity: T) = activity.also { opened += it }

    // ------------------------------------------------------------------ helpers

    /** Logs in as seed user 1 through the app's own login model, which stores user and token. */
    private fun login() {
        // Filled by the callback; it stays null until the login answer arrives, which waitUntil
        // polls for.
        var user: UserEntity? = null
        LoginModel().login(0, "farmer1", "secret123", object : ApiService.ResponseListener<UserEntity>() {
            override fun onSingleDataSuccess(data: UserEntity?) { user = data }
            // A refusal throws from the callback, so the test fails with the server's message
            // instead of running out waitUntil.
            override fun onFailure(msg: String?) = throw AssertionError("login refused: $msg")
        })
        waitUntil { user != null }
        // Checks that the session reached UserModel, not only the callback.
        assertTrue(UserModel.isUserLogin())
    }

    private fun openNewsTab(): MainActivity {
        val main = open(launch(MainActivity::class.java))
        // The tabs fill only after the channel list has come back, so the wait is on tabCount
        // rather than on the fragment existing.
        main.findViewById<View>(R.id.menu_news).performClick()
        waitUntil { newsTab(main).requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount > 0 }
        return main
    }

    /**
     * single() fails the test if the main screen holds no NewsFragment or more than one.
     */
    private fun newsTab(main: MainActivity) = main.supportFragmentManager.fragments.filterIsInstance<NewsFragment>().single()

    private fun currentChannel(main: MainActivity): ChannelFragment {
        val news = newsTab(main)
        // Several ChannelFragments may sit in the child manager. The resumed one is taken as the
        // shown channel, and single fails unless exactly one is resumed.
        return news.childFragmentManager.fragments.filterIsInstance<ChannelFragment>().single { it.isResumed }
    }

    private fun listIn(f: Fragment): RecyclerView = f.requireView().findViewById(R.id.recycler_view)

    @Suppress("UNCHECKED_CAST")
    private fun <T> rowsOf(f: Fragment) = (listIn(f).adapter as BaseRecyclerViewAdapter<T, *>).data

    /** Scrolls to the list's last row, which binds the load-more row and asks for the next page. */
    private fun scrollToEnd(f: Fragment) {
        val list = listIn(f)
        // itemCount - 1 is the adapter's last position; on an empty adapter it would be -1.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // A short step lets the row bind and the page request start before the caller waits.
        passTime(10)
    }

    /** A pull on the refresh layout, as a finger drags the list down from its top. */
    private fun pullToRefresh(f: Fragment) {
        // SwipeRefreshLayout starts a pull only when its list can't scroll further up, so the list
        // is put at its top first.
        listIn(f).scrollToPosition(0)
        passTime(10)
        val layout = f.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val t = SystemClock.uptimeMillis()
        // Every event shares time t and x = 100; only y changes.
        fun touch(action: Int, y: Float) = layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        // The first move takes the layout past touch slop so it claims the gesture. The drag on to
        // 900 goes well past the refresh distance, so the release starts the spinner.
        touch(MotionEvent.ACTION_MOVE, 60f)
        touch(MotionEvent.ACTION_MOVE, 900f)
        touch(MotionEvent.ACTION_UP, 900f)
        // Confirms the gesture itself started the refresh before the listener is called by hand.
        assertTrue(layout.isRefreshing)
        // The layout calls its listener when the spinner's view animation ends, and view animations
        // run only as frames are drawn, which Robolectric doesn't do: the listener is called here.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** Taps the row of news [newsId] in the shown channel and starts the screen it opens. */
    private fun openDetail(main: MainActivity, newsId: Long): NewsDetailActivity {
        val channel = currentChannel(main)
        // Rows must be loaded before the wanted row can be looked up.
        waitUntil { rowsOf<NewsEntity>(channel).isNotEmpty() }
        val list = listIn(channel)
        val adapter = list.adapter as BaseRecyclerViewAdapter<*, *>
        val position = rowsOf<NewsEntity>(channel)
            .indexOfFirst { it.newsId == newsId } + adapter.headerLayoutCount
        list.scrollToPosition(position)
        // scrollToPosition only asks for a layout; the holder exists once a layout pass has bound
        // that row.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The cast fails the test if the tap started some other screen.
        val detail = open(startedFrom(main)) as NewsDetailActivity
        // The detail counts as ready once its comment count badge is shown.
        waitUntil { badge(detail).isShown }
        return detail
    }

    /** The headline's banner pager, once the server's banners are shown. */
    private fun bannerPager(headline: Fragment): ViewPager {
        val banner = headline.requireView().findViewById<ViewGroup>(R.id.banner)
        // Waits for a banner title from the server, so pages exist before the pager is searched
        // for.
        waitUntil { visibleTexts(banner).contains("Harvest festival week") }
        // Walks the view tree one level at a time. Each step lists the children of the previous
        // level's groups, ifEmpty(null) ends the sequence at the leaves, and flatten then first
        // gives the first ViewPager found from the top down.
        return generateSequence(listOf<View>(banner)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { g -> (0 until g.childCount).map { g.getChildAt(it) } }.ifEmpty { null }
        }.flatten().filterIsInstance<ViewPager>().first()
    }

    private fun tapShownPage(pager: ViewPager) =
        (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == pager.scrollX }.performClick()

    private fun badge(detail: Activity) = detail.findViewById<TextView>(R.id.tv_comment_count)

    /** The system web view the X5 view falls back to here. */
    private fun webViewIn(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { webViewIn(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * Fails with a null pointer if the layout holds no WebView. lastLoadedUrl is the last URL the
     * shadow saw passed to loadUrl.
     */
    private fun loadedUrl(activity: Activity) = shadowOf(webViewIn(activity.findViewById(R.id.x5_webview))!!).lastLoadedUrl

    /**
     * createdFromResId is the resource id the shadow recorded for the drawable, so icons are
     * compared by resource, not by pixels.
     */
    private fun iconOf(activity: Activity, id: Int) = shadowOf((activity.findViewById<ImageView>(id)).drawable).createdFromResId

    private fun commentDialog(detail: FragmentActivity): CommentDialog? =
        detail.supportFragmentManager.fragments.filterIsInstance<CommentDialog>().singleOrNull { it.isAdded }

    /** Taps "write a comment" and waits for the dialog, which asks for the keyboard 50 ms after it shows. */
    private fun openCommentDialog(detail: NewsDetailActivity): CommentDialog {
        detail.findViewById<View>(R.id.itv_submit_comment).performClick()
        waitUntil { commentDialog(detail)?.view != null }
        // 100 ms covers the 50 ms keyboard request, so callers act on a settled dialog.
        passTime(100)
        return commentDialog(detail)!!
    }

    /** Opens the comment dialog from the detail screen and submits [text] with its button. */
    private fun submitComment(detail: NewsDetailActivity, text: String): CommentDialog {
        val dialog = openCommentDialog(detail)
        dialog.requireView().findViewById<EditText>(R.id.et_comment).setText(text)
        // Returns without waiting; each caller waits for the outcome it expects, success or
        // refusal.
        dialog.requireView().findViewById<View>(R.id.btn_submit).performClick()
        return dialog
    }

    // ------------------------------------------------------------------ jobs

    @Test
    fun channelsBecomeTabsAndAChannelPagesThrough() {
        val main = openNewsTab()
        val tabs = newsTab(main).requireView().findViewById<TabLayout>(R.id.tab_layout)
        // The seed has these three channels, and the tabs must keep this order.
        assertEquals(listOf("Headlines", "Local", "Policy"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val headline = currentChannel(main)
        // The first tab is shown at start and uses the headline screen.
        assertTrue(headline is HeadlineFragment)

        tabs.getTabAt(1)!!.view.performClick()
        // Identity comparison: waits until a different fragment is resumed.
        waitUntil { currentChannel(main) !== headline }
        val local = currentChannel(main)
        assertFalse(local is HeadlineFragment)
        // A full first page is 20 rows.
        waitUntil { rowsOf<Any>(local).size == 20 }
        scrollToEnd(local)
        waitUntil { rowsOf<Any>(local).size == 22 }          // 22 local news: the second page holds 2
        // Compared as sets, so order doesn't matter; with 22 rows, a duplicate id would leave the
        // set one short of the 22 expected ids.
        assertEquals((1101L..1122L).toSet(), rowsOf<NewsEntity>(local).map { it.newsId }.toSet())

        pullToRefresh(local)
        waitUntil { rowsOf<Any>(local).size == 20 }          // a refresh starts again at page 1

        newsTab(main).requireView().findViewById<View>(R.id.tv_search).performClick()
        // peek looks at the queued intent without taking it off the queue.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }
        val search = open(startedFrom(main))
        assertTrue(search is SearchActivity)
        waitUntil { visibleTexts(search).containsAll(listOf("wheat", "subsidy", "festival")) }  // the news hot words
    }

    @Test
    fun bannerTapOpensItsPage() {
        val main = openNewsTab()
        val headline = currentChannel(main)
        val pager = bannerPager(headline)
        tapShownPage(pager)

        val page = open(startedFrom(main))
        // Exact class, so a subclass of the web page screen would fail here.
        assertEquals(BaseX5WebViewActivity::class.java, page.javaClass)
        assertEquals("http://api.example/page/banner/1", loadedUrl(page))
        assertTrue(visibleTexts(page).contains("Harvest festival week"))
    }

    @Test
    fun newsRowOpensItsDetailWithCommentBadgeAndMarks() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        assertEquals("http://api.example/page/news/1001", loadedUrl(detail))
        // The seed gives news 1001 23 comments.
        assertEquals("23", badge(detail).text.toString())
        // seed: user 1 has collected and thumbed up news 1001
        waitUntil { iconOf(detail, R.id.siv_collection) == R.drawable.ic_collection_selected }
        waitUntil { iconOf(detail, R.id.siv_thumb_up) == R.drawable.ic_thumb_up_selected }

        // back leaves the page, which the system then destroys
        detail.onBackPressed()
        assertTrue(detail.isFinishing)
        // The destroy step is driven by hand here; afterwards destroyOpened skips this activity
        // because isDestroyed is already true.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(detail)
        assertTrue(detail.isDestroyed)
    }

    @Test
    fun commentIsSubmittedAndTheListReadsIt() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        // closed before it asks for the keyboard, the dialog leaves the screen as it was
        detail.findViewById<View>(R.id.itv_submit_comment).performClick()
        waitUntil { commentDialog(detail)?.view != null }
        // Dismissed before its 50 ms keyboard request fires.
        commentDialog(detail)!!.dismiss()
        waitUntil { commentDialog(detail) == null }
        // Passes the time at which that request would have fired.
        passTime(100)
        // Lets the click throttle's window lapse, so the next tap on the same button is not
        // dropped.
        letClickThrottlePass()
        val dialog = submitComment(detail, "Sowed it this week")
        // Store and badge must both read 24, one more than the seed's 23.
        waitUntil { store.commentCount(1001) == 24 && badge(detail).text.toString() == "24" }
        assertEquals("评论提交成功", ShadowToast.getTextOfLatestToast())
        waitUntil { !dialog.isAdded }

        detail.findViewById<View>(R.id.layout_comment_count).performClick()
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        val comments = open(startedFrom(detail))
        assertEquals(BaseContainerActivity::class.java, comments.javaClass)
        val list = (comments as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CommentListFragment>().single()
        // The comment list's first page shows 20 of the 24.
        waitUntil { rowsOf<Any>(list).size == 20 }
        assertTrue(visibleTexts(comments).containsAll(listOf("评论(24)", "Farmer One", "Sowed it this week")))
        scrollToEnd(list)
        // The second page adds the remaining 4.
        waitUntil { rowsOf<Any>(list).size == 24 }

        // another reader comments meanwhile; the list's count reaches the detail's badge
        store.addComment(Store.encryptUserId(3), store.issueToken(3), 1001, "Same here")
        pullToRefresh(list)
        waitUntil { visibleTexts(comments).contains("评论(25)") }
        // The detail screen underneath shows the 25 that the list's refresh read, without being
        // touched itself.
        assertEquals("25", badge(detail).text.toString())
    }

    @Test
    fun likeAndCollectToggleOnTheServer() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1019)              // seed: collected, not thumbed up
        waitUntil { iconOf(detail, R.id.siv_collection) == R.drawable.ic_collection_selected }
        assertEquals(R.drawable.ic_thumb_up_normal, iconOf(detail, R.id.siv_thumb_up))

        // From the seed state this turns the thumb on and the collection off.
        detail.findViewById<View>(R.id.siv_thumb_up).performClick()
        detail.findViewById<View>(R.id.siv_collection).performClick()
        // The thumb icon changes on the tap itself, before any answer.
        assertEquals(R.drawable.ic_thumb_up_selected, iconOf(detail, R.id.siv_thumb_up))
        // Both marks must reach the store: thumb set, collection cleared.
        waitUntil { store.isThumbedUp(1, "1", 1019) && !store.isCollected(1, "1", 1019) }

        detail.findViewById<View>(R.id.siv_collection).performClick()
        // A later tap sets the collection again on the server.
        waitUntil { store.isCollected(1, "1", 1019) }
        waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals(R.drawable.ic_collection_selected, iconOf(detail, R.id.siv_collection))
    }

    @Test
    fun loggedOutLikeIsSentToLogin() {
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        assertEquals(R.drawable.ic_thumb_up_normal, iconOf(detail, R.id.siv_thumb_up))

        // With no session, the tap starts LoginActivity instead of sending a mark.
        detail.findViewById<View>(R.id.siv_thumb_up).performClick()
        waitUntil { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        letClickThrottlePass()
        // After the throttle window the icon is still unselected.
        assertEquals(R.drawable.ic_thumb_up_normal, iconOf(detail, R.id.siv_thumb_up))
        assertTrue(store.isThumbedUp(1, "1", 1001))   // user 1's mark: untouched, nothing was sent
    }

    @Test
    fun shareHandsTitleLinkAndImageToTheShareBoard() {
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        // the share board opens once the detail's share data has come; a tap before that does nothing
        waitUntil { detail.findViewById<View>(R.id.iv_share).performClick(); passTime(1000)
            detail.supportFragmentManager.fragments.any { it is lib.umsdk.ui.ShareDialog } }
        val board = detail.supportFragmentManager.fragments.single { it is lib.umsdk.ui.ShareDialog }
        board.requireView().findViewById<View>(lib.umsdk.R.id.btn_share_wechat).performClick()

        // setUp cleared the recorded actions, so single fails if the tap recorded none or more
        // than one.
        val action = ShareAction.shared.single()
        assertEquals(SHARE_MEDIA.WEIXIN, action.platform)
        assertEquals("Spring wheat sowing guide 1", action.text)
        assertEquals("http://api.example/page/news/1001", action.media.url)
        assertEquals("Spring wheat sowing guide 1", action.media.title)
        assertEquals("Soil, seed and timing", action.media.description)
        assertEquals("http://api.example/img/news/1001/0.png", action.media.thumb.source)
        // The board takes itself away shortly after a platform is chosen.
        passTime(100)
        assertFalse(board.isAdded)
    }

    @Test
    fun expiredTokenRefusesTheCommentWithItsMessage() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        // User 1's tokens expire after login, so the submit carries a token the server refuses.
        store.expireTokens(1)
        val dialog = submitComment(detail, "Too late")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Token已过期，请重新登录" }
        // The login screen is started on the application, not on the detail, so the application's
        // shadow holds the intent.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Nothing is stored or counted, the session is cleared, and the typed text stays in the
        // dialog.
        assertEquals(23, store.commentCount(1001))
        assertEquals("23", badge(detail).text.toString())
        assertFalse(UserModel.isUserLogin())
        assertEquals("Too late", dialog.requireView().findViewById<EditText>(R.id.et_comment).text.toString())
    }

    // ------------------------------------------------------------------ rules and edges

    @Test
    fun listsEndAfterTheirLastPage() {
        val main = openNewsTab()
        val headline = currentChannel(main)
        waitUntil { rowsOf<Any>(headline).size == 20 }
        scrollToEnd(headline)
        waitUntil { rowsOf<Any>(headline).size == 26 }       // 25 news and one ad in the headline group
        scrollToEnd(headline)
        // A third scroll past the last page shows the end text in the list instead of loading more
        // rows.
        waitUntil { visibleTexts(listIn(headline)).contains("没有更多了") }

        val tabs = newsTab(main).requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabs.getTabAt(2)!!.view.performClick()
        waitUntil { currentChannel(main) !== headline }
        val policy = currentChannel(main)
        waitUntil { rowsOf<Any>(policy).isNotEmpty() }
        // Sorted, so only which ids are present matters; 3 news are fewer than a page.
        assertEquals(listOf(1201L, 1202L, 1203L), rowsOf<NewsEntity>(policy).map { it.newsId }.sorted())
        scrollToEnd(policy)
        waitUntil { visibleTexts(listIn(policy)).contains("没有更多了") }
        // The end scroll added no rows.
        assertEquals(3, rowsOf<Any>(policy).size)
    }

    @Test
    fun eachBannerPageOpensItsOwnLink() {
        val main = openNewsTab()
        val pager = bannerPager(currentChannel(main))
        // pages: [copy of banner 2, banner 1, banner 2, copy of banner 1]
        listOf(2 to "http://api.example/page/banner/2", 0 to "http://api.example/page/banner/2",
            3 to "http://api.example/page/banner/1").forEach { (page, link) ->
            pager.setCurrentItem(page, false)
            // Without smooth scroll the jump moves scrollX at once, and a short step lets layout
            // settle before the tap. Page 0, the copy of banner 2, must open banner 2's link, and
            // page 3 banner 1's.
            passTime(10)
            tapShownPage(pager)
            // nextStartedActivity takes the intent off the queue, so each turn of the loop reads
            // the intent from its own tap.
            assertEquals(link, shadowOf(main).nextStartedActivity.getStringExtra("KEY_URL"))
        }
    }

    @Test
    fun commentDialogSendsOnlyText() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1001)
        val dialog = openCommentDialog(detail)
        val submit = dialog.requireView().findViewById<View>(R.id.btn_submit)
        val text = dialog.requireView().findViewById<EditText>(R.id.et_comment)
        // Empty text keeps submit disabled, and whitespace-only text does too.
        assertFalse(submit.isEnabled)
        text.setText("   ")
        assertFalse(submit.isEnabled)
        // performClick runs the listener even on a disabled view, so the dialog's own check must
        // answer, with a toast and no request.
        submit.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "请输入评论" }
        assertEquals(23, store.commentCount(1001))
        // The dialog stays open for the user to type.
        assertTrue(dialog.isAdded)

        text.setText("Good timing table")
        assertTrue(submit.isEnabled)
        letClickThrottlePass()
        submit.performClick()
        // Success both closes the dialog and raises the badge to 24.
        waitUntil { !dialog.isAdded && badge(detail).text.toString() == "24" }
        // the same dialog comes back empty for the next comment
        letClickThrottlePass()
        val again = openCommentDialog(detail)
        // Reopening shows the text cleared and submit disabled again.
        assertEquals("", again.requireView().findViewById<EditText>(R.id.et_comment).text.toString())
        assertFalse(again.requireView().findViewById<View>(R.id.btn_submit).isEnabled)
    }

    @Test
    fun quickSecondTapOnCollectSendsNothing() {
        login()
        val main = openNewsTab()
        val detail = openDetail(main, 1019)
        waitUntil { iconOf(detail, R.id.siv_collection) == R.drawable.ic_collection_selected }
        val collect = detail.findViewById<View>(R.id.siv_collection)
        collect.performClick()
        // The first tap turns the icon off at once.
        assertEquals(R.drawable.ic_collection_normal, iconOf(detail, R.id.siv_collection))
        collect.performClick()
        // A second tap inside the 500 ms window turns it back, and the two taps cancel out.
        assertEquals(R.drawable.ic_collection_selected, iconOf(detail, R.id.siv_collection))
        letClickThrottlePass()                             // the icon waits 500 ms for more taps
        // The store still holds the seed's collection, so no request changed it.
        assertTrue(store.isCollected(1, "1", 1019))
        // takeIf keeps only the collect-success text, so assertNull passes when there is no toast
        // or a different one.
        assertNull(ShadowToast.getTextOfLatestToast()?.takeIf { it == "收藏成功" })
    }
}
