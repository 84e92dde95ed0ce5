/*
 * Exercises the older main screen and the screens reached from it: the video player, favourites,
 * the subscription editor and the area tree. All of them are backed by TestServer's store. setUp
 * runs olderAppStarts and empties the ShareAction records. tearDown undoes the static login,
 * location and MainActivity state and resets the store, because these live in static fields and in
 * the store across tests. Helpers open each screen the way the app does, wait until its data
 * arrives, and then drive touches and clicks. Effects on the server side, such as read counts and
 * collections, are checked against the store directly.
 */
package com.valtelin.agronet.legacy

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.os.SystemClock
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.baidu.location.LocationClient
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.activity.area.CityAreaListActivity
import com.valtelin.agronet.activity.area.LocationHelper
import com.valtelin.agronet.activity.subscribe.SubInfo
import com.valtelin.agronet.activity.subscribe.SubscribeActivity
import com.valtelin.agronet.activity.subscribe.SubscribeAdapter
import com.valtelin.agronet.bean.UserLoginInfoBean
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.handmark.pulltorefresh.library.HeaderGridView
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.umeng.socialize.ShareAction
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.activity.CollectionActivity
import com.valtelin.agronet.activity.MainActivity
import com.valtelin.agronet.activity.VODPlayerActivity
import com.valtelin.agronet.activity.WebBrowseActivity
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity
import com.valtelin.agronet.custom.LouisApplication
import com.valtelin.agronet.fragment.MessageFragment
import com.valtelin.agronet.fragment.VedioFragment
import com.valtelin.agronet.launch
import com.valtelin.agronet.launched
import com.valtelin.agronet.passTime
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import kotlin.math.sign
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** The older player, favourites, subscriptions, area screens and dialogs, each opened as the older app opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class OldScreensTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        olderAppStarts(app)
        // Both lists are static. The share test calls opened.single(), which needs the list empty
        // at the start of each test.
        ShareAction.shared.clear()
        ShareAction.opened.clear()
    }

    @After
    fun tearDown() {
        // Logs out again: the id and the bean that logIn sets are cleared.
        LouisApplication.loginid = ""
        LouisApplication.mUserLoginInfoBean = null
        LouisApplication.isCheckBind = true
        // Clears the current location and the saved province, city and district, which the area
        // tests set or read.
        LocationHelper.getInstance().location = null
        LocationHelper.getInstance().save(null, null, null)
        System.clearProperty(LocationClient.LOCATION_PROPERTY)
        // Drops the main screen kept in the static field; the favourites test reads it to find the
        // browser intent.
        MainActivity.instance = null
        // Restores the collections, read counts and subscriptions that the tests change.
        TestServer.store.reset()
    }

    // ---------------------------------------------------------------- helpers

    /** What the older login leaves: the login id and the stored login with the password's MD5. */
    private fun logIn() {
        LouisApplication.loginid = "farmer1"
        LouisApplication.mUserLoginInfoBean = UserLoginInfoBean().apply { userLoginID = "farmer1"; userLoginPassWd = Store.md5("secret123") }
    }

    private fun tabs(main: MainActivity): List<String> {
        val row = main.findViewById<LinearLayout>(R.id.mRadioGroup_content)
        // Every child of the channel row must be a TextView; the result lists the tab labels in
        // order.
        return (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() }
    }

    private fun mainScreen(): MainActivity {
        val main = launch(MainActivity::class.java)
        // The channel row is filled after launch, so callers get the screen only once it has tabs.
        waitUntil { main.findViewById<LinearLayout>(R.id.mRadioGroup_content).childCount > 0 }
        return main
    }

    /** Taps the older main screen's channel tab and returns its page. */
    private fun openTab(main: MainActivity, name: String): View {
        val row = main.findViewById<LinearLayout>(R.id.mRadioGroup_content)
        // The same index picks the tab in the row and its fragment in the pager adapter.
        val index = (0 until row.childCount).first { (row.getChildAt(it) as TextView).text.toString() == name }
        row.getChildAt(index).performClick()
        // Right after the click, the fragment may not exist yet or may have no view. The wait
        // covers both cases before the !! on the return.
        waitUntil { main.getmLouisFragmentStatePagerAdapter().fragments[index]?.view != null }
        return main.getmLouisFragmentStatePagerAdapter().fragments[index]!!.view!!
    }

    private fun <T : View> find(root: View, cls: Class<T>): T? {
        // Depth-first search that includes the root. It returns the first view of the class, or
        // null when the tree has none.
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }

    private fun text(root: View, id: Int) = root.findViewById<TextView>(id).text.toString()

    /** The shown row (a direct child of the list) holding the text. */
    private fun row(list: ViewGroup, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in visibleTexts(it) }

    /** Rows of a list with a pull-to-refresh header: its adapter's count without headers and footers. */
    private fun rows(list: ListView) = list.adapter.count - list.headerViewsCount - list.footerViewsCount

    /** A finger pulls the list down (from its top) or up (at its end) and lets go. */
    private fun pull(ptr: View, down: Boolean) {
        passTime(500)
        val x = ptr.width / 2f
        val y = ptr.height / 2f
        // Sixty moves of 12 pixels, 10 ms apart, carry the finger 720 pixels from the middle.
        // Downward triggers the refresh from the top; upward triggers loading the next page at the
        // end.
        val dy = if (down) 12f else -12f
        val t = SystemClock.uptimeMillis()
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..60) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i, 0))
        // The up event at 620 ms releases the finger where the last move left it.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, y + dy * 60, 0))
    }

    /**
     * Reads the store's first 100 videos as JSON objects. readNum and title throw if the id is not
     * among them.
     */
    private fun videos() = TestServer.store.videoPage(1, 100).items.map { it.asJsonObject }
    private fun readNum(newsId: Long) = videos().first { it["newsId"].asLong == newsId }["readNum"].asInt
    private fun title(newsId: Long) = videos().first { it["newsId"].asLong == newsId }["title"].asString

    /** A video of the video room (its [cell]) opened in the player, as a tap on its grid cell opens it. */
    private fun playerFromVideoRoom(cell: Int = 0): Pair<VODPlayerActivity, Long> {
        val main = mainScreen()
        val grid = find(openTab(main, "视频室"), HeaderGridView::class.java)!!
        waitUntil { grid.adapter != null && grid.adapter.count > 2 }
        grid.performItemClick(null, 2 + cell, 0)                          // after the header's two cells
        val intent = shadowOf(main).peekNextStartedActivity()
        // The newsId extra arrives as a string and is parsed here; read counts and titles are
        // looked up by it.
        val newsId = intent.getStringExtra("newsId")!!.toLong()
        val player = startedFrom(main) as VODPlayerActivity
        // The header title matching the store's title shows that the player's data has loaded.
        waitUntil { text(player.window.decorView, R.id.vod_title) == title(newsId) }
        return player to newsId
    }

    private fun favourites(): ActivityController<CollectionActivity> {
        val main = mainScreen()
        // Logs in after the main screen is up and before the menu tap, so the favourites screen
        // starts logged in.
        logIn()
        main.findViewById<View>(R.id.ibtn_right).performClick()
        main.findViewById<View>(R.id.menu_layout_right).findViewById<View>(R.id.tv_setup_shou_cang).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CollectionActivity::class.java.name, intent.component!!.className)
        // Builds the screen from the intent the main screen started and returns its controller,
        // which one test later recreates and destroys.
        return launched(CollectionActivity::class.java, intent)
    }

    /** The favourite news page, its list of ten rows and its 编辑 button, switched to editing. */
    private fun favouriteNewsEditing(): Triple<View, ListView, TextView> {
        val screen = favourites().get()
        val news = page(screen, 0)
        val list = find(news, ListView::class.java)!!
        waitUntil { list.adapter != null && rows(list) == 10 }
        val edit = screen.findViewById<TextView>(R.id.ibtn_right_two)
        edit.performClick()
        // Editing is on once the button shows 取消编辑 and the bottom bar holding the delete button is
        // shown.
        waitUntil { edit.text.toString() == "取消编辑" && news.findViewById<View>(R.id.msg_bottom_tab).isShown }
        return Triple(news, list, edit)
    }

    private fun page(screen: CollectionActivity, index: Int): View {
        // Selecting a tab does not build its page at once. The wait assumes the fragment manager
        // lists the pages in tab order and that the page at the index becomes shown.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        val fragments = screen.supportFragmentManager.fragments
        waitUntil { fragments.size > index && fragments[index].view?.isShown == true }
        return fragments[index].view!!
    }

    // ---------------------------------------------------------------- the player

    @Test
    fun videoRoomCellOpensPlayerWithHeaderReadCountPagedListAndRowPlaying() {
        val (player, newsId) = playerFromVideoRoom()
        val header = player.window.decorView
        // The header shows the count as it stood before this open. The store then holds one more:
        // for example, 57 shown means the store reaches 58.
        val shown = text(header, R.id.vod_readCount).toInt()
        waitUntil { readNum(newsId) == shown + 1 }                        // the read is counted
        assertTrue(text(header, R.id.guanjianci_title).startsWith("关键词:"))
        assertTrue(text(header, R.id.vod_origin_title).startsWith("视频来源:"))
        assertTrue(text(header, R.id.vod_time).isNotEmpty())

        // The id names the pull-to-refresh wrapper; refreshableView is the ListView inside it.
        val ptr = player.findViewById<PullToRefreshBase<ListView>>(R.id.vod_listView)
        val list = ptr.refreshableView
        waitUntil { rows(list) == 10 }                                    // the other videos of its topic, by 10
        // Pulling up at the end adds the second page of 10.
        pull(ptr, down = false)
        waitUntil { rows(list) == 20 }
        pull(ptr, down = true)                                            // a pull-down reloads the first page
        waitUntil { rows(list) == 10 }

        // a row plays in the header: its title there, its read counted
        val item = list.adapter.getItem(list.headerViewsCount + 1) as com.valtelin.agronet.bean.FlashNewsInfoAndNewsInfoBean.info.newsList.NewsInfo
        val before = readNum(item.newsId.toLong())
        row(list, title(item.newsId.toLong())).findViewById<View>(R.id.vod_item_view).performClick()
        assertEquals(title(item.newsId.toLong()), text(header, R.id.vod_title))
        waitUntil { readNum(item.newsId.toLong()) == before + 1 }
    }

    @Test
    fun playerLikeFavouriteAndShareAskForLoginThenWork() {
        val (player, newsId) = playerFromVideoRoom(1)                     // not in user 1's favourites
        val header = player.window.decorView
        for (id in listOf(R.id.like_icon, R.id.shoucang_icon, R.id.share_icon)) {
            header.findViewById<View>(id).performClick()
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
            // nextStartedActivity takes each intent off the queue, so each loop step reads the
            // intent its own tap started.
            assertEquals(AgLoginActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        }
        // No share sheet is opened while logged out.
        assertTrue(ShareAction.opened.isEmpty())

        logIn()
        header.findViewById<View>(R.id.shoucang_icon).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        // In the store calls here, "2" is the type used for video favourites and "1" the type used
        // for news, as collectedNews and the video test show.
        assertTrue(TestServer.store.isCollected(1, "2", newsId))
        header.findViewById<View>(R.id.shoucang_icon).performClick()       // a second tap removes it
        waitUntil { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
        assertFalse(TestServer.store.isCollected(1, "2", newsId))
        header.findViewById<View>(R.id.like_icon).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "点赞成功" }
        header.findViewById<View>(R.id.like_icon).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "取消点赞成功" }
        header.findViewById<View>(R.id.share_icon).performClick()
        // single() fails unless exactly one share was opened. Its media carries the video title
        // and a URL ending in the video's page path.
        val share = ShareAction.opened.single()
        assertEquals(title(newsId), share.media.title)
        assertTrue(share.media.url.endsWith("/page/video/$newsId"))
    }

    // ---------------------------------------------------------------- favourites

    @Test
    fun favouritesListNewsAndVideosSearchAndOpenRows() {
        val controller = favourites()
        val screen = controller.get()
        val news = page(screen, 0)
        val newsList = find(news, ListView::class.java)!!
        waitUntil { newsList.adapter != null && rows(newsList) == 10 }     // user 1 has 22 news collected
        val ptr = find(news, PullToRefreshBase::class.java)!!
        pull(ptr, down = false)
        waitUntil { rows(newsList) == 20 }
        pull(ptr, down = true)
        waitUntil { rows(newsList) == 10 }
        // keyword search
        screen.findViewById<EditText>(R.id.sousuo_et).setText("guide 5")
        screen.findViewById<View>(R.id.souSuo).performClick()
        waitUntil { rows(newsList) == 1 }
        // a row opens its page through the main screen's browser
        newsList.performItemClick(null, newsList.headerViewsCount, 0)
        // The row's page is started through MainActivity.instance, not through the favourites
        // screen, so the intent is read from the main screen's shadow.
        val web = shadowOf(MainActivity.instance).nextStartedActivity
        assertEquals(WebBrowseActivity::class.java.name, web.component!!.className)
        // The URL extra's key is the string resource http_address.
        assertTrue(web.getStringExtra(app.getString(R.string.http_address))!!.startsWith("http://app.farmnews.example/page/news/1005"))

        // the video tab: its row opens the player
        val videos = page(screen, 1)
        val videoList = find(videos, ListView::class.java)!!
        waitUntil { videoList.adapter != null && rows(videoList) == 1 }
        videoList.performItemClick(null, videoList.headerViewsCount, 0)
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(VODPlayerActivity::class.java.name, play.component!!.className)
        // 2001 is user 1's only collected video, so the video page has a single row.
        assertEquals("2001", play.getStringExtra("newsId"))

        // turned, the new screen's search works; closed, the pages keep none of its views
        val turned = controller.recreate().get()
        val turnedList = find(page(turned, 0), ListView::class.java)!!
        waitUntil { turnedList.adapter != null && rows(turnedList) == 10 }
        turned.findViewById<EditText>(R.id.sousuo_et).setText("guide 5")
        turned.findViewById<View>(R.id.souSuo).performClick()
        waitUntil { rows(turnedList) == 1 }
        // The screen is closed before the static fields are checked.
        controller.pause().stop().destroy()
        for (cls in listOf(MessageFragment::class.java, VedioFragment::class.java)) for (name in listOf("mbtn_right_two", "mSouSuo", "mSouSuo_et"))
            // get(null) reads each field as a static. mbtn_right_two, mSouSuo and mSouSuo_et of
            // both fragment classes must be null once the screen is destroyed.
            assertNull(cls.getDeclaredField(name).apply { isAccessible = true }.get(null))
    }

    /**
     * Lists news 1001 to 1022 still collected by user 1 under type "1", in ascending order.
     */
    private fun collectedNews() = (1001L..1022L).filter { TestServer.store.isCollected(1, "1", it) }

    /**
     * Rows are matched by this title; for example, 1022 gives "Spring wheat sowing guide 22".
     */
    private fun newsTitle(newsId: Long) = "Spring wheat sowing guide ${newsId - 1000}"

    @Test
    fun favouritesEditSelectARowAndDeleteItOnTheServer() {
        val (news, list, edit) = favouriteNewsEditing()
        // The first page shows 1013 to 1022, newest first, so 1022 is a shown row. The tick is
        // made on the checkbox's parent.
        row(list, newsTitle(1022)).findViewById<View>(R.id.item_checkBox_parent).performClick()
        news.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除1条收藏" }
        assertFalse(1022L in collectedNews())
        assertEquals(21, collectedNews().size)
        // Once the delete is done, the list loses the row and editing ends, the button showing 编辑
        // again.
        waitUntil { rows(list) == 9 && edit.text.toString() == "编辑" }
        assertFalse(newsTitle(1022) in visibleTexts(list))
    }

    @Test
    fun favouritesEditASecondTapUnticksARow() {
        val (news, list) = favouriteNewsEditing()
        // 1022 is tapped twice, so only 1021 and 1020 stay ticked: two are deleted, leaving 1001
        // to 1019 and 1022.
        for (id in listOf(1022L, 1021L, 1020L, 1022L)) row(list, newsTitle(id)).findViewById<View>(R.id.item_checkBox_parent).performClick()
        news.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除2条收藏" }
        assertEquals((1001L..1019L) + 1022L, collectedNews())
    }

    @Test
    fun favouritesDeleteNeedsASelectionAndSelectAllKeepsTheTappedRows() {
        val (news, list, edit) = favouriteNewsEditing()
        // nothing selected: delete does nothing
        news.findViewById<View>(R.id.btn_delete).performClick()
        // Time passes and an always-true wait runs, so any request the tap might have sent can
        // finish before the counts are checked.
        passTime(100)
        waitUntil { true }
        assertEquals(22, collectedNews().size)
        assertEquals(10, rows(list))
        assertEquals("取消编辑", edit.text.toString())
        // select all, then a tap keeps a row: the other nine shown are deleted, the twelve not loaded stay
        news.findViewById<View>(R.id.btn_select_all).performClick()
        row(list, newsTitle(1020)).findViewById<View>(R.id.item_checkBox_parent).performClick()
        news.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除9条收藏" }
        // The shown page is 1013 to 1022, so deleting all but 1020 leaves 1001 to 1012 plus 1020.
        assertEquals((1001L..1012L) + 1020L, collectedNews())
        waitUntil { rows(list) == 1 }
        assertTrue(newsTitle(1020) in visibleTexts(list))
    }

    @Test
    fun videoFavouritesSelectAllDeletesEveryShownVideoOnTheServer() {
        // Adds video 2002 to user 1's collection, using the store's encrypted id and an issued
        // token, so the video page holds two rows.
        TestServer.store.toggleCollection(Store.encryptUserId(1), TestServer.store.issueToken(1), 2002, "2")
        val screen = favourites().get()
        val videos = page(screen, 1)
        val list = find(videos, ListView::class.java)!!
        waitUntil { list.adapter != null && rows(list) == 2 }
        // The video page has its own edit button, separate from the news page's ibtn_right_two.
        val edit = screen.findViewById<TextView>(R.id.ibtn_right_two2)
        assertTrue(edit.isShown)
        edit.performClick()
        waitUntil { edit.text.toString() == "取消编辑" }
        videos.findViewById<View>(R.id.btn_select_all).performClick()
        videos.findViewById<View>(R.id.btn_delete).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "已删除2条收藏" }
        assertFalse(TestServer.store.isCollected(1, "2", 2001))
        assertFalse(TestServer.store.isCollected(1, "2", 2002))
        waitUntil { rows(list) == 0 }
    }

    // ---------------------------------------------------------------- subscriptions and areas

    /** The columns a grid holds (its adapter's, as removed cells may still be animating out). */
    private fun cells(grid: ViewGroup): List<String> = when (grid) {
        is RecyclerView -> (grid.adapter as SubscribeAdapter).dataList.map { it.menuName }
        is GridView -> (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as SubInfo).menuName }
        else -> throw AssertionError(grid.toString())
    }

    /** The shown cell of a column. */
    private fun cell(grid: ViewGroup, name: String): View {
        // Time passes first, so a recent change to the grid is laid out before the lookup.
        passTime(50)
        return when (grid) {
            is RecyclerView -> grid.findViewHolderForAdapterPosition(cells(grid).indexOf(name))!!.itemView
            else -> (0 until grid.childCount).map { grid.getChildAt(it) }.first { text(it, R.id.item_sa_tv) == name }
        }
    }

    private fun subscriptions(main: MainActivity): SubscribeActivity {
        main.findViewById<View>(R.id.ibtn_right).performClick()
        main.findViewById<View>(R.id.menu_layout_right).findViewById<View>(R.id.tv_setup_ding_yue).performClick()
        val sub = startedFrom(main) as SubscribeActivity
        // Waits until the recycler's adapter holds the subscribed columns.
        waitUntil { cells(sub.findViewById<RecyclerView>(R.id.sa_recycler)).isNotEmpty() }
        return sub
    }

    /** A finger presses the column [from] long, drags it to the column [to] and lets go. */
    private fun drag(grid: RecyclerView, from: String, to: String) {
        val a = cell(grid, from)
        val b = cell(grid, to)
        val x0 = a.left + a.width / 2f
        val y0 = a.top + a.height / 2f
        // sign() picks the side: with b one cell left of a, x1 lands a quarter cell left of b's
        // centre, and y1 works the same way.
        val x1 = b.left + b.width / 2f + (b.left - a.left).sign * b.width / 4f   // a little past the other's place
        val y1 = b.top + b.height / 2f + (b.top - a.top).sign * b.height / 4f
        val t = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        // The long click is given right after the down event to start the drag, instead of waiting
        // for a press timeout.
        a.performLongClick()
        for (i in 1..60) {
            // k rises by 1/40 each step for 40 steps and then stays at 1. The finger reaches the
            // target after 2 s of the 50 ms steps and rests there for the last 1 s.
            val k = minOf(i, 40) / 40f                                        // there, then held there a while
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k, y0 + (y1 - y0) * k, 0))
            passTime(50)
        }
        // The up event at 3100 ms comes just after the last move at 3000 ms.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 3_100, MotionEvent.ACTION_UP, x1, y1, 0))
        // Time passes after the release, so the drop settles before the columns are read.
        passTime(500)
    }

    @Test
    fun subscriptionsEditSaveAndPickAColumnToReturnToIt() {
        logIn()
        val main = mainScreen()
        val sub = subscriptions(main)
        val mine = sub.findViewById<RecyclerView>(R.id.sa_recycler)
        val others = sub.findViewById<GridView>(R.id.sa_gv_others)
        val hot = sub.findViewById<GridView>(R.id.sa_gv_place)
        // The five columns start in this order; the others grid is empty and the hot areas list
        // two cities.
        assertEquals(listOf("头条", "地域", "独家", "果蔬", "视频室"), cells(mine))
        assertEquals(emptyList<String>(), cells(others))
        assertEquals(listOf("绿水市", "City 100200"), cells(hot))

        val mode = sub.findViewById<TextView>(R.id.sa_tv_mode)
        mode.performClick()
        assertEquals("完成", mode.text.toString())
        cell(mine, "果蔬").performClick()                                   // out to the others
        cell(hot, "City 100200").findViewById<View>(R.id.item_sa_tv).performClick()   // in from the hot areas
        cell(mine, "头条").performClick()                                   // fixed: stays
        waitUntil { cells(mine) == listOf("头条", "地域", "独家", "视频室", "City 100200") && cells(others) == listOf("果蔬") }
        drag(mine, "独家", "地域")                                            // a long press drags a column onto another's place
        assertEquals(listOf("头条", "独家", "地域", "视频室", "City 100200"), cells(mine))
        // City 100200 has left the hot grid since it became a column.
        assertEquals(listOf("绿水市"), cells(hot))
        passTime(1_000)
        mode.performClick()                                                  // 完成: saved on the server
        assertEquals("编辑", mode.text.toString())
        // Saving may show a dialog. The wait ends once no dialog is showing and the screen is
        // still open.
        waitUntil { !sub.isFinishing && ShadowDialog.getLatestDialog()?.isShowing != true }

        // a tap outside edit mode returns to that column: the main screen restarts on it, with the saved columns
        cell(mine, "City 100200").performClick()
        assertTrue(sub.isFinishing)
        assertEquals(222, shadowOf(sub).resultCode)
        // The result is delivered to the main screen by hand through its shadow, using the intent
        // it started for result.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, 222, shadowOf(sub).resultIntent)
        assertTrue(main.isFinishing)
        val again = startedFrom(main) as MainActivity
        waitUntil { again.findViewById<LinearLayout>(R.id.mRadioGroup_content).childCount == 5 }
        // The regional tab may show the district 碧溪区 from the location, so that label is mapped
        // back to 地域 before comparing.
        assertEquals(listOf("头条", "独家", "地域", "视频室", "City 100200"), tabs(again).map { if (it == "碧溪区") "地域" else it })
        // Index 4 is City 100200, the last of the five saved columns.
        assertEquals(4, again.findViewById<ViewPager>(R.id.vp_list).currentItem)
    }

    @Test
    fun subscriptionsBackWhileEditingAsksToSaveAndMoreAreasComeFromTheAreaTree() {
        logIn()
        val main = mainScreen()
        val sub = subscriptions(main)
        val mine = sub.findViewById<RecyclerView>(R.id.sa_recycler)
        // more areas: the tree in multi mode, the subscribed areas ticked
        sub.findViewById<View>(R.id.area_more).performClick()
        val request = shadowOf(sub).nextStartedActivityForResult
        // The area tree is started for result with request code 121, and it returns the same code.
        assertEquals(121, request.requestCode)
        val tree = launch(CityAreaListActivity::class.java, request.intent)
        val recycler = tree.findViewById<RecyclerView>(R.id.area_recycler)
        // Three rows are the provinces; expanding 青山省 adds its two cities, making five.
        waitUntil { recycler.adapter != null && recycler.childCount == 3 }   // the provinces
        treeRow(recycler, "青山省").performClick()
        waitUntil { recycler.childCount == 5 }
        // In multi mode a city is picked by its checkbox, and the screen stays open.
        treeRow(recycler, "绿水市").findViewById<View>(R.id.check_box).performClick()
        tree.onBackPressed()
        assertEquals(121, shadowOf(tree).resultCode)
        shadowOf(sub).receiveResult(request.intent, 121, shadowOf(tree).resultIntent)
        waitUntil { cells(mine).lastOrNull() == "绿水市" }
        // The new area is added while the editor stays in edit mode, so leaving now asks whether
        // to save.
        assertEquals("完成", sub.findViewById<TextView>(R.id.sa_tv_mode).text.toString())

        // back while editing asks; 保存 saves and leaves
        sub.onBackPressed()
        // The latest dialog is the save question, an AppCompat AlertDialog.
        val ask = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("您的改动尚未保存,是否保存", ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { sub.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sub).resultCode)
        val again = subscriptions(main)
        // Reopened, the columns come back saved with 绿水市, which has left the hot areas.
        assertEquals(listOf("头条", "地域", "独家", "果蔬", "视频室", "绿水市"), cells(again.findViewById(R.id.sa_recycler)))
        assertEquals(listOf("City 100200"), cells(again.findViewById(R.id.sa_gv_place)))
    }

    /**
     * Matches a laid-out tree row by its tv_name label; first throws when none matches.
     */
    private fun treeRow(recycler: RecyclerView, name: String): View =
        (0 until recycler.childCount).map { recycler.getChildAt(it) }.first { text(it, R.id.tv_name) == name }

    @Test
    fun regionalBarOpensTheAreaTreeWhoseCityComesBackToTheChannel() {
        val main = mainScreen()
        // The regional tab is labelled with the last location's district.
        val page = openTab(main, "碧溪区")
        waitUntil { page.findViewById<View>(R.id.area_parent)?.isShown == true }
        page.findViewById<View>(R.id.area_parent).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        val tree = launch(CityAreaListActivity::class.java, request.intent)
        assertEquals("青山省绿水市碧溪区", tree.findViewById<TextView>(R.id.area_inner_title).text.toString())   // the last location
        val recycler = tree.findViewById<RecyclerView>(R.id.area_recycler)
        waitUntil { recycler.adapter != null && recycler.childCount == 3 }
        assertEquals(listOf("青山省", "Province 200000", "Province 300000"), (0 until 3).map { text(recycler.getChildAt(it), R.id.tv_name) })
        treeRow(recycler, "青山省").performClick()
        waitUntil { recycler.childCount == 5 }
        // With multi off, tapping a city's name picks it. The screen finishes with result code 101
        // and that city's id.
        treeRow(recycler, "City 100200").findViewById<View>(R.id.tv_name).performClick()
        assertTrue(tree.isFinishing)
        assertEquals(101, shadowOf(tree).resultCode)
        assertEquals("100200", shadowOf(tree).resultIntent.getStringExtra("id"))
        // Picking also changes the helper's showStr, which the main screen then shows on the
        // regional tab at index 1.
        assertEquals("City 100200", LocationHelper.getInstance().showStr)
        shadowOf(main).receiveResult(request.intent, 101, shadowOf(tree).resultIntent)
        assertEquals("City 100200", tabs(main)[1])
    }

    @Test
    fun areaTreeShortcutReturnsTheLastLocationWithoutAnId() {
        // A saved location gives the tree's title row something to return.
        LocationHelper.getInstance().save("青山省", "绿水市", "碧溪区")
        val tree = launch(CityAreaListActivity::class.java, Intent(app, CityAreaListActivity::class.java).putExtra("multi", false))
        // Tapping the title returns the saved location with an empty id and sets showStr to the
        // district alone.
        tree.findViewById<View>(R.id.area_inner_title).performClick()
        assertTrue(tree.isFinishing)
        assertEquals("", shadowOf(tree).resultIntent.getStringExtra("id"))
        assertEquals("碧溪区", LocationHelper.getInstance().showStr)
    }
}
