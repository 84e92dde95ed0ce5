/*
 * A single Robolectric test of the supplier list. It filters by an area from the local area table
 * and by a category from a two-column dialog. It closes the category dialog before its lists
 * arrive, resets both filters and opens an enterprise. awaitAppInit runs first because the area
 * dialog lists provinces from the area table that the start-up worker fills. Every filter step
 * waits on the list's enterprise ids, since each choice replaces the whole page.
 */
package com.valtelin.agronet.superior

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.launch
import com.valtelin.agronet.letWallClockPass
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.modules.superior.supplier.area.SupplierAreaFragment
import com.valtelin.agronet.modules.superior.supplier.category.SupplierCategoryFragment
import com.valtelin.agronet.modules.superior.supplier.list.SupplierListFragment
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SupplierTest : AppTest() {

    private fun ids(list: RecyclerView) = list.items<EnterpriseEntity>().map { it.organizationId }

    @Test
    fun suppliersFilterByAreaAndByCategoryAndResetAndOpenTheEnterprise() {
        awaitAppInit()
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.itv_superior_tab_supplier))
        val activity = startedFrom(main) as FragmentActivity
        val page = activity.shown(SupplierListFragment::class.java)
        val root = page.view!!
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { list.items<EnterpriseEntity>().size == 20 }
        // Unfiltered, the first page holds ids 301 to 320.
        assertEquals((301L..320L).toList(), ids(list))

        // area: the provinces of the local area table, the picked one filters the list
        tap(root.find(R.id.tv_area))
        val areaDialog = activity.shown(SupplierAreaFragment::class.java)
        val provinces = areaDialog.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The provinces come from the local area table, in this order.
        assertEquals(listOf("青山省", "金禾省", "白鹭省"), provinces.items<AreaEntity>().map { it.name })
        // Picking the second province cuts the list down to the single supplier 401.
        tap(provinces.itemAt(1).find(R.id.rb_area_name))
        waitUntil { ids(list) == listOf(401L) }
        // The area label shows the picked name without its last character.
        assertEquals("金禾", (root.find(R.id.tv_area) as TextView).text.toString())

        // closed before its lists arrive, the category dialog drops their answers: no error toast
        root.find(R.id.tv_category).performClick()
        // Runs main-looper tasks one at a time only until the dialog fragment exists, so it is
        // dismissed before its category requests can answer.
        while (fragments(activity, SupplierCategoryFragment::class.java).isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask()
        fragments(activity, SupplierCategoryFragment::class.java).single().dismiss()
        // Carries out the dismissal now, before the answers arrive.
        page.childFragmentManager.executePendingTransactions()
        val toasts = ShadowToast.shownToastCount()
        letWallClockPass(1_000)
        // After a second of real time, when the answers have come, the toast count must be
        // unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount())

        // category: top level on the left, a third-level item on the right filters the list
        tap(root.find(R.id.tv_category))
        val categoryDialog = activity.shown(SupplierCategoryFragment::class.java)
        val left = categoryDialog.view!!.findViewById<RecyclerView>(R.id.first_recycler_view)
        val right = categoryDialog.view!!.findViewById<RecyclerView>(R.id.second_recycler_view)
        waitUntil { right.items<CategoryEntity>().isNotEmpty() }
        assertEquals(listOf("Fruit", "Grain", "Farm inputs", "Seedlings"), left.items<CategoryEntity>().map { it.categoryName })
        // Index 2 is Farm inputs, whose only child is Fertilizer.
        left.tapItem(2)
        waitUntil { right.items<CategoryEntity>().map { it.categoryName } == listOf("Fertilizer") }
        right.itemAt(0).findViewById<RecyclerView>(R.id.rv_category).tapItem(0)
        // The category filter's first page starts again at 301, and its size shows it is a full
        // page.
        waitUntil { list.items<EnterpriseEntity>().size == 20 && ids(list).first() == 301L }
        assertEquals("Organic fertilizer", (root.find(R.id.tv_category) as TextView).text.toString())
        waitUntil { list.itemAt(list.adapter!!.itemCount - 1); list.items<EnterpriseEntity>().size == 25 }   // the last row loads page 2
        // Page 2 adds 301 to 324 and 402, 25 ids in all.
        assertEquals((301L..324L).toList() + 402L, ids(list))

        // reset: both labels back, all suppliers
        tap(root.find(R.id.tv_default))
        waitUntil { ids(list) == (301L..320L).toList() }
        // Reset puts back the plain labels 地区 and 分类.
        assertEquals("地区", (root.find(R.id.tv_area) as TextView).text.toString())
        assertEquals("分类", (root.find(R.id.tv_category) as TextView).text.toString())

        list.tapItem(2)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EnterpriseActivity::class.java.name, intent.component!!.className)
        // Data index 2 is the third supplier, 303, and its name goes along as
        // KEY_ORGANIZATION_NAME.
        assertEquals(303L, intent.getLongExtra("KEY_ORGANIZATION_ID", 0))
        assertEquals(list.items<EnterpriseEntity>()[2].organizationName, intent.getStringExtra("KEY_ORGANIZATION_NAME"))
    }
}
