/*
 * Exercises the Mine tab and the screens behind it, namely profile browse and edit, collections,
 * settings, password and phone management, and the rules those forms enforce, all against
 * TestServer's store. File-level helpers do the shared steps. login signs in through LoginModel
 * without any screen, and click or clickUntil tap views and then run the main looper. onTop, type
 * and typeCode act on whichever fragment is shown last in a container screen. Each test class
 * resets the store before and after every test, so accounts, codes, collections and feedback start
 * from the same state. Server-side effects are checked by querying the store directly.
 */
package com.valtelin.agronet.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.PictureSelector as SelectorResult
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.dialog.AreaPickerDialog
import com.valtelin.agronet.launch
import com.valtelin.agronet.launched
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.getAreaSize
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.Disk
import com.valtelin.agronet.lib.common.widgets.ClearEditText
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginActivity
import com.valtelin.agronet.modules.login.LoginModel
import com.valtelin.agronet.modules.mine.collection.AbstractCollectionFragment
import com.valtelin.agronet.modules.mine.collection.CollectionActivity
import com.valtelin.agronet.modules.mine.setting.SettingActivity
import com.valtelin.agronet.modules.mine.setting.password.update.PasswordUpdateFragment
import com.valtelin.agronet.modules.mine.setting.phone.verify.PhoneVerifyFragment
import com.valtelin.agronet.modules.mine.setting.profile.edit.EditProfileFragment
import com.valtelin.agronet.modules.news.detail.NewsDetailActivity
import com.valtelin.agronet.modules.productiondetail.ProductionDetailActivity
import com.valtelin.agronet.modules.superior.landmark.venue.enterprise.EnterpriseActivity
import com.valtelin.agronet.modules.vision.detail.VisionDetailActivity
import com.valtelin.agronet.passTime
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Store

/** Logs in the way the login screen does: LoginModel asks the server and stores user and token. */
private fun login(loginId: String = "farmer1", password: String = "secret123", loginType: Int = 0): UserEntity {
    // Started here because this helper may be the first thing a test does, and LoginModel needs
    // the server.
    TestServer.start()
    var user: UserEntity? = null
    // loginType 0 logs in with a password, and 1 with a code in place of the password, as
    // setPasswordThenChangeItAndLogInAgain does.
    LoginModel().login(loginType, loginId, password, object : ApiService.ResponseListener<UserEntity>() {
        override fun onSingleDataSuccess(data: UserEntity?) { user = data }
        // A refusal fails the test with the server's message instead of leaving the wait below to
        // run out.
        override fun onFailure(msg: String?) = throw AssertionError("login failed: $msg")
    })
    // The callback arrives asynchronously, so the helper waits for `user` to be set before
    // returning it.
    waitUntil { user != null }
    return user!!
}

/** MainActivity with its bottom navigation switched to the mine tab. */
private fun openMine(): MainActivity = launch(MainActivity::class.java).also { showTab(it, R.id.menu_mine) }

private fun showTab(main: MainActivity, item: Int) {
    // Selecting the item switches the tab as a tap would. Idling the looper lets the tab's
    // fragment run its updates before the test reads it.
    main.findViewById<BottomNavigationView>(R.id.bnv_main).selectedItemId = item
    waitUntilIdle()
}

/** Clicks a view; the app's click bindings answer on the main looper. */
private fun click(view: View) {
    // A hidden view would still accept performClick, so this guards against tapping something a
    // user could not see.
    assertTrue("${view.javaClass.simpleName} is not shown", view.isShown)
    view.performClick()
    waitUntilIdle()
}

private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

private fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

/** Presses the ensure button of the dialog shown last. */
private fun ensureDialog() {
    // Reads the latest dialog Robolectric recorded. It must still be showing, so an already
    // dismissed dialog is not confirmed.
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    assertTrue(dialog.isShowing)
    click(dialog.findViewById(R.id.btn_ensure))
}

private fun resetServer() = TestServer.store.reset()

@RunWith(RobolectricTestRunner::class)
class MineTabTest : AppTest() {
    @Before fun setUp() = resetServer()
    @After fun tearDown() = resetServer()

