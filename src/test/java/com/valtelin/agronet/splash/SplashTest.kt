/*
 * Robolectric tests of the launcher splash screen and its first-start guide. On a first start the
 * guide shows one pager page per colour in guide_bg_color, and each page's next button advances
 * the pager. The last page opens MainActivity and clears Profile.firstVisit. A later start waits
 * until two seconds have passed since APP_START_TIME_MILLIS, then opens MainActivity with no
 * guide. startFromLauncher starts the test server and builds the activity from the manifest's
 * launch intent, and openedMain consumes the started intent and checks that it targets
 * MainActivity while the splash finishes.
 */
package com.valtelin.agronet.splash

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.valtelin.agronet.AgronetApplication
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.splash.SplashActivity
import com.valtelin.agronet.modules.splash.guide.GuidePageFragment
import com.valtelin.agronet.passTime
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /** Starts the manifest's launcher activity; its shown window gets the focus, as on a device. */
    private fun startFromLauncher(): SplashActivity {
        TestServer.start()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // setup runs create, start and resume before focus is given, so the wait that begins on
        // focus starts counting here.
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().windowFocusChanged(true).get()
    }

    private fun openedMain(splash: SplashActivity): Boolean {
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // Reading nextStartedActivity consumes the intent, and component!! fails if the intent
        // names no explicit class.
        return shadowOf(splash).nextStartedActivity.component!!.className == MainActivity::class.java.name && splash.isFinishing
    }

    /**
     * Pager pages are found by the tag FragmentPagerAdapter gives them, "android:switcher:<pager
     * id>:<position>"; the !! fails if that page is not instantiated yet.
     */
    private fun guidePage(splash: SplashActivity, pager: ViewPager, position: Int): View =
        splash.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$position")!!.requireView()

    @Test
    fun firstStartShowsTheGuideAndItsLastPageOpensMain() {
        // All permissions are granted up front here, while the skip test leaves them refused.
        shadowOf(app).grantPermissions(
            Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val splash = startFromLauncher()
        // Two seconds pass before the guide is expected to be shown.
        passTime(2_000)
        assertTrue(splash.supportFragmentManager.fragments.any { it is GuidePageFragment })
        val colors = app.resources.obtainTypedArray(R.array.guide_bg_color).let { a -> IntArray(a.length()) { a.getColor(it, 0) } }
        val slogans = app.resources.getStringArray(R.array.guide_slogan)
        val pager = splash.findViewById<ViewPager>(R.id.vp_guide)
        assertEquals(colors.size, pager.adapter!!.count)

        for (position in colors.indices) {
            assertEquals(position, pager.currentItem)
            assertEquals(colors[position], (pager.background as ColorDrawable).color)
            val page = guidePage(splash, pager, position)
            val last = position == colors.size - 1
            // Each page shows its slogan and the skip label, and only the last page's button has a
            // different label.
            assertEquals(listOf(slogans[position], "跳过", if (last) "立即体验" else "下一步"), visibleTexts(page))
            page.findViewById<View>(R.id.btn_next).performClick()
            if (!last) {
                waitUntil { pager.currentItem == position + 1 }
                // The extra second lets the page change settle before the next page's fragment and
                // button are read.
                passTime(1_000)
            }
        }

        assertTrue(openedMain(splash))
        assertFalse(Profile.firstVisit)
    }

    @Test
    fun laterStartWaitsOutTheTimeFromAppStartAndOpensMain() {
        // With firstVisit false, no guide fragment should appear.
        Profile.firstVisit = false
        passTime(700)
        val splash = startFromLauncher()
        // the window got its focus this long after app start (700 ms and the start's own frames)
        val sinceAppStart = SystemClock.elapsedRealtime() - AgronetApplication.APP_START_TIME_MILLIS
        assertTrue(sinceAppStart >= 700)

        // Worked example: if sinceAppStart is 750, this advances 1249 ms, leaving the clock 1 ms
        // short of 2000 ms, so nothing has started yet.
        passTime(2_000 - sinceAppStart - 1)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertFalse(splash.isFinishing)
        assertTrue(splash.supportFragmentManager.fragments.isEmpty())

        // The last millisecond reaches 2000 ms since app start, and MainActivity starts.
        passTime(1)
        assertTrue(openedMain(splash))
    }

    @Test
    fun skippingWithPermissionsRefusedStillOpensMainAndTheNextStartHasNoGuide() {
        // Profile.firstVisit is not set here, and the page-0 lookup below needs the guide to be
        // shown.
        val splash = startFromLauncher()
        passTime(2_000)
        val pager = splash.findViewById<ViewPager>(R.id.vp_guide)
        guidePage(splash, pager, 0).findViewById<View>(R.id.tv_skip).performClick()
        assertTrue(openedMain(splash))
        assertFalse(Profile.firstVisit)

        // started again long after app start, the splash no longer waits and shows no guide
        val again = startFromLauncher()
        // More than two seconds have already passed since app start, so MainActivity opens with no
        // further passTime.
        assertTrue(openedMain(again))
        assertTrue(again.supportFragmentManager.fragments.isEmpty())
    }
}
