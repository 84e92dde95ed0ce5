package com.valtelin.agronet

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does, from the manifest's launcher activity, against the stand-in
 * server, and prints the visible texts of each screen it reaches: the splash (with its guide on a
 * first start, which it leaves through "skip"), then the main screen with each bottom tab.
 * Not a test: surefire leaves it out unless asked for with -Dtest=RunApp.
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun run() {
        TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = open(launcher)
        // the splash holds for 2 s from app start, then shows the guide or opens the main screen
        passTime(2_000)
        settle(screen)
        show(screen)
        while (true) {
            val next = shadowOf(screen).nextStartedActivity
            if (next != null) {
                screen = open(next)
                show(screen)
                continue
            }
            val skip = screen.findViewById<TextView>(R.id.tv_skip)
            if (skip != null && skip.isShown) {
                println("> tap \"${skip.text}\"")
                skip.performClick()
                waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
                continue
            }
            break
        }
        screen.findViewById<BottomNavigationView>(R.id.bnv_main)?.let { nav ->
            for (i in 1 until nav.menu.size()) {
                val item = nav.menu.getItem(i)
                println("> tap tab \"${item.title}\"")
                nav.findViewById<View>(item.itemId).performClick()
                settle(screen)
                show(screen)
            }
        }
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // a shown window gets the input focus on a device; Robolectric's setup leaves that out
        val activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get()
        settle(activity)
        return activity
    }

    /** Runs the main looper until the screen's texts hold still for a second (at most 10 s). */
    private fun settle(activity: Activity) {
        var last = onScreen(activity.window.decorView)
        var stableSince = System.currentTimeMillis()
        val deadline = stableSince + 10_000
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - stableSince < 1_000) {
            passTime(50)
            Thread.sleep(50)
            val now = onScreen(activity.window.decorView)
            if (now != last) {
                last = now
                stableSince = System.currentTimeMillis()
            }
        }
    }

    private fun show(activity: Activity) {
        println("=== ${activity.javaClass.simpleName}")
        onScreen(activity.window.decorView).forEach { println("  $it") }
    }

    /** The texts of the shown text views that lie on the screen (not on a pager's other pages). */
    private fun onScreen(view: View): List<String> = when {
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { onScreen(view.getChildAt(it)) }
        else -> emptyList()
    }
}