    @Test
    fun mineTabShowsTheLoginPromptThenTheLoggedInUser() {
        val main = openMine()
        // With no login, the user button shows the login prompt and the edit profile button is
        // hidden.
        assertEquals("点击登录", main.text(R.id.btn_user))
        assertFalse(main.findViewById<View>(R.id.btn_edit_profile).isShown)

        // Logging in while the tab is already open changes nothing on screen by itself.
        login()
        // Leaving the tab and coming back makes it read the stored user again.
        showTab(main, R.id.menu_news)
        showTab(main, R.id.menu_mine)

        assertEquals("Farmer One", main.text(R.id.btn_user))
        assertTrue(main.findViewById<View>(R.id.btn_edit_profile).isShown)
    }

    @Test
    fun storedUserWithoutBoundPhoneIsLoggedOutByTheMineTab() {
        // Logs in as the account that has no bound phone.
        login("nophone", "nophone123")
        assertTrue(UserModel.isUserLogin())

        val main = openMine()

        // Merely showing the Mine tab to such a user logs them out and clears the stored token.
        assertFalse(UserModel.isUserLogin())
        assertEquals("", Profile.token)
        assertEquals("点击登录", main.text(R.id.btn_user))
        assertFalse(main.findViewById<View>(R.id.btn_edit_profile).isShown)
    }
}

/** The picker's wheel row showing [name], clicked as a finger would. */
private fun pickArea(wheel: ListView, name: String) {
    // Only rows currently laid out are searched, so the wait lasts until the wheel has filled with
    // the next level's names and the wanted row is on screen.
    waitUntil { (0 until wheel.childCount).any { (wheel.getChildAt(it).findViewById<TextView>(R.id.text_view))?.text == name } }
    val row = (0 until wheel.childCount).map { wheel.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.text_view)?.text == name }
    val position = wheel.getPositionForView(row)
    // Passes the row's position and adapter id, so the list's item listener gets what a real tap
    // delivers.
    wheel.performItemClick(row, position, wheel.adapter.getItemId(position))
    waitUntilIdle()
}

