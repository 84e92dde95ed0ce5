/*
 * Robolectric tests of the superior tab's landmark and supplier flows against the test server's
 * store. Applying to settle does nothing for a guest. For a logged-in user the form enables submit
 * only once the name, enterprise and telephone fields are filled and an area is picked on the
 * wheel, and a valid form is stored as an application. A malformed mobile number is refused with a
 * toast and leaves the form open. An enterprise screen lists its info and its store products, its
 * video screen reflects and toggles collection and like for user 1, and a guest's taps there send
 * nothing.
 */
package com.valtelin.agronet.superior

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.JsonObject
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.ProductionDetailEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginModel
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.landmark.LandmarkCategoryFragment
import com.valtelin.agronet.modules.superior.landmark.applysettled.ApplySettledFragment
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseFragment
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.video.EnterpriseVideoActivity
import com.valtelin.agronet.modules.superior.supplier.list.SupplierListFragment
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.waitUntil
import com.valtelin.agronet.widget.WheelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ApplyAndEnterpriseTest : AppTest() {

    /** Logs the seed user 1 in through the app's login model, which stores user and token as the login screen does. */
    private fun logIn() {
        // App initialisation is awaited and MainActivity is running before the login call is made.
        awaitAppInit()
        launch(MainActivity::class.java)
        // A reported failure throws an AssertionError that carries the server's message.
        LoginModel().login(0, "13800000001", "secret123", object : ApiService.ResponseListener<UserEntity>() {
            override fun onFailure(msg: String?) = throw AssertionError(msg)
        })
        waitUntil { UserModel.isUserLogin() }
    }

    /**
     * Opens the landmark screen from the superior tab and waits until its category grid holds four
     * entries, then returns the screen and the grid.
     */
    private fun landmark(): Pair<FragmentActivity, RecyclerView> {
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.itv_superior_tab_landmark))
        val activity = startedFrom(main) as FragmentActivity
        val rows = activity.shown(LandmarkCategoryFragment::class.java).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // The grid is nested in the first row of the outer list, not placed in the fragment
        // directly.
        val grid = rows.itemAt(0).findViewById<RecyclerView>(R.id.rv_landmark_category)
        waitUntil { grid.items<LandmarkEntity>().size == 4 }
        return activity to grid
    }

    /** Taps the wheel's row of data item [index]: the wheel pads half its rows before the data. */
    private fun WheelView.pick(index: Int) {
        // 9 / 2 is 4 in integer division, so pick(1) clicks wheel row 5. Idling the main looper
        // runs the work the click posted, so the wheel's next level is in place before the next
        // pick.
        performItemClick(null, index + 9 / 2, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun applyToSettleIsLoginGatedChecksItsFormAndSubmits() {
        awaitAppInit()
        val (guest, guestGrid) = landmark()
        // As a guest, the fourth grid entry opens no form once the looper's queued work has run.
        guestGrid.tapItem(3)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(fragments(guest, ApplySettledFragment::class.java).isEmpty())

        logIn()
        val (activity, grid) = landmark()
        grid.tapItem(3)
        val form = activity.shown(ApplySettledFragment::class.java).view!!
        val submit = form.find(R.id.btn_submit)
        (form.find(R.id.et_name) as EditText).setText("Li Lei")
        (form.find(R.id.et_enterprise_name) as EditText).setText("Hill Farm")
        (form.find(R.id.et_telephone) as EditText).setText("13912345678")
        (form.find(R.id.et_main_products) as EditText).setText("Tea")
        assertFalse(submit.isEnabled)                       // the area is the fourth required field

        tap(form.find(R.id.itv_area))
        // Tapping the area row must show exactly one picker dialog.
        val picker = fragments(activity, com.valtelin.agronet.dialog.AreaPickerDialog::class.java).single()
        val wheel = picker.view!!.findViewById<WheelView>(R.id.wheel_view)
        wheel.pick(1)                                         // 金禾省
        wheel.pick(0)                                         // 麦田市
        wheel.pick(1)                                         // 稻香区
        // The area row shows the three picked names joined in pick order.
        assertEquals("金禾省麦田市稻香区", (form.find(R.id.itv_area) as TextView).text.toString())
        assertTrue(submit.isEnabled)

        tap(submit)
        // Submission is asynchronous, so the test waits until the store holds an application with
        // this enterprise name.
        waitUntil { TestServer.store.applications().any { it["organizationName"] == "Hill Farm" } }
        val sent = TestServer.store.applications().last()
        // The logged-in seed user's id, 1, is sent with the application.
        assertEquals(1L, sent["userId"])
        assertEquals("Li Lei", sent["linkMan"])
        // The sent area id is the one for the district picked third.
        assertEquals("200102", sent["areaId"])
        assertEquals("13912345678", sent["telephone"])
        assertEquals("Tea", sent["mainProducts"])
        // The form closes after a successful submit.
        waitUntil { fragments(activity, ApplySettledFragment::class.java).isEmpty() }
        assertEquals("入驻申请提交成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun applyFormRefusesAMalformedMobileAndABlankField() {
        logIn()
        val (activity, grid) = landmark()
        grid.tapItem(3)
        val form = activity.shown(ApplySettledFragment::class.java).view!!
        val submit = form.find(R.id.btn_submit)
        (form.find(R.id.et_name) as EditText).setText("Li Lei")
        (form.find(R.id.et_enterprise_name) as EditText).setText("Hill Farm")
        tap(form.find(R.id.itv_area))
        val wheel = fragments(activity, com.valtelin.agronet.dialog.AreaPickerDialog::class.java).single().view!!.findViewById<WheelView>(R.id.wheel_view)
        // Picking the first entry at each of the three levels fills the area.
        wheel.pick(0); wheel.pick(0); wheel.pick(0)
        (form.find(R.id.et_telephone) as EditText).setText("12912345678")
        // Main products is left empty here yet submit enables, so that field is not among the
        // required ones, and the phone format is checked only on submit.
        assertTrue(submit.isEnabled)
        val before = TestServer.store.applications().size

        tap(submit)
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
        // A refused submit leaves the store's count of applications unchanged and keeps the form
        // resumed.
        assertEquals(before, TestServer.store.applications().size)
        assertTrue(fragments(activity, ApplySettledFragment::class.java).single().isResumed)
        (form.find(R.id.et_name) as EditText).setText("  ")
        assertFalse(submit.isEnabled)
    }

    @Test
    fun enterpriseShowsItsInfoAndProductsAndItsVideoScreenCollectsAndLikes() {
        TestServer.store.reset()                              // the seed's collections
        logIn()
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.itv_superior_tab_supplier))
        val supplier = startedFrom(main) as FragmentActivity
        // The supplier list fills from the server, and its first entry opens organisation 301's
        // enterprise screen.
        val suppliers = supplier.shown(SupplierListFragment::class.java).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { suppliers.items<EnterpriseEntity>().isNotEmpty() }
        suppliers.tapItem(0)
        val enterprise = startedFrom(supplier) as EnterpriseActivity
        val page = enterprise.shown(EnterpriseFragment::class.java)
        val rows = page.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        // Products and the info text load separately, so the test waits for both.
        waitUntil { rows.items<ProductionDetailEntity>().isNotEmpty() && (rows.itemAt(0).find(R.id.tv_enterprise_info) as TextView).text.isNotEmpty() }
        // The info row shows the enterprise info cut to at most 53 characters.
        assertTrue((rows.itemAt(0).find(R.id.tv_enterprise_info) as TextView).text.length <= 53)
        // The listed products must be, in order, the store's first page of 20 products for
        // organisation 301.
        assertEquals(TestServer.store.orgProducts(301, null, 1, 20).items.map { (it as JsonObject)["productId"].asLong },
            rows.items<ProductionDetailEntity>().map { it.productId })
        rows.tapItem(0)
        assertEquals(ProductionDetailActivity::class.java.name, startedClassOf(enterprise))

        // Tapping the info text opens the video screen.
        tap(rows.itemAt(0).find(R.id.tv_enterprise_info))
        val video = startedFrom(enterprise) as EnterpriseVideoActivity
        val others = video.findViewById<RecyclerView>(R.id.recycler_view)
        val name = suppliers.items<EnterpriseEntity>()[0].organizationName
        // the title is the app's name until the organisation's details come
        waitUntil { others.items<EnterpriseEntity>().isNotEmpty() && video.title.toString() == name }
        assertEquals(name, (others.itemAt(0).find(R.id.tv_video_name) as TextView).text.toString())
        // The list of other organisations leaves out the one being shown.
        assertFalse(301L in others.items<EnterpriseEntity>().map { it.organizationId })

        // user 1 has collected organisation 301: the screen shows it, a tap takes it back; a like is added
        val header = others.itemAt(0)
        // The icon is expected to start selected, because after the reset user 1 has collected
        // organisation 301.
        val collect = header.find(R.id.siv_collection) as ImageView
        waitUntil { shadowOf(collect.drawable).createdFromResId == R.drawable.ic_collection_selected }
        tap(collect)
        tap(header.find(R.id.siv_thumb_up))
        // One tap removed the collection and the other added a like, both stored under type "3"
        // for organisation 301.
        waitUntil { !TestServer.store.isCollected(1, "3", 301) && TestServer.store.isThumbedUp(1, "3", 301) }

        // another organisation's video reloads the screen for it
        val next = others.items<EnterpriseEntity>()[0]
        // Tapping another organisation reloads the screen for it: the title changes, and that
        // organisation drops out of the list of others.
        others.tapItem(0)
        waitUntil {
            video.title.toString() == next.organizationName &&
                others.items<EnterpriseEntity>().let { it.isNotEmpty() && next.organizationId !in it.map { e -> e.organizationId } }
        }
    }

    @Test
    fun videoScreenSendsAGuestToLogInInsteadOfCollecting() {
        awaitAppInit()
        val main = launch(MainActivity::class.java)
        tap(main.findViewById(R.id.itv_superior_tab_supplier))
        val supplier = startedFrom(main) as FragmentActivity
        val suppliers = supplier.shown(SupplierListFragment::class.java).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { suppliers.items<EnterpriseEntity>().isNotEmpty() }
        // The second supplier's screen is opened as a guest.
        suppliers.tapItem(1)
        val enterprise = startedFrom(supplier) as EnterpriseActivity
        val rows = enterprise.shown(EnterpriseFragment::class.java).view!!.findViewById<RecyclerView>(R.id.recycler_view)
        tap(rows.itemAt(0).find(R.id.btn_enterprise_info_more))
        val video = startedFrom(enterprise) as EnterpriseVideoActivity
        val others = video.findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { others.items<EnterpriseEntity>().isNotEmpty() }
        val collect = others.itemAt(0).find(R.id.siv_collection) as ImageView
        tap(collect)
        tap(others.itemAt(0).find(R.id.siv_thumb_up))
        // the login check runs at the tap: a refused tap leaves the icon, and nothing is sent
        assertEquals(R.drawable.ic_collection_normal, shadowOf(collect.drawable).createdFromResId)
        // Nothing is stored for organisation 302, as collected or liked, because the guest's taps
        // were refused.
        assertFalse(TestServer.store.isCollected(1, "3", 302) || TestServer.store.isThumbedUp(1, "3", 302))
    }
}
