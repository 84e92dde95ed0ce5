/*
 * Drives three screens of the older app under Robolectric: the three-level area picker, the
 * loading dialog and the second web page. setUp starts TestServer and sets
 * LouisApplication.mContext before any screen is launched. tearDown clears
 * DialogActivity.instance, so one test's dialog is not seen by the next. The picker tests read and
 * tap RadioButtons through names and check, then read the result code and the id and name extras
 * the picker leaves. The other tests read the latest toast, the finishing flag and the WebView
 * shadow's last loaded URL.
 */
package com.valtelin.agronet.legacy

import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.activity.ChooseAreaActivity
import com.valtelin.agronet.activity.DialogActivity
import com.valtelin.agronet.activity.WebBrowseSecondActivity
import com.valtelin.agronet.custom.LouisApplication
import com.valtelin.agronet.launch
import com.valtelin.agronet.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pl.droidsonroids.gif.GifImageView

/** Older screens nothing in the code starts (ChooseAreaActivity, DialogActivity, WebBrowseSecondActivity), started by the host. */
@RunWith(RobolectricTestRunner::class)
class OldPickersAndDialogsTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        TestServer.start()
        // The static field is set in every setUp, before the test launches any screen.
        LouisApplication.mContext = app
    }

    @After
    fun tearDown() {
        // The dialog stores itself here, as the dialog test checks with assertSame.
        DialogActivity.instance = null
    }

    /**
     * Lists the labels of every child, in order. A child that is not a RadioButton throws
     * ClassCastException, so only groups holding buttons alone can be passed in.
     */
    private fun names(group: RadioGroup) = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }

    /**
     * Clicks the first button whose label matches exactly. If no label matches, first throws
     * NoSuchElementException and the test fails at that point.
     */
    private fun check(group: RadioGroup, name: String) =
        (0 until group.childCount).map { group.getChildAt(it) as RadioButton }.first { it.text.toString() == name }.performClick()

    /**
     * Returns the picker only once the province group has at least one button, because the group
     * is filled after launch.
     */
    private fun chooser() = launch(ChooseAreaActivity::class.java).also { screen ->
        waitUntil { screen.findViewById<RadioGroup>(R.id.radioGroup_first).childCount > 0 }
    }

    @Test
    fun chooseAreaByProvinceCityAndAreaOrFromTheHotList() {
        val screen = chooser()
        val first = screen.findViewById<RadioGroup>(R.id.radioGroup_first)
        val second = screen.findViewById<RadioGroup>(R.id.radioGroup_second)
        val third = screen.findViewById<RadioGroup>(R.id.radioGroup_third)
        // Picking a province fills the second group, whose first entry is 全部; picking a city fills
        // the third group in the same way.
        assertEquals(listOf("青山省", "Province 200000", "Province 300000"), names(first))
        check(first, "青山省")
        assertEquals(listOf("全部", "绿水市", "City 100200"), names(second))
        check(second, "绿水市")
        assertEquals(listOf("全部", "碧溪区"), names(third))
        check(third, "碧溪区")
        screen.findViewById<TextView>(R.id.btn_yes).performClick()
        assertTrue(screen.isFinishing)
        // Confirming with all three levels picked finishes the screen with result code 666 and the
        // district's own id, 100101.
        assertEquals(666, shadowOf(screen).resultCode)
        assertEquals("100101", shadowOf(screen).resultIntent.getStringExtra("id"))
        assertEquals("碧溪区", shadowOf(screen).resultIntent.getStringExtra("name"))

        // the hot list: the cities with regional news, one tap returns it
        val hot = chooser()
        val list = hot.findViewById<RecyclerView>(R.id.recycler_hot)
        // Two hot cities are expected. Each cell's TextView is found by the tag "text", not by an
        // id.
        waitUntil { list.childCount == 2 }
        val cell = (0 until list.childCount).map { list.getChildAt(it).findViewWithTag<TextView>("text") }.first { it.text.toString() == "City 100200" }
        cell.performClick()
        assertTrue(hot.isFinishing)
        assertEquals("100200", shadowOf(hot).resultIntent.getStringExtra("id"))
    }

    @Test
    fun chooseAreaConfirmsOnlyAPickAndAProvincesAllPicksTheProvince() {
        val screen = chooser()
        screen.findViewById<TextView>(R.id.btn_yes).performClick()
        // With nothing picked, confirming only shows this toast and the screen stays open.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.isFinishing)
        check(screen.findViewById(R.id.radioGroup_first), "Province 200000")
        check(screen.findViewById(R.id.radioGroup_second), "全部")
        // Choosing 全部 at city level leaves the third group empty, so confirming returns the
        // province's own id, 200000.
        assertEquals(0, screen.findViewById<RadioGroup>(R.id.radioGroup_third).childCount)
        screen.findViewById<TextView>(R.id.btn_yes).performClick()
        assertEquals("200000", shadowOf(screen).resultIntent.getStringExtra("id"))
    }

    @Test
    fun dialogShowsTheLoadingImageAndIsKeptForItsCloser() {
        val dialog = launch(DialogActivity::class.java)
        assertSame(dialog, DialogActivity.instance)
        val layout = dialog.findViewById<android.widget.LinearLayout>(R.id.superman_layout)
        assertEquals(1, layout.childCount)
        assertTrue(layout.getChildAt(0) is GifImageView)
        // A full BACK press needs both the down event and the up event; after the pair the dialog
        // is finishing.
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun secondWebPageLoadsItsUrlOrSaysTheLinkIsBad() {
        val url = "http://api.example/page/news/1001"
        // The URL is passed under the PARAM_URL extra. The WebView shadow's lastLoadedUrl then
        // shows what the page was told to load.
        val page = launch(WebBrowseSecondActivity::class.java, Intent(app, WebBrowseSecondActivity::class.java).putExtra(WebBrowseSecondActivity.PARAM_URL, url))
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        page.onBackPressed()
        assertTrue(page.isFinishing)

        // Launched without the extra, the screen shows the bad-link toast and loads nothing, so
        // lastLoadedUrl stays null.
        val bad = launch(WebBrowseSecondActivity::class.java)
        assertEquals("链接地址异常", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(bad.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