private fun awaitAreaTable() = waitUntil(20_000) {
    // The table counts as loaded only when Profile records a size above zero and the database
    // holds exactly that many rows. Any exception while reading counts as not loaded yet.
    runCatching { Profile.areaSize > 0 && DatabaseManager.instance.getAreaSize() == Profile.areaSize }.getOrDefault(false)
}

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    @Before fun setUp() = resetServer()
    @After fun tearDown() = resetServer()

    @Test
    fun browseRefreshesFromServerThenEditSavesAreaAndUploadedAvatar() {
        login()
        awaitAreaTable()
        // Changes the nickname on the server after login, with the encrypted id and token a
        // request would carry. The browse screen must therefore fetch it rather than show the
        // stored copy.
        TestServer.store.updateUserInfo(Store.encryptUserId(1), Profile.token, mapOf("nickName" to "Server One"))
        val main = openMine()
        click(main.findViewById(R.id.btn_edit_profile))
        val container = startedFrom(main) as FragmentActivity

        waitUntil { container.text(R.id.tv_nick_name) == "Server One" }
        // The fetch also rewrites the stored user.
        assertEquals("Server One", UserModel.loadUser()!!.nickName)
        assertEquals("one@farm.test", container.text(R.id.tv_email))
        assertEquals("青山省绿水市碧溪区1 Field Road", container.text(R.id.tv_address))

        click(container.findViewById(R.id.tv_right))
        waitUntil { container.supportFragmentManager.fragments.any { it is EditProfileFragment && it.view != null } }
        val edit = container.supportFragmentManager.fragments.filterIsInstance<EditProfileFragment>().single()
        val form = edit.requireView()
        // The edit form shows the current nickname as a hint, not as text.
        assertEquals("Server One", form.findViewById<EditText>(R.id.et_nick_name).hint)
        form.findViewById<EditText>(R.id.et_nick_name).setText("New One")
        form.findViewById<EditText>(R.id.et_email).setText("new@farm.test")
        form.findViewById<EditText>(R.id.et_detailed_address).setText("2 Orchard Lane")

        click(form.findViewById(R.id.itv_address))
        waitUntil { edit.childFragmentManager.fragments.any { it is AreaPickerDialog && it.view != null } }
        val picker = edit.childFragmentManager.fragments.filterIsInstance<AreaPickerDialog>().single()
        val wheel = picker.requireView().findViewById<ListView>(R.id.wheel_view)
        // Province, city and county are picked in turn. Each pick replaces the wheel's rows with
        // the next level.
        pickArea(wheel, "金禾省")
        pickArea(wheel, "望川市")
        pickArea(wheel, "晓渡县")
        waitUntil { (form.findViewById<TextView>(R.id.itv_address)).text.contains("晓渡县") }

        click(form.findViewById(R.id.btn_select_avatar))
        // The avatar button starts the picture selector for a result. The test takes that request
        // instead of running the selector.
        val pick = shadowOf(container).nextStartedActivityForResult
        assertEquals(PictureSelectorActivity::class.java.name, pick.intent.component!!.className)
        val image = File(container.cacheDir, "avatar.png").apply { writeBytes(PNG) }
        // The compressed path points at the same file, so whichever path the app uploads carries
        // the PNG bytes.
        val media = LocalMedia().apply { path = image.path; isCompressed = true; compressPath = image.path; mimeType = "image/png" }
        // Answers the pending request as the selector would, with a one-item media list.
        shadowOf(container).receiveResult(pick.intent, Activity.RESULT_OK, SelectorResult.putIntentResult(arrayListOf(media)))
        waitUntilIdle()

        click(form.findViewById(R.id.btn_save))
        waitUntil { latestToast() == "保存成功" }

        val server = TestServer.store.user(1)!!
        assertEquals("New One", server["nickName"].asString)
        assertEquals("new@farm.test", server["email"].asString)
        assertEquals("200202", server["areaId"].asString)
        assertEquals("2 Orchard Lane", server["address"].asString)
        // The saved head image is a URL containing "/upload/". The part from "/upload/" on keys
        // the store's record of the upload, whose bytes must equal the PNG sent.
        val uploaded = server["headImage"].asString
        assertTrue(uploaded, uploaded.contains("/upload/"))
        assertTrue(TestServer.store.upload(uploaded.substring(uploaded.indexOf("/upload/")))!!.bytes.contentEquals(PNG))
        // The stored user must hold the same five values the server now has.
        val stored = UserModel.loadUser()!!
        assertEquals(listOf("New One", "new@farm.test", "200202", "2 Orchard Lane", uploaded),
            listOf(stored.nickName, stored.email, stored.areaId, stored.address, stored.headImage))
        // A successful save closes the form. The browse page then shows the new name and the
        // chosen area names joined directly before the detailed address.
        waitUntil { container.supportFragmentManager.fragments.none { it is EditProfileFragment } }
        assertEquals("New One", container.text(R.id.tv_nick_name))
        assertEquals("金禾省望川市晓渡县2 Orchard Lane", container.text(R.id.tv_address))
    }
}

/** A 1x1 PNG. */
private val PNG: ByteArray = java.util.Base64.getDecoder().decode(
    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

/** Clicks [view] until [done] holds: the app drops a second click on one view within 500 ms. */
private fun clickUntil(view: View, done: () -> Boolean) = waitUntil { view.performClick(); waitUntilIdle(); done() }

/** Clicks [view] again once the app takes a second click, seen by the dialog (confirm or busy) it opens. */
private fun clickAgain(view: View) {
    // Compared by identity, so a new dialog counts even when it is of the same kind as the last
    // one.
    val before = ShadowDialog.getLatestDialog()
    clickUntil(view) { ShadowDialog.getLatestDialog() !== before }
}

private fun waitUntilIdle() = shadowOf(Looper.getMainLooper()).idle()

private fun CollectionActivity.page(index: Int): AbstractCollectionFragment<*, *> {
    // Clicks the tab itself so the pager switches as it would for a user.
    findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.view.performClick()
    waitUntilIdle()
    // The page shown is the one resumed collection fragment. single fails if none or several are
    // resumed.
    return supportFragmentManager.fragments.filterIsInstance<AbstractCollectionFragment<*, *>>()
        .single { it.isResumed }
}

private fun AbstractCollectionFragment<*, *>.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)
/**
 * The adapter's backing list, which holds every loaded row and not only the ones on screen.
 */
private fun AbstractCollectionFragment<*, *>.rows() = (list().adapter as BaseQuickAdapter<*, *>).data

