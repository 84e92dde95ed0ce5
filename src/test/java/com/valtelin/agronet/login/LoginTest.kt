/*
 * Drives the login flows end to end against the in-process TestServer, from the Mine tab through
 * login, registration, password recovery, third-party binding and token expiry. Each test reaches
 * its screens through the helpers, which follow started intents, type into fields and tap buttons
 * while honouring the app's click filter. Every activity reached this way is recorded in `opened`,
 * so that destroyOpened can tear it down after the test. Assertions check three places: the app's
 * stored UserModel and Profile token, the server's store, and toasts or started activities.
 */
package com.valtelin.agronet.login

import android.app.Activity
import android.provider.Settings
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.awaitStartUp
import com.valtelin.agronet.launch
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.login.LoginActivity
import com.valtelin.agronet.modules.login.findpwd.FindPasswordFragment
import com.valtelin.agronet.modules.mine.collection.CollectionActivity
import com.valtelin.agronet.modules.register.RegisterActivity
import com.valtelin.agronet.modules.register.RegisterProtocolActivity
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.visibleTexts
import com.valtelin.agronet.waitUntil
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * A getter, so each use reads TestServer.store at that moment rather than keeping the store
     * that existed when the test instance was built.
     */
    private val store get() = TestServer.store
    /**
     * Activities in the order the helpers reached them. Only screens that go through track are
     * listed.
     */
    private val opened = mutableListOf<Activity>()

    /** Every device has one; the app's request headers are built from it. */
    @Before
    fun deviceHasAnAndroidId() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    /** Finished screens are destroyed on a device; here they would keep listening to LoginEvent. */
    @After
    fun destroyOpened() {
        // Newest screens are destroyed first. Screens already destroyed are skipped, so none is
        // destroyed a second time.
        opened.asReversed().filter { !it.isDestroyed }.forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    }

    /**
     * Returns the same activity after recording it, so a call can be wrapped around any launch or
     * startedFrom.
     */
    private fun <T : Activity> track(activity: T) = activity.also { opened += it }

    /** The screen [from] opens once the tap that asks for it has come through. */
    private fun next(from: Activity): Activity {
        // Waiting on peek leaves the pending intent in place for startedFrom to build the screen
        // from.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        return track(startedFrom(from))
    }

    /** MainActivity, once the app's start-up has set ARouter up, switched to the Mine tab. */
    private fun mainOnMineTab(): MainActivity {
        // Tracked before start-up is awaited, so this screen is destroyed even if a later step
        // fails.
        val main = track(launch(MainActivity::class.java))
        awaitStartUp()
        main.findViewById<View>(R.id.menu_mine).performClick()
        return main
    }

    /** Mine tab, "click to log in" (the profile screen wants a login). */
    private fun loginScreen(main: MainActivity = mainOnMineTab()): LoginActivity {
        // The default argument is evaluated only when no MainActivity is passed.
        // expiredTokenSendsTheUserBackToLogin passes its own, so the same main screen later sees
        // the gated tap.
        main.tap(R.id.btn_user)
        return next(main) as LoginActivity
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.tap(id: Int) = tap(findViewById(id))

    private var lastTap = 0L

    /** Taps [view] as a finger does: only an enabled view takes it, and not twice within the app's 0.5 s click filter. */
    private fun tap(view: View) {
        // Fails with the view's resource name as the message, e.g. "btn_login is enabled", when a
        // disabled view is tapped.
        assertTrue("${view.resources.getResourceEntryName(view.id)} is enabled", view.isEnabled)
        // lastTap starts at 0, so the first tap passes at once. Later taps wait past 600 ms, which
        // clears the 500 ms filter with room to spare.
        waitUntil { System.currentTimeMillis() - lastTap > 600 }
        view.performClick()
        lastTap = System.currentTimeMillis()
    }

    /** Presses the code button and answers with the code the server sent to [mobile]. */
    private fun Activity.askCode(mobile: String, codeField: Int) {
        // The code, if any, already stored for this number. The wait below accepts only a
        // different one, so a code left by an earlier request is never typed.
        val before = store.lastCode(mobile)
        tap(R.id.btn_obtain_verify_code)
        // When `before` is null, any code that arrives counts as new.
        waitUntil { store.lastCode(mobile).let { it != null && it != before } }
        type(codeField, store.lastCode(mobile))
    }

    private fun toPasswordLogin(login: LoginActivity) {
        login.tap(R.id.btn_login_type)
        // Password mode is recognised by the code button being gone, since the login type button
        // toggles the same form.
        waitUntil { login.findViewById<View>(R.id.btn_obtain_verify_code).visibility == View.GONE }
    }

    private fun loginWith(login: LoginActivity, id: String, secret: String) {
        login.type(R.id.cet_login_id, id)
        // In password mode the code field takes the password.
        login.type(R.id.cet_login_code, secret)
        login.tap(R.id.btn_login)
    }

    @Test
    fun loggedOutUserOpeningCollectionLandsOnLogin() {
        val main = mainOnMineTab()
        main.tap(R.id.itv_collection)
        // Waits by peeking, so the intent is still there for the asserts below to take.
        waitUntil { shadowOf(main).peekNextStartedActivity() != null }

        val started = shadowOf(main).nextStartedActivity!!
        assertEquals(LoginActivity::class.java.name, started.component!!.className)
        // Once the login intent is taken, no second intent remains, so the collection screen was
        // not started behind it.
        assertNull("the gated screen is not opened", shadowOf(main).nextStartedActivity)
    }

    @Test
    fun loginByPassword() {
        val login = loginScreen()
        toPasswordLogin(login)
        loginWith(login, "farmer1", "secret123")

        waitUntil { login.isFinishing }
        assertTrue(UserModel.isUserLogin())
        // User 1 is the server's account for "farmer1".
        assertEquals(1L, UserModel.loadUser()!!.userId)
        // The token the app stored must map back to the same user on the server side.
        assertEquals(1L, store.userIdOfToken(Profile.token))
    }

    @Test
    fun loginByVerificationCode() {
        val login = loginScreen()
        login.type(R.id.cet_login_id, "13800000001")
        login.askCode("13800000001", R.id.cet_login_code)
        login.tap(R.id.btn_login)

        waitUntil { login.isFinishing }
        assertEquals(1L, UserModel.loadUser()!!.userId)
        // Code login is stored as login type 1. MineTest passes the same value when it logs in
        // with a code.
        assertEquals(1, UserModel.loadUser()!!.loginType)
        assertEquals(1L, store.userIdOfToken(Profile.token))
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val login = loginScreen()
        toPasswordLogin(login)
        loginWith(login, "farmer1", "not-the-password")

        // The toast text is the server's refusal message, passed through unchanged.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        assertFalse(login.isFinishing)
        assertFalse(UserModel.isUserLogin())
    }

    @Test
    fun thirdPartyLoginLeadsToBindPhone() {
        val login = loginScreen()
        login.tap(R.id.btn_wechat)

        // The login screen closes before the bind screen is read from its started intents.
        waitUntil { login.isFinishing }
        val bind = next(login) as BaseContainerActivity
        assertTrue(visibleTexts(bind).contains(bind.getString(R.string.title_bind_phone)))
        // The third-party login already stored a user, but one without a bound phone.
        val newUser = UserModel.loadUser()!!
        assertFalse(newUser.isBindPhone())

        bind.type(R.id.cet_phone, "13900000702")
        bind.askCode("13900000702", R.id.cet_code)
        bind.tap(R.id.btn_ensure)
        waitUntil { bind.isFinishing }
        assertTrue(UserModel.isPhoneBind())
        // The server record of that same user now carries the bound number.
        assertEquals("13900000702", store.user(newUser.userId).get("phone").asString)
    }

    @Test
    fun registerThenAutomaticLogin() {
        val login = loginScreen()
        login.tap(R.id.btn_register)
        val register = next(login) as RegisterActivity
        register.type(R.id.et_phone, "13900000701")
        register.askCode("13900000701", R.id.et_verify_code)
        register.type(R.id.et_login_password, "fresh-pass1")
        register.type(R.id.et_login_password_ensure, "fresh-pass1")
        register.findViewById<CheckBox>(R.id.cb_protocol).isChecked = true
        register.tap(R.id.btn_register)

        // A successful registration closes both the register screen and the login screen below it.
        waitUntil { register.isFinishing && login.isFinishing }
        assertEquals("13900000701", UserModel.loadUser()!!.phone)
        // The new account's stored id and the server's owner of the stored token must agree.
        assertEquals(UserModel.loadUser()!!.userId, store.userIdOfToken(Profile.token))
    }

    @Test
    fun findPasswordThenLoginWithTheNewOne() {
        val login = loginScreen()
        login.tap(R.id.btn_find_password)
        val container = next(login) as BaseContainerActivity
        container.type(R.id.cet_phone, "13800000003")
        container.askCode("13800000003", R.id.cet_code)
        container.tap(R.id.btn_ensure)

        // the new-password step comes on top, with its own ensure button
        waitUntil { container.supportFragmentManager.fragments.any { it is FindPasswordFragment && it.view != null } }
        // Exactly one FindPasswordFragment is expected. single fails on none or on two.
        val step = container.supportFragmentManager.fragments.single { it is FindPasswordFragment }.requireView()
        step.findViewById<EditText>(R.id.cet_password).setText("found-pass3")
        step.findViewById<EditText>(R.id.cet_ensure_password).setText("found-pass3")
        // Uses the finger-like tap, so this second ensure button is not dropped by the click
        // filter after the first one.
        tap(step.findViewById(R.id.btn_ensure))
        waitUntil { container.isFinishing }

        // Back on the same login screen, which the recovery flow left open.
        toPasswordLogin(login)
        loginWith(login, "13800000003", "found-pass3")
        waitUntil { login.isFinishing }
        // User 3 owns 13800000003 on the server.
        assertEquals(3L, UserModel.loadUser()!!.userId)
    }

    @Test
    fun codeButtonAsksOnlyForAValidPhone() {
        val login = loginScreen()
        val codeButton = login.findViewById<TextView>(R.id.btn_obtain_verify_code)
        login.type(R.id.cet_login_id, "12345")
        login.tap(R.id.btn_obtain_verify_code)

        // Five digits is rejected on the client: the field gets an error, no code is stored for
        // that number, and the button keeps its idle label instead of counting down.
        waitUntil { login.findViewById<EditText>(R.id.cet_login_id).error != null }
        assertNull(store.lastCode("12345"))
        assertTrue(codeButton.isEnabled)
        assertEquals(login.getString(R.string.obtain_verify_code), codeButton.text.toString())
    }

    @Test
    fun registerChecksItsFormBeforeTheServerAndShowsTheProtocol() {
        val login = loginScreen()
        login.tap(R.id.btn_register)
        val register = next(login) as RegisterActivity
        // Each call taps register and waits for the toast that names the first rule the form still
        // breaks.
        fun registerShows(message: String) {
            register.tap(R.id.btn_register)
            waitUntil { ShadowToast.getTextOfLatestToast() == message }
        }
        // Every field is filled but three rules are broken, and they are reported one at a time:
        // the phone first, then the password mismatch, then the unchecked protocol. Fixing each
        // one exposes the next.
        register.type(R.id.et_phone, "1234")
        register.type(R.id.et_verify_code, "000000")
        register.type(R.id.et_login_password, "pass-one1")
        register.type(R.id.et_login_password_ensure, "pass-two2")
        registerShows(register.getString(R.string.error_phone_is_invalid))
        register.type(R.id.et_phone, "13800000001")
        registerShows("登录密码不一致，请检查")
        register.type(R.id.et_login_password_ensure, "pass-one1")
        registerShows("请阅读并同意注册协议")

        // the protocol line: its text ticks the box, its last four characters open the protocol
        val protocol = register.findViewById<TextView>(R.id.tv_protocol)
        // The protocol line must carry at least two clickable spans. Sorted by start, the first
        // ticks the box and the second opens the protocol page.
        val (tick, open) = (protocol.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) } }
        tick.onClick(protocol)
        assertTrue(register.findViewById<CheckBox>(R.id.cb_protocol).isChecked)
        // With the form valid, the request reaches the server, which refuses 13800000001 as taken.
        // The screen stays open.
        registerShows("This mobile is already registered")
        assertFalse(register.isFinishing)

        open.onClick(protocol)
        val page = next(register)
        assertTrue(page is RegisterProtocolActivity)
        assertTrue(visibleTexts(page).contains(page.getString(R.string.title_register_protocol)))
    }

    @Test
    fun expiredTokenSendsTheUserBackToLogin() {
        val main = mainOnMineTab()
        val login = loginScreen(main)
        toPasswordLogin(login)
        loginWith(login, "farmer1", "secret123")
        waitUntil { login.isFinishing }

        // Invalidates user 1's tokens on the server while the app still holds one.
        store.expireTokens(1)
        val toasts = ShadowToast.shownToastCount()
        main.tap(R.id.itv_collection)
        // The collection screen still opens, because the app's stored login state has not changed
        // yet.
        assertTrue(next(main) is CollectionActivity)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The return to login is started from the application context, not from either screen.
        waitUntil { app.peekNextStartedActivity() != null }
        // both shown pages' refusals have come (each toasts), so none is left to arrive after the screens are gone
        waitUntil { ShadowToast.shownToastCount() >= toasts + 2 }
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // The refusal also clears the stored login.
        assertFalse(UserModel.isUserLogin())
    }
}
