package com.valtelin.agronet

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds, while the app's worker threads answer. */
fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Lets the main looper's clock run on by [ms], as time passes on a device. */
fun passTime(ms: Long) = ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS)

/** Lets [ms] of wall-clock time pass while the main looper runs: RxJava's timers and the network go by that clock. */
fun letWallClockPass(ms: Long) = System.currentTimeMillis().let { start -> waitUntil { System.currentTimeMillis() - start > ms } }

/** The app's click throttle and the icons' debounce run on RxJava's clock, the wall clock. */
fun letClickThrottlePass() = letWallClockPass(600)

/** Starts [cls] as Android does with [intent], through create, start, resume and first layout. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = launched(cls, intent).get()

/** [launch], with the controller that can take the activity further, e.g. recreate it. */
fun <T : Activity> launched(cls: Class<T>, intent: Intent? = null): ActivityController<T> {
    TestServer.start()
    // a device has an ANDROID_ID, which the app's request headers carry; Robolectric's has none
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    if (Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID) == null) {
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }
    val controller = if (intent == null) Robolectric.buildActivity(cls) else Robolectric.buildActivity(cls, intent)
    return controller.setup()
}

/** The activity that [from] started last, started in its turn. */
fun startedFrom(from: Activity): Activity {
    val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
    @Suppress("UNCHECKED_CAST")
    return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
}

/** The texts of the shown text views under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

fun visibleTexts(activity: Activity) = visibleTexts(activity.window.decorView)

/** Waits until the Application's worker thread (BaseApplication.initOnWorkThread) has finished. */
fun awaitStartUp(timeoutMs: Long = 20_000) = awaitNoThreadIn("start-up", timeoutMs) { it.methodName == "initOnWorkThread" }

/** Waits until no thread has run a [frame] for three looks in a row. */
private fun awaitNoThreadIn(work: String, timeoutMs: Long, frame: (StackTraceElement) -> Boolean) {
    fun working() = Thread.getAllStackTraces().values.any { stack -> stack.any(frame) }
    val deadline = System.currentTimeMillis() + timeoutMs
    var quiet = 0
    while (quiet < 3) {
        if (System.currentTimeMillis() > deadline) throw AssertionError("$work did not finish in $timeoutMs ms")
        quiet = if (working()) 0 else quiet + 1
        Thread.sleep(50)
    }
}

/**
 * A test ends only after the app's start-up thread and its requests in flight: what they post to
 * the main looper later would otherwise run in the next test's set-up, where Robolectric has no app yet.
 */
abstract class AppTest {
    @After fun awaitAppWork() {
        awaitStartUp()
        awaitNoThreadIn("requests", 10_000) { it.className.startsWith("okhttp3.internal.connection.RealCall") }
    }
}