/** Taps row [position] of a list as a finger would (the adapter drops taps 500 ms apart). */
private fun AbstractCollectionFragment<*, *>.tapRow(position: Int) {
    // Advancing 600 ms puts this tap outside the adapter's 500 ms drop window from any earlier
    // tap.
    passTime(600)
    list().scrollToPosition(position)
    // A view holder exists only once the row is laid out after the scroll.
    waitUntil { list().findViewHolderForAdapterPosition(position) != null }
    list().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    waitUntilIdle()
}

private fun collected(userId: Long, dataType: String) =
    TestServer.store.collectionPage(dataType, "", Store.encryptUserId(userId), TestServer.store.issueToken(userId), 1, 20).totalRow

/**
 * Every Long extra in the intent, whatever its key, so a detail id is found without knowing the
 * key name.
 */
private fun Intent.longExtras() = extras!!.keySet().mapNotNull { extras!!.get(it) as? Long }

@RunWith(RobolectricTestRunner::class)
class CollectionTest : AppTest() {
    @Before fun setUp() = resetServer()
    @After fun tearDown() = resetServer()

    @Test
    fun aRecreatedCollectionsScreenEditsItsShownPage() {
        login()
        // After recreation the edit toggle must reach the restored page that is actually shown.
        val screen = launched(CollectionActivity::class.java).recreate().get()
        val news = screen.page(0)
        waitUntil { news.rows().size == 20 }
        click(screen.findViewById(R.id.tv_edit))
        assertTrue(news.requireView().findViewById<View>(R.id.ll_collection_bottom).isShown)
    }

    @Test
    fun collectionsPageSearchDeleteAfterConfirmAndOpenDetails() {
        login()
        val main = openMine()
        click(main.findViewById(R.id.itv_collection))
        val screen = startedFrom(main) as CollectionActivity

        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("资讯", "视频", "企业", "产品"), (0 until tabs.tabCount).flatMap { visibleTexts(tabs.getTabAt(it)!!.view) })
        val news = screen.page(0)
        // The first load gives 20 rows. Scrolling to the end loads the rest, for a total of 22
        // news collections.
        waitUntil { news.rows().size == 20 }
        news.list().scrollToPosition(20)
        waitUntil { news.rows().size == 22 }
        // Each tab paired with the id expected on its first row. Tapping that row must start the
        // matching detail screen with the id among its Long extras.
        val opened = listOf(0 to 1022L, 1 to 2001L, 2 to 301L, 3 to 5001L).map { (tab, id) ->
            val page = screen.page(tab)
            waitUntil { page.rows().isNotEmpty() }
            page.tapRow(0)
            val intent = shadowOf(screen).nextStartedActivity
            assertTrue("$id in ${intent.extras}", intent.longExtras().contains(id))
            intent.component!!.className
        }
        assertEquals(listOf(NewsDetailActivity::class.java, VisionDetailActivity::class.java,
            EnterpriseActivity::class.java, ProductionDetailActivity::class.java).map { it.name }, opened)

        screen.page(0)
        // Shown again, the news page holds its first 20 rows.
        waitUntil { news.rows().size == 20 }
        val search = screen.findViewById<EditText>(R.id.et_search)
        // A blank keyword is refused with a toast, and no search is run.
        search.setText("  ")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("请输入想要搜索的内容", latestToast())
        search.setText("guide 2")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // "guide 2" matches 4 of the 22 collected news items.
        waitUntil { news.rows().size == 4 }

        click(screen.findViewById(R.id.tv_edit))
        assertEquals("取消", screen.text(R.id.tv_edit))
        assertTrue(news.requireView().findViewById<View>(R.id.ll_collection_bottom).isShown)
        // Select all marks the 4 found rows.
        click(news.requireView().findViewById(R.id.cb_select_all))
        val kept = (news.rows()[0] as NewsEntity).newsId
        // In edit mode a row tap toggles its selection instead of opening details, so row 0
        // becomes unselected and nothing is started.
        news.tapRow(0)
        assertNull(shadowOf(screen).nextStartedActivity)
        click(news.requireView().findViewById(R.id.btn_delete))
        // Before the dialog is confirmed, nothing is deleted: the server still counts 22.
        assertEquals(22, collected(1, "1"))
        ensureDialog()
        waitUntil { news.rows().size == 1 }
        // Confirming deletes the 3 selected rows, 22 − 3 = 19, and only the unselected one
        // remains.
        assertEquals(19, collected(1, "1"))
        assertTrue(TestServer.store.isCollected(1, "1", kept))

