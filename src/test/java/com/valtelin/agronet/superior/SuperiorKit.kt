package com.valtelin.agronet.superior

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.getAreaSize
import com.valtelin.agronet.lib.common.preference.Preference
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.waitUntil
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers shared by the superior tab's tests. */

/** Waits for the app's start-up worker: the preference files of this run's application, then the area table. */
internal fun awaitAppInit() {
    val app = RuntimeEnvironment.getApplication()
    val field = Preference::class.java.getDeclaredField("commonPreferences").apply { isAccessible = true }
    waitUntil(20_000) { runCatching { field.get(null) === app.getSharedPreferences("common_preference", 0) }.getOrDefault(false) }
    waitUntil(20_000) { runCatching { Profile.areaSize > 0 && DatabaseManager.instance.getAreaSize() == Profile.areaSize }.getOrDefault(false) }
}

/** Clicks [v] as a tap does; click listeners bound through Rx answer on the main looper. */
internal fun tap(v: View) {
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The view of adapter position [pos], laid out after scrolling to it. */
internal fun RecyclerView.itemAt(pos: Int): View {
    scrollToPosition(pos)
    for (i in 0..5) {
        measure(View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(480), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height.coerceAtLeast(800), View.MeasureSpec.EXACTLY))
        layout(left, top, left + measuredWidth, top + measuredHeight)
        findViewHolderForAdapterPosition(pos)?.let { return it.itemView }
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("no view at position $pos")
}

/** Taps the row of data item [index] (the adapter's header, if any, comes first). */
@Suppress("UNCHECKED_CAST")
internal fun RecyclerView.tapItem(index: Int) {
    com.valtelin.agronet.passTime(600)            // the app drops item taps less than 500 ms apart
    val a = adapter as BaseQuickAdapter<Any, *>
    tap(itemAt(index + a.headerLayoutCount))
}

@Suppress("UNCHECKED_CAST")
internal fun <T> RecyclerView.items(): List<T> = (adapter as BaseQuickAdapter<T, *>).data.toList()

/** Every fragment of [activity] (child fragments too) of class [cls]. */
internal fun <T : Fragment> fragments(activity: FragmentActivity, cls: Class<T>): List<T> {
    fun walk(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
    return walk(activity.supportFragmentManager.fragments).filterIsInstance(cls)
}

internal fun <T : Fragment> FragmentActivity.shown(cls: Class<T>): T {
    waitUntil { fragments(this, cls).any { it.isResumed } }
    return fragments(this, cls).last { it.isResumed }
}

/** The class name of the activity [from] started last (and takes it off the list). */
internal fun startedClassOf(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

internal fun View.find(id: Int): View = findViewById(id) ?: throw AssertionError("no view ${resources.getResourceEntryName(id)}")

/** Ids of one page of a product section as the stand-in lists them for these sort values. */
internal fun expectedProducts(section: String?, categoryId: Long, priceSort: String, lonlat: String) =
    TestServer.store.products(section, categoryId, priceSort, lonlat, 1, 20).items.map { (it as JsonObject)["productId"].asLong }

internal fun allViews(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)
