/*
 * Drives the older main screen under Robolectric against the local test server. It covers the
 * channel tabs and their lists, the area chooser on the title, the exclusive tiles, the topic and
 * keyword news lists, the right drawer, the login checks made at start, and taps made without a
 * network. Every test starts from olderAppStarts plus freshProcess, which reset the static
 * application state, the location property, the login provider and the sign-in helper. endProcess
 * clears the same statics again, so nothing carries from one test into the next. Loads are
 * asynchronous, so the tests poll with waitUntil, read started intents from each activity's shadow
 * queue and pull lists with made-up touch sequences.
 */
package com.valtelin.agronet.legacy

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.LocationClient
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.activity.CollectionActivity
import com.valtelin.agronet.activity.MainActivity
import com.valtelin.agronet.activity.NewsListActivity
import com.valtelin.agronet.activity.NextActivity
import com.valtelin.agronet.activity.SettingsActivity
import com.valtelin.agronet.activity.UserInfoActivity
import com.valtelin.agronet.activity.WebBrowseActivity
import com.valtelin.agronet.activity.area.LocationHelper
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity
import com.valtelin.agronet.activity.subscribe.SubscribeActivity
import com.valtelin.agronet.bean.UserLoginInfoBean
import com.valtelin.agronet.custom.LouisApplication
import com.valtelin.agronet.fragment.SlideMenu_right_Fragment
import com.valtelin.agronet.info.InnerUri
import com.valtelin.agronet.launch
import com.valtelin.agronet.passTime
import com.valtelin.agronet.provider.UserLoginInfoContentProvider
import com.valtelin.agronet.service.VodPlayStateListenerService
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.utils.DateUtil
import com.valtelin.agronet.utils.ViewUtil
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.Store
import java.util.Calendar

/** ViewUtil's double-tap guard keeps the last tap's clock time across tests, whose clocks start anew. */
internal fun resetTapGuard() = ViewUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)

/**
 * What a new process of the older app starts with: nobody signed in, the bind check due, no tap yet; and the
 * device: GPS on, a place for the location stand-in, the play-state service to bind.
 */
internal fun olderAppStarts(app: Application) {
    // The server has to be running before any screen loads; its store is reset after each test in
    // endProcess.
    TestServer.start()
    LouisApplication.mContext = app
    // These LouisApplication fields are static and outlive a test in the same JVM, so each test
    // starts signed out with the bind check due.
    LouisApplication.loginid = ""
    LouisApplication.mUserLoginInfoBean = null
    LouisApplication.isCheckBind = true
    resetTapGuard()
    // The located place is given as three comma-separated parts; the first test below expects the
    // third part as the title of the regional tab.
    System.setProperty(LocationClient.LOCATION_PROPERTY, "青山省,绿水市,碧溪区")
    // Marks the GPS provider as enabled on the shadow location manager, so the screen sees a
    // usable provider.
    shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    // A service built by Robolectric answers any bindService for this component with its binder,
    // because the screen binds to it on start.
    val service = Robolectric.buildService(VodPlayStateListenerService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VodPlayStateListenerService::class.java), service.onBind(Intent()))
}