        news.tapRow(0)
        // clickAgain waits out the app's click filter on the delete button until its confirm
        // dialog appears.
        clickAgain(news.requireView().findViewById(R.id.btn_delete))
        ensureDialog()
        waitUntil { news.rows().isEmpty() }
        assertFalse(TestServer.store.isCollected(1, "1", kept))
        // Emptying the list ends edit mode: the label returns and the bottom bar hides.
        assertEquals("编辑", screen.text(R.id.tv_edit))
        assertFalse(news.requireView().findViewById<View>(R.id.ll_collection_bottom).isShown)
        assertEquals(18, collected(1, "1"))
    }
}

/** MainActivity's mine tab, then its settings row. */
private fun openSettings(): SettingActivity {
    val main = openMine()
    click(main.findViewById(R.id.itv_setting))
    return startedFrom(main) as SettingActivity
}

/** The screen a settings row opens (a row tapped before takes a new tap after 500 ms). */
private fun FragmentActivity.open(row: Int): FragmentActivity {
    // clickUntil retries, because a row tapped shortly before drops the next tap.
    clickUntil(findViewById(row)) { shadowOf(this).peekNextStartedActivity() != null }
    return startedFrom(this) as FragmentActivity
}

/** The view with [id] on the fragment shown last in [screen]. */
private fun <V : View> onTop(screen: FragmentActivity, id: Int): V =
    screen.supportFragmentManager.fragments.last { it.view != null }.requireView().findViewById(id)

private fun type(screen: FragmentActivity, id: Int, text: String) = onTop<EditText>(screen, id).setText(text)

/** Asks for a code on the screen shown last and types what the server "sent" to [mobile]. */
private fun typeCode(screen: FragmentActivity, mobile: String) {
    type(screen, R.id.cet_phone, mobile)
    // As in LoginTest, only a code that differs from the one stored before the request is typed.
    val before = TestServer.store.lastCode(mobile)
    click(onTop(screen, R.id.btn_obtain_verify_code))
    waitUntil { TestServer.store.lastCode(mobile) != null && TestServer.store.lastCode(mobile) != before }
    type(screen, R.id.cet_code, TestServer.store.lastCode(mobile))
}

/** [screen] resumes again, as when the screen it opened has closed. */
private fun comeBackTo(screen: Activity) {
    // Pausing and resuming runs the screen's resume work, which refreshes row labels from the
    // stored user.
    InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(screen); callActivityOnResume(screen) }
    waitUntilIdle()
}

private fun awaitClosed(screen: Activity) = waitUntil { screen.isFinishing }

@RunWith(RobolectricTestRunner::class)
class SettingTest : AppTest() {
    @Before fun setUp() = resetServer()
    @After fun tearDown() = resetServer()

    @Test
    fun bindPhoneThenChangeIt() {
        login("nophone", "nophone123")
        val settings = launch(SettingActivity::class.java)
        // A user without a phone sees the bind label on the phone row.
        assertEquals("绑定手机", settings.text(R.id.itv_phone_manage))

        val bind = settings.open(R.id.itv_phone_manage)
        typeCode(bind, "13800000002")
        click(onTop(bind, R.id.btn_ensure))
        waitUntil { latestToast() == "手机号绑定成功" }
        awaitClosed(bind)
        // The "nophone" account is user 2 on the server.
        assertEquals(2L, TestServer.store.userIdOfMobile("13800000002"))
        assertEquals("13800000002", UserModel.loadUser()!!.phone)

        comeBackTo(settings)
        assertEquals("更换手机", settings.text(R.id.itv_phone_manage))
        val left = settings.open(R.id.itv_phone_manage)                     // back from changing it just leaves
        // Backing out of the change flow with a phone already bound keeps the user logged in.
        left.onBackPressed()
        awaitClosed(left)
        assertTrue(UserModel.isUserLogin())
        comeBackTo(settings)
        val change = settings.open(R.id.itv_phone_manage)
        typeCode(change, "13800000002")
        click(onTop(change, R.id.btn_ensure))
        // Verifying the current phone adds a second PhoneVerifyFragment on top for the new number.
        waitUntil { change.supportFragmentManager.fragments.count { it is PhoneVerifyFragment && it.view != null } == 2 }
        typeCode(change, "13800000022")
        click(onTop(change, R.id.btn_ensure))
        waitUntil { latestToast() == "手机号修改成功" }
        awaitClosed(change)
        assertEquals(2L, TestServer.store.userIdOfMobile("13800000022"))
        // The old number no longer maps to any user after the change.
        assertNull(TestServer.store.userIdOfMobile("13800000002"))
        assertEquals("13800000022", UserModel.loadUser()!!.phone)
    }

