package com.valtelin.agronet.main

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Process
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.mine.MineFragment
import com.valtelin.agronet.modules.news.NewsFragment
import com.valtelin.agronet.modules.splash.SplashActivity
import com.valtelin.agronet.modules.superior.SuperiorFragment
import com.valtelin.agronet.modules.vision.VisionFragment
import com.valtelin.agronet.passTime
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.Function
import java.io.IOException
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.util.Locale

/**
 * Robolectric's runner, where a System.exit called from AppManager returns instead of ending the
 * test JVM (AppManager is instrumented for this class only, see @Config). The app then goes on
 * as it does after exitProcess returns: it throws.
 */
class ExitKeepingRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + SystemExitReturns()
}

/** Makes System.exit(status) a call that returns; the sandbox makes its own instance. */
class SystemExitReturns : Interceptor(MethodRef("java.lang.System", "exit")) {
    override fun handle(signature: MethodSignature) = Function<Any?, Any?> { _, _, _ -> null }
    override fun getMethodHandle(methodName: String, type: MethodType): MethodHandle = MethodHandles.empty(type)
}

/** A geocoder that finds an address at any point, as the device's geocoding service does, unless [offline]. */
@Implements(Geocoder::class)
class AnsweringGeocoder {
    companion object { var offline = false }

    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        if (offline) throw IOException("geocoding service unavailable") else listOf(Address(Locale.CHINA).also { it.adminArea = "浙江省"; it.locality = "杭州市"; it.subLocality = "西湖区"; it.latitude = latitude; it.longitude = longitude })
}

@RunWith(ExitKeepingRunner::class)
@Config(instrumentedPackages = ["com.valtelin.agronet.lib.common.AppManager"])
class MainActivityTest : AppTest() {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * A later start from the launcher: the splash opens MainActivity once its 2 s are out.
     * Profile is written first thing after app start, as the splash reads it at once (this
     * class's own sandbox makes its first test a cold start).
     */
    private fun startMain(beforeLaunch: () -> Unit = {}): MainActivity {
        Profile.firstVisit = false
        beforeLaunch()
        TestServer.start()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().windowFocusChanged(true).get()
        passTime(2_000)
        return startedFrom(splash) as MainActivity
    }

    @Test
    @Config(shadows = [AnsweringGeocoder::class])
    fun mainHoldsTheFourTabsShowsEachFromItsItemAndStoresTheLocation() {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val main = startMain {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        }
        val pager = main.findViewById<ViewPager>(R.id.view_pager)
        val tabs = (0 until pager.adapter!!.count).map { main.supportFragmentManager.findFragmentByTag("android:switcher:${pager.id}:$it")!! }
        assertEquals(
            listOf(SuperiorFragment::class.java, NewsFragment::class.java, VisionFragment::class.java, MineFragment::class.java),
            tabs.map { it.javaClass }
        )

        val nav = main.findViewById<BottomNavigationView>(R.id.bnv_main)
        for (position in listOf(1, 2, 3, 0)) {
            nav.findViewById<View>(nav.menu.getItem(position).itemId).performClick()
            waitUntil { pager.currentItem == position }
            assertEquals(listOf(position), tabs.indices.filter { tabs[it].isResumed })
        }

        // a fix the geocoder can't place while its service is down is passed over
        AnsweringGeocoder.offline = true
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.5; longitude = 121.5 })
        shadowOf(Looper.getMainLooper()).idle()
        AnsweringGeocoder.offline = false
        // the client takes a fix each 5 minutes
        shadowOf(locationManager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.25; longitude = 120.125; elapsedRealtimeNanos = 300_000_000_000L })
        waitUntil { Profile.lonlatStr == "30.25,120.125" }
    }

    @Test
    fun backTwiceWithinTwoSecondsExitsAndASlowSecondPressOnlyWarnsAgain() {
        val main = startMain()
        passTime(1_000)

        // each press that does not exit shows the tip once more
        for (wait in listOf(0L, 2_001L)) {
            passTime(wait)
            val toasts = ShadowToast.shownToastCount()
            main.onBackPressed()
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
            assertFalse(main.isFinishing)
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        passTime(1_500)
        val exit = assertThrows(RuntimeException::class.java) { main.onBackPressed() }
        assertTrue(exit.message!!.startsWith("System.exit returned normally"))
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