/** The older main screen (activity/MainActivity), started by the host, with its channels and drawer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h5000dp")
class OldMainScreenTest : AppTest() {

    /**
     * One application instance for the class; the helpers use it to read prefs, resources and
     * system services.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshProcess() {
        olderAppStarts(app)
        // More statics cleared: the user photo, i_state (the video room test waits for it to be
        // set again) and the stored location.
        LouisApplication.userPhotoBitmap = null
        LouisApplication.i_state = null
        LocationHelper.getInstance().location = null
        // Registers the login provider under its authority, so the sign-in helper's saves and
        // reads in logIn reach a live provider.
        Robolectric.buildContentProvider(UserLoginInfoContentProvider::class.java).create(UserLoginInfoContentProvider.AUTHORITY)
        // The helper is initialised after the provider is registered, so it works against this
        // test's provider.
        AgUserSignInModuleHelper.getInstance().init(app)
    }

    @After
    fun endProcess() {
        // Tear-down mirrors the start: the tap guard, server data, the static MainActivity
        // instance and the login are cleared.
        resetTapGuard()
        TestServer.store.reset()
        MainActivity.instance = null
        LouisApplication.loginid = ""
        LouisApplication.mUserLoginInfoBean = null
        // the headline's slider runs NineOldAndroids animations, whose per-thread list outlives the test's looper
        // messages and would stall a later test's animations (see OldAccountTest.setUp)
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations()
    }

    // ---------------------------------------------------------------- helpers

    private fun mainScreen(): MainActivity {
        // Ready means at least one channel tab is in the row, that is, the channel menu has
        // arrived and been turned into tabs.
        val main = launch(MainActivity::class.java)
        waitUntil { main.findViewById<LinearLayout>(R.id.mRadioGroup_content).childCount > 0 }
        return main
    }

    private fun tabs(main: MainActivity): List<TextView> {
        val row = main.findViewById<LinearLayout>(R.id.mRadioGroup_content)
        // Every child of the row is cast to TextView, so a row holding any other view type fails
        // here.
        return (0 until row.childCount).map { row.getChildAt(it) as TextView }
    }

    /** Taps the channel tab and returns its page. */
    private fun openTab(main: MainActivity, index: Int): View {
        // The pager may create a page's fragment view later than the click, so this waits until
        // the adapter's fragment at that index has a view.
        tabs(main)[index].performClick()
        waitUntil { main.getmLouisFragmentStatePagerAdapter().fragments[index]?.view != null }
        return main.getmLouisFragmentStatePagerAdapter().fragments[index]!!.view!!
    }

    private fun <T : View> find(root: View, cls: Class<T>): T? {
        // Depth-first and pre-order: the root itself wins if it matches, otherwise the first match
        // in child order, so an outer wrapper is found before anything nested in it.
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }

    /**
     * Both throw NullPointerException if the page has no such view, which fails the test at the
     * lookup.
     */
    private fun ptrIn(root: View) = find(root, PullToRefreshBase::class.java)!!
    private fun listIn(root: View) = find(root, ListView::class.java)!!

    /** The shown row (a direct child of the list) holding the text. */
    private fun row(list: ViewGroup, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in visibleTexts(it) }

    private fun textView(root: View, text: String): TextView? {
        // Matches only a TextView whose whole text equals the given text and that is currently
        // shown, so rows scrolled away or hidden panels are skipped.
        if (root is TextView && root.text.toString() == text && root.isShown) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The rows of a list, without its headers and footers. */
    private fun rows(list: ListView) = list.adapter.count - list.headerViewsCount - list.footerViewsCount

    /** Scrolls [list] to its top (down) or end (up), pulls there and waits until it shows [shown] rows. */
    private fun pullTo(ptr: PullToRefreshBase<*>, list: ListView, down: Boolean, shown: Int) {
        // Moves the list to the end the pull starts from; the last index counts headers and
        // footers, since it comes from the adapter. passTime then lets layout catch up.
        list.setSelection(if (down) 0 else list.adapter.count - 1)
        passTime(100)
        pull(ptr, down)
        // Done only when the row count matches and the refresh has ended, so a later pull never
        // starts while one is still running.
        waitUntil { rows(list) == shown && !ptr.isRefreshing }
    }

    /** A finger pulls the list down (from its top) or up (at its end) and lets go. */
    private fun pull(ptr: View, down: Boolean) {
        // Moves the clock on before the gesture, so pending work can run first.
        passTime(500)
        // The gesture starts at the centre and moves 60 times by 12 px every 10 ms, 720 px over
        // 600 ms, then lifts at 620 ms; the sign of dy sets the direction.
        val x = ptr.width / 2f
        val y = ptr.height / 2f
        val dy = if (down) 12f else -12f
        val t = SystemClock.uptimeMillis()
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        for (i in 1..60) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i, 0))
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 620, MotionEvent.ACTION_UP, x, y + dy * 60, 0))
    }

    /**
     * Each call takes the oldest intent not yet read from that activity's queue, so the asserts
     * follow the order in which the screens were started.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")

    private fun webAddress(intent: Intent): String {
        // Checks that the intent targets WebBrowseActivity, then reads the address from the extra
        // keyed by the http_address string resource.
        assertEquals(WebBrowseActivity::class.java.name, intent.component!!.className)
        return intent.getStringExtra(app.getString(R.string.http_address))!!
    }

    /**
     * The read mark lives in the App_News_Photo prefs under saveNewsid_ plus the id; the tests
     * expect "true" after a tap, and the lookup gives null for unread news.
     */
    private fun read(newsId: String) = app.getSharedPreferences("App_News_Photo", Context.MODE_PRIVATE).getString("saveNewsid_$newsId", null)

    /**
     * The text color the screen gives to a read news title.
     */
    private fun readColor() = app.resources.getColor(R.color.readed_news_two)

    private fun logIn(loginId: String, password: String) {
        // Builds a saved login: the password is kept as Store's MD5 of the plain text, and the
        // expiry is seven days from now.
        val bean = UserLoginInfoBean()
        bean.userLoginID = loginId
        bean.userLoginName = loginId
        bean.userLoginRealName = ""
        bean.userLoginPassWd = Store.md5(password)
        bean.userLoginTime = DateUtil.getZhongGuoTime()
        bean.userExpiredTime = DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, 7)
        AgUserSignInModuleHelper.getInstance().saveUserLogin(bean)
        AgUserSignInModuleHelper.getInstance().lastedUserLoginResult
    }

    // ---------------------------------------------------------------- jobs

    @Test
    fun menuBecomesTabsAndEachChannelShowsItsListThatReadsOpensReloadsAndPages() {
        val main = mainScreen()
        // Tab order: headline, the located area, exclusive, veg-fruit and video room.
        assertEquals(listOf("头条", "碧溪区", "独家", "果蔬", "视频室"), tabs(main).map { it.text.toString() })
        // headline: the flash slider above the rows
        val page = main.getmLouisFragmentStatePagerAdapter().fragments[0]!!.view!!
        val list = listIn(page)
        // Rows arrive from the server after the tabs, so this waits for the first news row.
        waitUntil { row(list, "Spring wheat sowing guide 1") != null }
        assertTrue(visibleTexts(page).containsAll(listOf("Harvest festival week", "Yangshan Peach Land", "Tractor rental at half price")))

        // a news row is marked read and opens its page; a topic row opens its news list
        val news = row(list, "Spring wheat sowing guide 1")!!
        // Tapping a news row marks it read in prefs, turns its title to the read color and starts
        // the web page for that news id.
        news.performClick()
        assertEquals("true", read("1001"))
        assertEquals(readColor(), textView(news, "Spring wheat sowing guide 1")!!.currentTextColor)
        assertEquals("http://android.farmnews.example/page/news/1001", webAddress(started(main)))
        // A topic row starts NewsListActivity with the list address in getNewsListData instead of
        // opening a web page.
        row(list, "Yangshan Peach Land")!!.performClick()
        val topic = started(main)
        assertEquals(NewsListActivity::class.java.name, topic.component!!.className)
        assertEquals("http://android.farmnews.example/ajax/Headline/GetVenueNewsList?pcid=24382&venueID=1", topic.getStringExtra("getNewsListData"))

        // pull down reloads page 1; pull up adds page 2
        val ptr = ptrIn(page)
        // A reload is seen as a new adapter instance, so the old one is kept for the check.
        val before = list.adapter
        pull(ptr, down = true)
        waitUntil { list.adapter !== before && !ptr.isRefreshing }
        // After the reload, page 1 shows 11 rows; the pull-up adds page 2 for 21 in all.
        assertEquals(11, rows(list))
        pullTo(ptr, list, down = false, shown = 21)

        // exclusive: category tiles above the news
        val exclusive = openTab(main, 2)
        // The tiles come after the tab opens, so this waits for the first tile's text.
        waitUntil { textView(exclusive, "Headlines") != null }
        assertTrue(visibleTexts(exclusive).containsAll(listOf("Headlines", "Local", "Policy", "Buy local", "Tractor rental at half price")))

        // veg-fruit: a block per category, whose "more" opens the category's list
        val vegFruit = openTab(main, 3)
        waitUntil { textView(vegFruit, "Policy") != null }
        assertTrue(visibleTexts(vegFruit).containsAll(listOf("Headlines", "Local", "Policy", "New subsidy policy for grain farmers 1")))
        // Advances the clock 600 ms before the next tap, keeping it apart in time from the
        // previous one.
        passTime(600)
        // Takes the shown block in the veg-fruit list that holds the Local title, so the more
        // button clicked belongs to that category.
        val local = listIn(vegFruit).let { l -> (0 until l.childCount).map { l.getChildAt(it) }.first { textView(it, "Local") != null } }
        local.findViewById<View>(R.id.tv_more).performClick()
        val more = started(main)
        assertEquals(NewsListActivity::class.java.name, more.component!!.className)
        // The more button starts the category's list, using the default list address with pcid=12
        // appended.
        assertEquals(InnerUri.DEFAULT_LIST_INFO_GS_MORE + "&pcid=12", more.getStringExtra("getNewsListData"))

        // video room: a grid of videos under the live header (the regional channel: see the next test)
        waitUntil { LouisApplication.i_state != null }
        val videos = openTab(main, 4)
        waitUntil { textView(videos, "Wheat harvest in sixty seconds 2") != null }
        // The live header shows its play state, and the first video's title sits in vod_title
        // above the grid.
        assertEquals("直播中", videos.findViewById<TextView>(R.id.playState).text.toString())
        assertEquals("Wheat harvest in sixty seconds 1", videos.findViewById<TextView>(R.id.vod_title).text.toString())
    }

    @Test
    fun locatedPlaceNamesRegionalTabAndAreaChoiceReloadsIt() {
        val main = mainScreen()
        // The regional tab takes its title from the third part of the location property.
        assertEquals("碧溪区", tabs(main)[1].text.toString())
        val regional = openTab(main, 1)
        val list = listIn(regional)
        waitUntil { row(list, "Peach blossom festival opens 1") != null }

        // the title opens the area choice: located place, hot areas, provinces > cities > areas
        val title = main.findViewById<TextView>(R.id.main_title)
        // Tapping the title shows the area panel; the provinces load later, so this waits for one
        // of them.
        title.performClick()
        val panel = main.findViewById<View>(R.id.layout_frame)
        waitUntil { panel.visibility == View.VISIBLE && textView(panel, "Province 200000") != null }
        assertEquals("碧溪区", panel.findViewById<TextView>(R.id.tv_local).text.toString())
        val hot = panel.findViewById<RecyclerView>(R.id.recycler_hot)
        // Hot areas list the located city first, then the server's hot city.
        assertEquals(listOf("绿水市", "City 100200"), visibleTexts(hot))
        // A province fills the second group with 全部 first, then its cities; a city fills the third
        // group the same way with its areas.
        textView(panel, "Province 200000")!!.performClick()
        val cities = panel.findViewById<RadioGroup>(R.id.radioGroup_second)
        assertEquals(listOf("全部", "City 200100"), visibleTexts(cities))
        textView(cities, "City 200100")!!.performClick()
        assertEquals(listOf("全部", "District 200101"), visibleTexts(panel.findViewById<View>(R.id.radioGroup_third)))
        // Confirming hides the panel and reloads the regional list for the chosen city, which has
        // no news.
        panel.findViewById<View>(R.id.btn_yes).performClick()
        // the regional list reloads for the chosen city: no news there
        waitUntil { passTime(100); panel.visibility == View.GONE && rows(list) == 0 }
        // Choosing another area does not change the title from the located name.
        assertEquals("碧溪区", title.text.toString())

        // a hot area brings its news back
        title.performClick()
        waitUntil { panel.visibility == View.VISIBLE && textView(panel, "City 100200") != null }
        // The hot city is tapped inside the hot list, so a text with the same name elsewhere in
        // the panel is not picked.
        textView(panel.findViewById(R.id.recycler_hot), "City 100200")!!.performClick()
        waitUntil { passTime(100); panel.visibility == View.GONE && row(list, "Peach blossom festival opens 1") != null }
        // After the reload the pager stays on the regional tab at index 1.
        assertEquals(1, main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_list).currentItem)
    }

    @Test
    fun aFixWithoutAPlaceKeepsTheLastLocatedOne() {
        // A place is saved first; then a fix arrives with three empty parts.
        LocationHelper.getInstance().save("青山省", "绿水市", "碧溪区")
        System.setProperty(LocationClient.LOCATION_PROPERTY, ",,")
        mainScreen()
        // The saved place is kept as the three parts joined without separators.
        assertEquals("青山省绿水市碧溪区", LocationHelper.getInstance().saveStr)
    }

    @Test
    fun exclusiveTileOpensNextActivityWhoseKeywordOpensNewsList() {
        val main = mainScreen()
        val exclusive = openTab(main, 2)
        waitUntil { textView(exclusive, "Headlines") != null }
        passTime(600)
        // The first tile starts NextActivity, passing the tile's category name in CateName.
        exclusive.findViewById<View>(R.id.layout_item_a).performClick()
        val next = startedFrom(main) as NextActivity
        assertEquals("Headlines", next.intent.getStringExtra("CateName"))
        val list = listIn(next.window.decorView)
        waitUntil { row(list, "Spring wheat sowing guide 1") != null }
        assertEquals("Headlines", next.findViewById<TextView>(R.id.tv_webview_title).text.toString())
        // header: the column's first news; keywords; rows; paging
        assertTrue(visibleTexts(next).containsAll(listOf("Tractor rental at half price", "whea...", "guid...")))
        // The first page gives 11 rows; a pull-up adds the second for 21.
        assertEquals(11, rows(list))
        val ptr = ptrIn(next.window.decorView)
        pullTo(ptr, list, down = false, shown = 21)
        // a pull-down reloads the first page, and paging starts again from the second
        val paged = visibleTexts(list)
        pullTo(ptr, list, down = true, shown = 11)
        pullTo(ptr, list, down = false, shown = 21)
        assertEquals(paged, visibleTexts(list))
        // a row opens its page; a keyword opens its news list
        list.setSelection(0)
        passTime(100)
        row(list, "Spring wheat sowing guide 1")!!.performClick()
        assertEquals("true", read("1001"))
        assertEquals("http://android.farmnews.example/page/news/1001", webAddress(started(next)))
        passTime(600)
        // The keywords sit in a grid inside the list, so the lookup is done within that grid.
        textView(find(list, GridView::class.java)!!, "whea...")!!.performClick()
        val keyword = started(next)
        assertEquals(NewsListActivity::class.java.name, keyword.component!!.className)
        assertEquals("wheat", keyword.getStringExtra("newsListTitle"))
        // The keyword list address is relative and ends in the keyword itself.
        assertEquals("/ajax/Exclusive/GetKeyWordList?pcid=24390&keyword=wheat", keyword.getStringExtra("getNewsListData"))
    }

    @Test
    fun newsListPagesThroughItsUrlAndOpensARow() {
        val main = mainScreen()
        val page = main.getmLouisFragmentStatePagerAdapter().fragments[0]!!.view!!
        waitUntil { row(listIn(page), "Yangshan Peach Land") != null }
        row(listIn(page), "Yangshan Peach Land")!!.performClick()
        val newsList = startedFrom(main) as NewsListActivity
        val list = listIn(newsList.window.decorView)
        waitUntil { row(list, "Peach blossom festival opens 1") != null }
        assertEquals("Yangshan Peach Land", newsList.findViewById<TextView>(R.id.tv_webview_title).text.toString())
        val ptr = ptrIn(newsList.window.decorView)
        // The first page shows 10 rows; pull-ups bring 20, then 22 when the third page adds only
        // 2.
        for (shown in listOf(20, 22)) pullTo(ptr, list, down = false, shown = shown)
        // a pull-down reloads the first page, and paging starts again from the second
        pullTo(ptr, list, down = true, shown = 10)
        pullTo(ptr, list, down = false, shown = 20)
        list.setSelection(0)
        passTime(600)
        val first = row(list, "Peach blossom festival opens 1")!!
        // The tap goes through the list's item click, with the row's position from
        // getPositionForView, rather than through the row's own click.
        list.performItemClick(first, list.getPositionForView(first), 0)
        assertEquals("true", read("1101"))
        assertEquals("http://android.farmnews.example/page/news/1101", webAddress(started(main)))
    }

    @Test
    fun drawerShowsUserOrSendsToLoginAndContinuesAfterIt() {
        val main = mainScreen()
        // The right button opens the drawer; the menu fragment is reached through its static
        // instance.
        main.findViewById<View>(R.id.ibtn_right).performClick()
        val drawer = main.findViewById<View>(R.id.menu_layout_right)
        val menu = SlideMenu_right_Fragment.instance
        // While nobody is signed in, the name shows the default user label.
        waitUntil { menu.personal_name.text.toString() == app.getString(R.string.user_name_show) }
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The version label is built from the installed package's versionName.
        assertEquals("版本：$version", drawer.findViewById<TextView>(R.id.tv_version).text.toString())
        // search and settings need no login
        drawer.findViewById<View>(R.id.tv_setup_news_search).performClick()
        assertEquals(MainActivity.webAppUrl_search, webAddress(started(main)))
        drawer.findViewById<View>(R.id.tv_settings).performClick()
        assertEquals(SettingsActivity::class.java.name, started(main).component!!.className)
        // subscriptions: to the older login, then on to the subscriptions after it
        drawer.findViewById<View>(R.id.tv_setup_ding_yue).performClick()
        val login = started(main)
        assertEquals(AgLoginActivity::class.java.name, login.component!!.className)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        // The user is saved as signed in, and a RESULT_OK from the login screen is delivered to
        // main, which then starts the subscriptions.
        logIn("farmer1", "secret123")
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null)
        assertEquals(SubscribeActivity::class.java.name, started(main).component!!.className)
        // now logged in: the user's name and photo, favourites and user info open at once
        waitUntil { menu.personal_name.text.toString() == "farmer1" && LouisApplication.userPhotoBitmap != null }
        waitUntil { (menu.personal_photo.drawable as? BitmapDrawable)?.bitmap === LouisApplication.userPhotoBitmap }
        // Signed in, favourites and user info start with no login step.
        drawer.findViewById<View>(R.id.tv_setup_shou_cang).performClick()
        assertEquals(CollectionActivity::class.java.name, started(main).component!!.className)
        menu.personal_name.performClick()
        assertEquals(UserInfoActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun passwordChangedElsewhereLogsOutAtStartAndOpensLogin() {
        // The saved login uses secret123; the store then sees user 1 check it with an issued token
        // and change the password to changed789, so the saved password is out of date at start.
        logIn("farmer1", "secret123")
        val store = TestServer.store
        store.checkPassword(Store.encryptUserId(1), store.issueToken(1), Store.md5("secret123"))
        store.updatePassword(Store.encryptUserId(1), Store.md5("changed789"))

        val main = mainScreen()
        // The start-up check runs in the background, so this waits until the offline login is
        // cleared.
        waitUntil { !LouisApplication.isUserLoginedOffLine() }
        // The user sees an expiry toast, the login screen starts and the drawer goes back to the
        // default label.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(AgLoginActivity::class.java.name, started(main).component!!.className)
        assertEquals(app.getString(R.string.user_name_show), SlideMenu_right_Fragment.instance.personal_name.text.toString())
        assertEquals(2, AgUserSignInModuleHelper.getInstance().lastedUserLoginResult)
    }

    @Test
    fun currentPasswordKeepsTheLogin() {
        // With the current password, the start-up check keeps the login.
        logIn("farmer1", "secret123")
        val main = mainScreen()
        val menu = SlideMenu_right_Fragment.instance
        waitUntil { menu.personal_name.text.toString() == "farmer1" && LouisApplication.userPhotoBitmap != null }
        waitUntil { (menu.personal_photo.drawable as? BitmapDrawable)?.bitmap === LouisApplication.userPhotoBitmap }
        // The user stays signed in and no activity is started.
        assertTrue(LouisApplication.isUserLoginedOffLine())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun withoutNetworkARowOnlySaysSo() {
        // The network is removed only after the rows have loaded.
        val main = mainScreen()
        val list = listIn(main.getmLouisFragmentStatePagerAdapter().fragments[0]!!.view!!)
        waitUntil { row(list, "Spring wheat sowing guide 1") != null }
        // Setting no active network makes the screen see itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Tapping a row offline only shows the no-network toast, yet the row is still marked read
        // and no activity starts.
        row(list, "Spring wheat sowing guide 2")!!.performClick()
        assertEquals("无网络，请先检查网络连接！", ShadowToast.getTextOfLatestToast())
        assertEquals("true", read("1002"))
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