    @Test
    fun setPasswordThenChangeItAndLogInAgain() {
        // Started before sendCode because the store is used directly here, before login runs.
        TestServer.start()
        // Logs in with a code, so the account has no password yet and the row offers to set one.
        login("13800000003", TestServer.store.sendCode("13800000003"), loginType = 1)
        val settings = openSettings()
        assertEquals("设置密码", settings.text(R.id.itv_password_manage))

        val setup = settings.open(R.id.itv_password_manage)
        // Setting a first password needs a code check first. The new password form then opens on
        // top.
        typeCode(setup, "13800000003")
        click(onTop(setup, R.id.btn_ensure))
        waitUntil { setup.supportFragmentManager.fragments.any { it is PasswordUpdateFragment && it.view != null } }
        type(setup, R.id.cet_password, "first-pass")
        type(setup, R.id.cet_ensure_password, "first-pass")
        click(onTop(setup, R.id.btn_ensure))
        waitUntil { latestToast() == "密码设置成功" }
        awaitClosed(setup)
        assertTrue(UserModel.isPasswordSetup())

        comeBackTo(settings)
        assertEquals("修改密码", settings.text(R.id.itv_password_manage))
        val change = settings.open(R.id.itv_password_manage)
        type(change, R.id.cet_password, "first-pass")
        // Changing an existing password asks for the old one instead of a code.
        click(onTop(change, R.id.btn_next))
        waitUntil { change.supportFragmentManager.fragments.any { it is PasswordUpdateFragment && it.view != null } }
        type(change, R.id.cet_password, "second-pass")
        type(change, R.id.cet_ensure_password, "second-pass")
        click(onTop(change, R.id.btn_ensure))
        waitUntil { latestToast() == "密码修改成功" }
        awaitClosed(change)
        // A changed password logs the user out and starts the login screen from the closing page.
        assertFalse(UserModel.isUserLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(change).nextStartedActivity.component!!.className)

        // The new password now logs in user 3.
        assertEquals(3L, login("13800000003", "second-pass").userId)
    }

    @Test
    fun clearCacheEmptiesTheAreaTableAndCacheFoldersAfterConfirm() {
        login()
        awaitAreaTable()
        // A file placed in the image cache folder so its removal can be checked.
        val cached = File(Disk.instance.glideDirPath, "cached.png").apply { writeText("x") }
        val settings = openSettings()
        click(settings.findViewById(R.id.itv_clean_cache))
        ensureDialog()
        // The clean-up finishes after time passes on the clock, so the test moves the clock
        // forward before waiting for the toast.
        passTime(3_000)
        waitUntil { latestToast() == "缓存清理完成" }
        assertEquals(0, DatabaseManager.instance.getAreaSize())
        assertEquals(0, Profile.areaSize)
        assertFalse(cached.exists())
        // Clearing the cache keeps the login.
        assertTrue(UserModel.isUserLogin())
    }

