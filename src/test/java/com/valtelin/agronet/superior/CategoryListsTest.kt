/*
 * Robolectric tests that walk from the home tab into the category browser and into the agriculture
 * and seedling sections. They check which categories each screen lists, which products load and
 * how the sort buttons reorder them. Each test launches MainActivity and taps a home entry. It
 * follows the started activity, waits with shown for the resumed fragment, and reads adapter data
 * through items. Expected ids come from expectedProducts, which asks the test server's store for
 * page 1 of 20 with the same section, category id, price sort and location. So each assertion
 * compares the list with what the server returns for exactly those request values.
 */
package com.valtelin.agronet.superior

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.superior.agriculture.category.AgricultureCategoryFragment
import com.valtelin.agronet.modules.superior.agriculture.list.AgricultureListFragment
import com.valtelin.agronet.modules.superior.category.SuperiorCategoryActivity
import com.valtelin.agronet.modules.superior.seedling.category.SeedlingCategoryFragment
import com.valtelin.agronet.modules.superior.seedling.list.SeedlingListFragment
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryListsTest : AppTest() {

    /** The screen that the home tab's entry [id] opens. */
    private fun fromHome(id: Int): Activity {
        val main = launch(MainActivity::class.java)
        // tap idles the main looper, so the start request exists by the time startedFrom reads it.
        tap(main.findViewById(id))
        return startedFrom(main)
    }

    /** The first page's product ids (a later page may already be appended). */
    private fun productIds(list: RecyclerView) = list.items<ProductionEntity>().take(20).map { it.productId }

    /**
     * Takes the text between '¥' and the first '/' as a number, so "¥12.5/kg" gives 12.5; a price
     * without a number there throws NumberFormatException.
     */
    private fun price(p: ProductionEntity) = p.priceStr.substringAfter('¥').substringBefore('/').toDouble()

    @Test
    fun categoryBrowserOpensTheListOfAThirdLevelCategory() {
        // The cast fails the test if the category entry starts any other activity.
        val browser = fromHome(R.id.itv_category) as SuperiorCategoryActivity
        val left = browser.findViewById<RecyclerView>(R.id.first_recycler_view)
        val right = browser.findViewById<RecyclerView>(R.id.second_recycler_view)
        // Only the right column is awaited; the left column is read right after and must already
        // be filled by then.
        waitUntil { right.items<CategoryEntity>().isNotEmpty() }
        assertEquals(listOf("Fruit", "Grain", "Farm inputs", "Seedlings"), left.items<CategoryEntity>().map { it.categoryName })
        // With nothing tapped, the right column holds the children of the first left entry, Fruit.
        assertEquals(listOf("Apples", "Pears", "Peaches"), right.items<CategoryEntity>().map { it.categoryName })

        // Index 1 is Grain; tapItem adds the adapter's header count itself.
        left.tapItem(1)
        // The wait compares exactly, because the right column still holds Fruit's children until
        // Grain's answer replaces them.
        waitUntil { right.items<CategoryEntity>().map { it.categoryName } == listOf("Wheat") }
        // Each right row carries its own nested grid of third-level names, here just Winter wheat
        // under Wheat.
        val grid = right.itemAt(0).findViewById<RecyclerView>(R.id.rv_category)
        assertEquals(listOf("Winter wheat"), visibleTexts(grid))
        grid.tapItem(0)

        val container = startedFrom(browser) as BaseContainerActivity
        val list = container.shown(AgricultureListFragment::class.java)
        val rows = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { rows.items<ProductionEntity>().isNotEmpty() }
        assertEquals(listOf("Winter wheat seed"), rows.items<ProductionEntity>().map { it.name })
        // The container shows the picked third-level name.
        assertTrue("Winter wheat" in visibleTexts(container))
    }

    @Test
    fun agricultureShowsCategoriesAndProductsAndOpensACategoryListOrTheBrowser() {
        val activity = fromHome(R.id.itv_superior_tab_agriculture) as FragmentActivity
        val page = activity.shown(AgricultureCategoryFragment::class.java)
        val rows = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The header row at adapter position 0 holds the category grid and the sort bar, so
        // itemAt(0) returns the header and not a product.
        val grid = rows.itemAt(0).findViewById<RecyclerView>(R.id.rv_agriculture_category)
        waitUntil { rows.items<ProductionEntity>().size == 20 && grid.items<CategoryEntity>().isNotEmpty() }
        // The grid shows three of the browser's top-level names and then the entry 全部, which the
        // last step of this test taps.
        assertEquals(listOf("Fruit", "Grain", "Farm inputs", "全部"), grid.items<CategoryEntity>().map { it.categoryName })
        // The first load asks for section "agriculture", category 0 and price sort "0".
        assertEquals(expectedProducts("agriculture", 0, "0", ""), productIds(rows))

        // the header's sort bar reloads the products
        rows.itemAt(0).findViewById<View>(R.id.itv_price_sort).performClick()
        // One price click switches the request to price sort "1" and replaces the whole page.
        waitUntil { productIds(rows) == expectedProducts("agriculture", 0, "1", "") }

        grid.tapItem(0)
        val list = activity.shown(AgricultureListFragment::class.java)
        val listRows = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { listRows.items<ProductionEntity>().size == 20 }
        // A category list asks with no section and category id 11, the id that the first grid
        // entry carries.
        assertEquals(expectedProducts(null, 11, "0", ""), productIds(listRows))
        // The list fragment has its own sort bar outside the rows; find fails with the missing
        // id's name.
        list.view!!.findViewById<View>(R.id.layout_sort).find(R.id.itv_price_sort).performClick()
        waitUntil { productIds(listRows) == expectedProducts(null, 11, "1", "") }
        // The check covers every loaded item, not only the first 20, each price parsed by price.
        assertTrue(listRows.items<ProductionEntity>().zipWithNext().all { (a, b) -> price(a) <= price(b) })

        activity.onBackPressed()
        // Back pops the list fragment, so the category page resumes before the grid is tapped
        // again.
        waitUntil { page.isVisible }
        grid.tapItem(3)
        // startedClassOf also takes this intent off the list.
        assertEquals(SuperiorCategoryActivity::class.java.name, startedClassOf(activity))
    }

    @Test
    fun seedlingShowsCategoriesAndProductsAndOpensACategoryList() {
        val activity = fromHome(R.id.itv_superior_tab_seedling) as FragmentActivity
        val page = activity.shown(SeedlingCategoryFragment::class.java)
        val rows = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val grid = rows.itemAt(0).findViewById<RecyclerView>(R.id.rv_seedling_category)
        waitUntil { rows.items<ProductionEntity>().size == 20 && grid.items<CategoryEntity>().isNotEmpty() }
        assertEquals(listOf("Fruit tree seedlings", "Vegetable seedlings"), grid.items<CategoryEntity>().map { it.categoryName })
        assertEquals(expectedProducts("seedling", 0, "0", ""), productIds(rows))
        rows.itemAt(0).findViewById<View>(R.id.itv_price_sort).performClick()
        waitUntil { productIds(rows) == expectedProducts("seedling", 0, "1", "") }

        grid.tapItem(0)
        val list = activity.shown(SeedlingListFragment::class.java)
        val listRows = list.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { listRows.items<ProductionEntity>().size == 20 }
        // Unlike the agriculture list, the seedling list keeps its section "seedling" next to
        // category id 141.
        assertEquals(expectedProducts("seedling", 141, "0", ""), productIds(listRows))
        assertTrue("Fruit tree seedlings" in visibleTexts(activity))
        val sort = list.view!!.findViewById<View>(R.id.layout_sort).find(R.id.itv_price_sort)
        sort.performClick()
        waitUntil { productIds(listRows) == expectedProducts("seedling", 141, "1", "") }
        sort.performClick()
        // A second click on the same button moves price sort from "1" to "-1".
        waitUntil { productIds(listRows) == expectedProducts("seedling", 141, "-1", "") }
    }

    @Test
    fun aCategoryListKeepsItsSortForLaterPagesAndCombinesPriceWithNearby() {
        // Waits for the start-up worker so that the Profile.lonlatStr write below goes to this
        // run's preference file.
        awaitAppInit()
        val activity = fromHome(R.id.itv_superior_tab_agriculture) as FragmentActivity
        val rows = activity.shown(AgricultureCategoryFragment::class.java).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        val grid = rows.itemAt(0).findViewById<RecyclerView>(R.id.rv_agriculture_category)
        waitUntil { grid.items<CategoryEntity>().isNotEmpty() }
        grid.tapItem(0)
        val list = activity.shown(AgricultureListFragment::class.java).view!!
        val listRows = list.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { listRows.items<ProductionEntity>().size == 20 }
        val bar = list.find(R.id.layout_sort)

        bar.find(R.id.itv_price_sort).performClick()
        waitUntil { productIds(listRows) == expectedProducts(null, 11, "1", "") }
        // the next page is asked for in the same order
        waitUntil { listRows.itemAt(listRows.adapter!!.itemCount - 1); listRows.items<ProductionEntity>().size == 40 }
        // Both pages being in ascending price shows that page 2 was requested with price sort "1".
        assertTrue(listRows.items<ProductionEntity>().zipWithNext().all { (a, b) -> price(a) <= price(b) })

        // nearby keeps the price order and adds the stored location
        com.valtelin.agronet.lib.common.preference.Profile.lonlatStr = "30.45,110.55"
        bar.find(R.id.itv_nearby_sort).performClick()
        // Nearby adds the stored location while price sort stays at "1".
        waitUntil { productIds(listRows) == expectedProducts(null, 11, "1", "30.45,110.55") }
        // The store orders the page differently with a location, so the wait above cannot pass on
        // the old list.
        assertTrue(expectedProducts(null, 11, "1", "30.45,110.55") != expectedProducts(null, 11, "1", ""))
        // and turning it off again drops the location
        bar.find(R.id.itv_nearby_sort).performClick()
        // With nearby off, the location is sent empty again and the plain price order returns.
        waitUntil { productIds(listRows) == expectedProducts(null, 11, "1", "") }
    }
}