    @Test
    fun feedbackNeedsBothFieldsAndAboutOpens() {
        login()
        val settings = openSettings()
        val about = settings.open(R.id.itv_about)
        assertTrue(visibleTexts(about).contains("关于我们"))

        val feedback = settings.open(R.id.itv_opinion)
        val submit = onTop<View>(feedback, R.id.btn_submit)
        // Submit stays disabled until both fields hold non-blank text. A phone of only spaces does
        // not count.
        assertFalse(submit.isEnabled)
        type(feedback, R.id.et_feedback, "More seedling videos, please")
        assertFalse(submit.isEnabled)
        type(feedback, R.id.et_phone, "   ")
        assertFalse(submit.isEnabled)
        type(feedback, R.id.et_phone, "13800000001")
        assertTrue(submit.isEnabled)
        click(submit)
        waitUntil { latestToast() == "提交成功" }
        val sent = TestServer.store.feedback().single()
        // The server stores the content, the contact number and the id of the user who sent it.
        assertEquals(listOf<Any?>("More seedling videos, please", "13800000001", 1L),
            listOf(sent["content"], sent["contact"], sent["userId"]))
        awaitClosed(feedback)

        // refused, as the sign-in has run out meanwhile: the waiting dialog goes and the page stays
        val again = settings.open(R.id.itv_opinion)
        type(again, R.id.et_feedback, "And on pears")
        type(again, R.id.et_phone, "13800000001")
        TestServer.store.expireTokens(1)
        click(onTop<View>(again, R.id.btn_submit))
        // The refusal shows some other toast than success.
        waitUntil { latestToast() != "提交成功" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(again.isFinishing)
    }

    @Test
    fun logoutAfterConfirmShowsTheLoginPromptOnTheMineTab() {
        login()
        val main = openMine()
        click(main.findViewById(R.id.itv_setting))
        val settings = startedFrom(main) as SettingActivity
        click(settings.findViewById(R.id.btn_logout))
        // Tapping logout only asks for confirmation, so the user stays logged in until the dialog
        // is confirmed.
        assertTrue(UserModel.isUserLogin())
        ensureDialog()

        assertEquals("您已成功登出中国农业网APP账户", latestToast())
        assertFalse(UserModel.isUserLogin())
        // After logout the settings screen hides its logout button.
        assertFalse(settings.findViewById<View>(R.id.btn_logout).isShown)
        showTab(main, R.id.menu_news)
        showTab(main, R.id.menu_mine)
        assertEquals("点击登录", main.text(R.id.btn_user))
    }
}

@RunWith(RobolectricTestRunner::class)
class MineRulesTest : AppTest() {
    @Before fun setUp() = resetServer()
    @After fun tearDown() = resetServer()

    @Test
    fun profileSaveRefusesABadEmailAndClosesUnchangedWithoutSaving() {
        login()
        val main = openMine()
        click(main.findViewById(R.id.btn_user))
        val container = startedFrom(main) as FragmentActivity
        click(container.findViewById(R.id.tv_right))
        waitUntil { container.supportFragmentManager.fragments.any { it is EditProfileFragment && it.view != null } }

        type(container, R.id.et_nick_name, "Renamed")
        // The email is checked on the client: the toast appears at once, with no wait, and the
        // form stays open.
        type(container, R.id.et_email, "farmer at farm")
        click(onTop(container, R.id.btn_save))
        assertEquals("请输入正确的邮箱地址", latestToast())
        assertTrue(container.supportFragmentManager.fragments.any { it is EditProfileFragment })

        // With both fields emptied, save is accepted and the server keeps its existing nickname
        // and email.
        type(container, R.id.et_nick_name, "")
        type(container, R.id.et_email, "")
        // Repeats because the previous save click may still be inside the app's 500 ms drop
        // window.
        clickUntil(onTop(container, R.id.btn_save)) { latestToast() == "保存成功" }
        waitUntil { container.supportFragmentManager.fragments.none { it is EditProfileFragment } }
        assertEquals(listOf("Farmer One", "one@farm.test"), TestServer.store.user(1)!!.let { listOf(it["nickName"].asString, it["email"].asString) })
    }

    @Test
    fun phoneChecksRefuseAWrongCodeAndATakenPhoneWithoutLoggingOut() {
        login()
        val settings = openSettings()
        val change = settings.open(R.id.itv_phone_manage)
        type(change, R.id.cet_phone, "13800000001")
        click(onTop(change, R.id.btn_obtain_verify_code))
        waitUntil { TestServer.store.lastCode("13800000001") != null }
        // Picks whichever of two codes differs from the one really sent, so the entered code is
        // wrong in every case.
        type(change, R.id.cet_code, if (TestServer.store.lastCode("13800000001") == "000000") "111111" else "000000")
        click(onTop(change, R.id.btn_ensure))
        // Any toast other than the code-sent one is the refusal. A wrong code does not log the
        // user out.
        waitUntil { latestToast() != null && latestToast() != "验证码已发送" }
        assertTrue(UserModel.isUserLogin())

        type(change, R.id.cet_code, TestServer.store.lastCode("13800000001"))
        clickAgain(onTop(change, R.id.btn_ensure))
        waitUntil { change.supportFragmentManager.fragments.count { it is PhoneVerifyFragment && it.view != null } == 2 }
        // 13800000003 belongs to user 3, so binding it to user 1 is refused.
        typeCode(change, "13800000003")
        click(onTop(change, R.id.btn_ensure))
        waitUntil { latestToast() == "This mobile is bound to another account" }
        assertFalse(change.isFinishing)
        // User 1 keeps its number.
        assertEquals(1L, TestServer.store.userIdOfMobile("13800000001"))
        assertTrue(UserModel.isUserLogin())
    }

    @Test
    fun leavingPhoneBindingUnboundLogsOut() {
        login("nophone", "nophone123")
        val settings = launch(SettingActivity::class.java)
        val bind = settings.open(R.id.itv_phone_manage)
        bind.onBackPressed()
        waitUntilIdle()
        assertTrue(UserModel.isUserLogin())
        // Backing out of binding while still unbound warns in a dialog, and the user remains
        // logged in until it is confirmed.
        assertEquals("手机号未绑定，无法登录", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text)
        ensureDialog()
        assertFalse(UserModel.isUserLogin())
        awaitClosed(bind)
    }

    @Test
    fun passwordChangeRefusesAWrongOldPasswordAndAMismatchedConfirmation() {
        login()
        val settings = openSettings()
        val change = settings.open(R.id.itv_password_manage)
        type(change, R.id.cet_password, "not-my-password")
        click(onTop(change, R.id.btn_next))
        waitUntil { latestToast() == "Wrong password" }
        // A wrong old password is refused by the server, and the new password step never opens.
        assertTrue(change.supportFragmentManager.fragments.none { it is PasswordUpdateFragment })

        type(change, R.id.cet_password, "secret123")
        clickAgain(onTop(change, R.id.btn_next))
        waitUntil { change.supportFragmentManager.fragments.any { it is PasswordUpdateFragment && it.view != null } }
        type(change, R.id.cet_password, "new-pass-1")
        type(change, R.id.cet_ensure_password, "new-pass-2")
        click(onTop(change, R.id.btn_ensure))
        // The mismatch is caught on the client as an error on the confirmation field, so no
        // request is made and the user stays logged in.
        assertEquals("密码不一致，请检查密码", onTop<ClearEditText>(change, R.id.cet_ensure_password).error)
        assertFalse(change.isFinishing)
        assertTrue(UserModel.isUserLogin())
        // The old password still works, which proves nothing was changed.
        assertEquals(1L, login("farmer1", "secret123").userId)
    }

    @Test
    fun loggedOutProfileAndCollectionsOpenTheLoginScreenInstead() {
        val main = openMine()
        // Logged out, both the user button and the collection row start the login screen instead
        // of their own screens.
        val opened = listOf(R.id.btn_user, R.id.itv_collection).map { row ->
            click(main.findViewById(row))
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(LoginActivity::class.java.name, LoginActivity::class.java.name), opened)
    }

    @Test
    fun collectionEditModeBelongsToItsTabAndBackLeavesItFirst() {
        login()
        val main = openMine()
        click(main.findViewById(R.id.itv_collection))
        val screen = startedFrom(main) as CollectionActivity
        val news = screen.page(0)
        waitUntil { news.rows().isNotEmpty() }
        click(screen.findViewById(R.id.tv_edit))
        assertTrue(news.isEdit)

        // Edit mode belongs to each tab: the video tab starts out of it, and going back to news
        // restores the cancel label.
        val video = screen.page(1)
        assertEquals("编辑", screen.text(R.id.tv_edit))
        assertFalse(video.isEdit)
        screen.page(0)
        assertEquals("取消", screen.text(R.id.tv_edit))

        // The first back press leaves edit mode and keeps the screen open. Only the second one
        // finishes it.
        screen.onBackPressed()
        waitUntilIdle()
        assertFalse(news.isEdit)
        assertFalse(screen.isFinishing)
        screen.onBackPressed()
        waitUntilIdle()
        assertTrue(screen.isFinishing)
    }
}
