/*
 * Drives the older account screens end to end under Robolectric against the local server, whose
 * Store the tests both seed and inspect. A typical test builds MainActivity as a host and calls
 * one of its navigation methods. It then takes the started screen with opened, fills fields, taps,
 * and waits for a toast or for the screen to finish; returnResult hands a finished screen's result
 * back, as Android would. Static login state and the activities' instance fields are cleared
 * before and after each test. Two clocks matter: passTime moves the looper clock for throttles and
 * countdowns, while waitUntil lets worker threads and the server answer.
 */
package com.valtelin.agronet.legacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.R
import com.valtelin.agronet.TestServer
import com.valtelin.agronet.activity.AccountBindActivity
import com.valtelin.agronet.activity.ChangePwdActivity
import com.valtelin.agronet.activity.CroppedPhotoActivity
import com.valtelin.agronet.activity.MainActivity
import com.valtelin.agronet.activity.SettingsActivity
import com.valtelin.agronet.activity.UserInfoActivity
import com.valtelin.agronet.activity.WebBrowseActivity
import com.valtelin.agronet.activity.login.AgUserSignInModuleHelper
import com.valtelin.agronet.activity.login.aglogin.AgLoginActivity
import com.valtelin.agronet.activity.login.findback.AgGetUserIdActivity
import com.valtelin.agronet.activity.login.findback.AgReSetPwdActivity
import com.valtelin.agronet.activity.login.phonebind.AgBIndPhoneActivity
import com.valtelin.agronet.activity.login.register.AgRegisterActivity
import com.valtelin.agronet.bean.UserLoginInfoBean
import com.valtelin.agronet.custom.LouisApplication
import com.valtelin.agronet.launch
import com.valtelin.agronet.passTime
import com.valtelin.agronet.provider.UserLoginInfoContentProvider
import com.valtelin.agronet.startedFrom
import com.valtelin.agronet.utils.DateUtil
import com.valtelin.agronet.utils.DialogUtil
import com.valtelin.agronet.utils.MD5Util
import com.valtelin.agronet.visibleTexts
import stubserver.Store
import com.valtelin.agronet.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/**
 * The older account screens against the stand-in's older API. The older MainActivity opens them
 * (goToLoginAtyForResult, goToUserInfoActivity, goToSetting); it stands here as the host, created
 * but not started, as its start-up (ads, location, play-state service) is not part of these jobs.
 */
@RunWith(RobolectricTestRunner::class)
class OldAccountTest : AppTest() {

    /**
     * The application context, used to read the shared preferences the screens write.
     */
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Read through TestServer on each use, so it is the server of this test's class loader.
     */
    private val store get() = TestServer.store

    @Before
    fun setUp() {
        // Started first so the proxy properties point at this loader's server before the store is
        // touched.
        TestServer.start()
        // Robolectric drops the main looper's messages between tests, but not NineOldAndroids' per-thread list
        // of running animations: one left by an earlier test makes it wait for a frame that never comes, and
        // the e-mail form's animation (AgFindPwdEmailFmg.startAnim) would never run
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations()
        // Reset in every test, because the tests below change farmer1's password, count its failed
        // logins, bind mobiles and issue codes on the same data.
        store.reset()
        // The static login fields are cleared so that assertions such as the empty loginid after a
        // refused sign-in read only this test's work.
        LouisApplication.loginid = ""
        LouisApplication.mUserLoginInfoBean = null
        LouisApplication.userPhotoBitmap = null
        // As in the login store tests, the provider must exist before the helper's init so that
        // saved records have a store.
        Robolectric.buildContentProvider(UserLoginInfoContentProvider::class.java).create(UserLoginInfoContentProvider.AUTHORITY)
        AgUserSignInModuleHelper.getInstance().init(app)
    }

    @After
    fun tearDown() {
        // The activities' instance fields and the loading dialog are static, so they would
        // otherwise hold on to this test's activities into the next one.
        DialogUtil.hideLoadingGif()
        MainActivity.instance = null
        UserInfoActivity.instance = null
        CroppedPhotoActivity.instance = null
        SettingsActivity.instance = null
        LouisApplication.loginid = ""
        LouisApplication.mUserLoginInfoBean = null
    }

    // ---------------------------------------------------------------- helpers

    private fun host(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).get().also { MainActivity.instance = it }

    /** The activity [from] started last, with the intent it was started with (for its result). */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> opened(from: Activity): Pair<T, Intent> {
        // Peeked first because startedFrom takes the intent off the queue, and returnResult later
        // needs this same intent to match the request.
        val intent = shadowOf(from).peekNextStartedActivity()
        return startedFrom(from) as T to intent
    }

    /** Hands [child]'s result back to [from], as Android does when [child] finishes. */
    private fun returnResult(from: Activity, request: Intent, child: Activity) {
        // Android hands a result back only once the child has finished, so a screen that set a
        // result but stayed open fails here.
        assertTrue(child.isFinishing)
        // Robolectric finds the request code that was used with this intent and calls the host's
        // onActivityResult with the child's code and data.
        shadowOf(from).receiveResult(request, shadowOf(child).resultCode, shadowOf(child).resultIntent)
    }

    /** A tap; the older screens' OnceClickListener lets one tap a second through. */
    private fun tap(v: View) {
        // Moving the looper clock 1100 ms before every tap keeps consecutive taps more than a
        // second apart, so the throttle never swallows one.
        passTime(1100)
        v.performClick()
    }

    /**
     * setText runs the field's text watchers at once, so any checks a screen makes as text is
     * typed are triggered here.
     */
    private fun text(a: Activity, id: Int, value: String) = a.findViewById<EditText>(id).setText(value)

    /**
     * Returns the latest toast of the test, or null if none has been shown; the waits below
     * compare its exact text because earlier toasts stay readable.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Searches depth first in child order and returns the first text view whose text is exactly
     * the given one, or null.
     */
    private fun viewWithText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { viewWithText(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * Unlike plain waitUntil, this also moves the looper clock 200 ms on each round, for work that
     * the looper runs only after a delay, such as the e-mail form's animation.
     */
    private fun waitWhileTimePasses(done: () -> Boolean) = waitUntil { passTime(200); done() }

    private fun signIn(login: AgLoginActivity, id: String, pwd: String) {
        text(login, R.id.alogin_et_id, id)
        text(login, R.id.alogin_et_pwd, pwd)
        // The throttle-aware tap goes last, after both fields are set, so the click reads the
        // values just typed.
        tap(login.findViewById(R.id.aLogin_btn))
    }

    /** A login record as the login screen saves it, and the login restored from it as at start-up. */
    private fun signedInAs(loginId: String, password: String) {
        // The password is stored as its MD5 hash and the expiry set 7 days ahead, so the record
        // counts as valid; the assertion checks that it became the latest one.
        val bean = UserLoginInfoBean()
        bean.userLoginID = loginId
        bean.userLoginName = loginId
        bean.userLoginRealName = ""
        bean.userLoginPassWd = MD5Util.encode(password)
        bean.userLoginTime = DateUtil.getZhongGuoTime()
        bean.userExpiredTime = DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, 7)
        AgUserSignInModuleHelper.getInstance().saveUserLogin(bean)
        assertEquals(1, AgUserSignInModuleHelper.getInstance().lastedUserLoginResult)
    }

    private fun loginScreen(main: MainActivity): Pair<AgLoginActivity, Intent> {
        // Opens the login screen for the given request code and returns it with its intent, so a
        // result can be checked on it later.
        main.goToLoginAtyForResult(MainActivity.REQUEST_CODE_BACK_LOGIN_J)
        return opened(main)
    }

    // ---------------------------------------------------------------- login

    @Test
    fun loginChecksFormatsSignsInThroughTheServerThenFromTheFreshLocalRecord() {
        val main = host()
        val (login, _) = loginScreen(main)
        // The format checks run on the device: each gives its toast at once, with no wait, and the
        // screen stays open.
        signIn(login, "abc", "secret123")
        assertTrue(toast()!!.startsWith("登录账户不合规则"))
        signIn(login, "farmer1", "")
        assertEquals("密码不能为空", toast())
        signIn(login, "farmer1", "12345")
        assertTrue(toast()!!.startsWith("登录密码不合规则"))
        assertFalse(login.isFinishing)

        // through the server (Logon), then the user info; the record is saved and the screen returns
        signIn(login, "farmer1", "secret123")
        // Logon and the user info fetch that follows run off the main thread, so the test waits
        // for the screen to finish instead of asserting at once.
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("farmer1", LouisApplication.loginid)
        val record = AgUserSignInModuleHelper.getInstance().laterUserLoginBean
        assertEquals("Farmer One", record.userLoginName)                  // from the user info fetched after Logon
        assertEquals(MD5Util.encode("secret123"), record.userLoginPassWd)
        // the typed password is kept on the device only as its hash
        assertEquals(MD5Util.encode("secret123"), login.getSharedPreferences("u_password", 0).getString("password", null))

        // the password changes elsewhere: once the record has expired, the server refuses the old one
        store.checkPassword(Store.encryptUserId(1), store.issueToken(1), MD5Util.encode("secret123"))
        store.updatePassword(Store.encryptUserId(1), MD5Util.encode("changed789"))
        val expired = AgUserSignInModuleHelper.getInstance().laterUserLoginBean
        // Writing back a record that expired yesterday stops the local match, so the next sign-in
        // has to ask the server, which now refuses the old password.
        expired.userExpiredTime = DateUtil.getN_Time_Qian_Hou_4_Now(Calendar.DAY_OF_MONTH, -1)
        AgUserSignInModuleHelper.getInstance().changeUserLogin(expired)
        // Cleared so that the loginid check further down reflects only the second sign-in.
        LouisApplication.loginid = ""
        val (again, _) = loginScreen(main)
        signIn(again, "farmer1", "secret123")
        // The first refusal from the server leaves 4 tries, which the remaining-tries toast
        // reports.
        waitUntil { toast()!!.startsWith("您还有4次机会") }
        assertFalse(again.isFinishing)

        // a fresh record with that password signs in on the device, without the server
        signedInAs("farmer1", "secret123")
        // The fresh record holds the old password's hash and has not expired, so this sign-in
        // succeeds on the device even though the server would refuse it.
        LouisApplication.loginid = ""
        signIn(again, "farmer1", "secret123")
        waitUntil { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals("farmer1", LouisApplication.loginid)
    }

    @Test
    fun wrongPasswordsCountDownAndTheFifthLocksTheAccount() {
        val main = host()
        val (login, _) = loginScreen(main)
        val button = login.findViewById<TextView>(R.id.aLogin_btn)
        // Five wrong tries, counting down from 4 to 0. Each round also waits for the button to be
        // enabled again, so the next try starts only after the previous answer has arrived.
        for (left in 4 downTo 0) {
            signIn(login, "farmer1", "wrong123")
            waitUntil { button.isEnabled && toast() == "您还有${left}次机会，若登录密码输错5次，账户将1小时无法登录!" }
        }
        // locked: even the right password is refused without asking the server, on a new screen too
        val (again, _) = loginScreen(main)
        // A new login screen still refuses, and with the right password, which shows that the lock
        // does not belong to the screen.
        signIn(again, "farmer1", "secret123")
        waitUntil { again.findViewById<View>(R.id.aLogin_btn).isEnabled }
        assertEquals("登录失败次数超过5次,账户将1小时无法登录！", toast())
        assertFalse(again.isFinishing)
        // Still the empty loginid set in setUp, so nothing signed in.
        assertEquals("", LouisApplication.loginid)
    }

    @Test
    fun thirdPartyLoginBindsAPhoneFirstAndThenSignsInDirectly() {
        val main = host()
        val (login, _) = loginScreen(main)
        // The third-party sign-in completes off the main thread before the bind screen opens,
        // hence the wait for a started activity.
        tap(login.findViewById(R.id.alogin_ic_wchat))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val (bind, bindRequest) = opened<AgBIndPhoneActivity>(login)

        text(bind, R.id.bind_et_phone, "13800000001")
        tap(bind.findViewById(R.id.bind_send))
        // The countdown text shows that the device took the request; the next wait then checks
        // that the server stored a code and the success toast appeared.
        waitUntil { bind.findViewById<TextView>(R.id.bind_send).text.toString() == "59s后重发" }
        waitUntil { store.lastCode("13800000001") != null && toast() == "验证码发送成功" }
        // The code is read back from the server's Store, so the test types exactly the code that
        // was sent.
        text(bind, R.id.bind_et_code, store.lastCode("13800000001"))
        tap(bind.findViewById(R.id.bind_run))
        waitUntil { bind.isFinishing }
        // 123 is the bind screen's result code; passed back to the login screen, it makes that
        // screen finish with RESULT_OK, signed in as the account that owns the mobile.
        assertEquals(123, shadowOf(bind).resultCode)
        returnResult(login, bindRequest, bind)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("farmer1", LouisApplication.loginid)                // bound to the account of that mobile

        // On the second third-party sign-in the account is already bound: the screen finishes
        // without opening the bind screen, which the null peek below confirms.
        LouisApplication.loginid = ""
        val (again, _) = loginScreen(main)
        tap(again.findViewById(R.id.alogin_ic_wchat))
        waitUntil { again.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
        assertEquals(null, shadowOf(again).peekNextStartedActivity())
        assertEquals("farmer1", LouisApplication.loginid)
    }

    @Test
    fun bindPhoneRefusesAWrongCodeAndSkippingMakesAnAccount() {
        val (login, _) = loginScreen(host())
        tap(login.findViewById(R.id.alogin_ic_qq))
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val (bind, _) = opened<AgBIndPhoneActivity>(login)

        text(bind, R.id.bind_et_phone, "13900000005")
        // With no code typed the check stays on the device: its toast appears at once and no
        // request is made.
        tap(bind.findViewById(R.id.bind_run))
        assertEquals("请填写验证码", toast())
        text(bind, R.id.bind_et_code, "000000")
        tap(bind.findViewById(R.id.bind_run))
        // The toast for a wrong code carries the server's error text as it is.
        waitUntil { toast() == "Wrong or expired verification code" }
        assertFalse(bind.isFinishing)

        // Skipping also finishes with 123, but the server then has no mobile bound, and the new
        // login id begins with "user".
        tap(bind.findViewById(R.id.tv_ignore))
        waitUntil { bind.isFinishing }
        assertEquals(123, shadowOf(bind).resultCode)
        val userId = store.userIdOfMobile("13900000005")
        assertEquals(null, userId)                                       // skipped: no mobile bound
        val loginId = LouisApplication.loginid
        assertTrue(loginId.startsWith("user"))
        // The authLogin preferences end with exactly one entry, and its value contains "qq-uid".
        val kept = app.getSharedPreferences("authLogin", Context.MODE_PRIVATE).all
        assertEquals(1, kept.size)
        assertTrue(kept.values.single().toString().contains("qq-uid"))
    }

    // ---------------------------------------------------------------- register

    @Test
    fun registerChecksFieldsAsTypedCountsDownAndOpensTheAgreement() {
        val (login, _) = loginScreen(host())
        tap(login.findViewById(R.id.alogin_register))
        val (reg, _) = opened<AgRegisterActivity>(login)
        // Reads the resource id that an icon's background drawable was made from, which tells
        // ic_input_err and ic_input_done apart.
        fun icon(id: Int) = shadowOf(reg.findViewById<ImageView>(id).background).createdFromResId

        text(reg, R.id.arg_et_phone, "1380000")
        // Each field is checked some time after typing, so the looper clock moves 900 ms before
        // each icon is read; a seven-digit phone gets the error icon.
        passTime(900)
        assertEquals(R.drawable.ic_input_err, icon(R.id.arg_iv_phone))
        text(reg, R.id.arg_et_phone, "13900000009")
        passTime(900)
        assertEquals(R.drawable.ic_input_done, icon(R.id.arg_iv_phone))
        text(reg, R.id.arg_et_pwd, "abc123")
        passTime(900)
        text(reg, R.id.arg_et_repwd, "abc124")
        passTime(900)
        assertEquals(R.drawable.ic_input_err, icon(R.id.arg_iv_repwd))
        text(reg, R.id.arg_et_repwd, "abc123")
        passTime(900)
        assertEquals(R.drawable.ic_input_done, icon(R.id.arg_iv_repwd))
        val register = reg.findViewById<TextView>(R.id.arg_btn_register)
        // The register button is not clickable until the code field is filled as well, then
        // becomes clickable after 600 ms.
        assertFalse(register.isClickable)                                 // no code yet
        text(reg, R.id.arg_et_code, "123456")
        passTime(600)
        assertTrue(register.isClickable)

        val send = reg.findViewById<TextView>(R.id.arg_tv_send)
        tap(send)
        // This screen writes its countdown with a space, "59 s后重发", unlike the bind and find
        // screens' "59s后重发", so the exact text matters in each wait.
        waitUntil { send.text.toString() == "59 s后重发" }
        assertFalse(send.isClickable)
        passTime(3000)
        // Three seconds on, the countdown is still running; endsWith avoids pinning the exact
        // second.
        assertTrue(send.text.toString().endsWith("s后重发"))

        tap(reg.findViewById(R.id.arg_tv_xieyi))
        // nextStartedActivity takes the intent off the queue; the agreement URL travels in the
        // extra whose key is the http_address string.
        val web = shadowOf(reg).nextStartedActivity
        assertEquals(WebBrowseActivity::class.java.name, web.component!!.className)
        assertEquals("http://android.farmnews.example/User/Agreement", web.getStringExtra(reg.getString(R.string.http_address)))
    }

    @Test
    fun registerWithTheSmsCodeThenSignsInAutomatically() {
        val (login, _) = loginScreen(host())
        tap(login.findViewById(R.id.alogin_register))
        val (reg, regRequest) = opened<AgRegisterActivity>(login)
        text(reg, R.id.arg_et_phone, "13900000021")
        text(reg, R.id.arg_et_pwd, "grow2024")
        text(reg, R.id.arg_et_repwd, "grow2024")
        tap(reg.findViewById(R.id.arg_tv_send))                          // https, through the proxy, to the stand-in
        waitUntil { store.lastCode("13900000021") != null && toast() == "验证码发送成功" }
        text(reg, R.id.arg_et_code, store.lastCode("13900000021"))
        tap(reg.findViewById(R.id.arg_btn_register))
        waitUntil { reg.isFinishing }
        // 234 is the register screen's result code; by then the server has the mobile, and the old
        // sign-in with the new hash returns the same user id.
        assertEquals(234, shadowOf(reg).resultCode)
        val userId = store.userIdOfMobile("13900000021")
        assertNotNull(userId)
        assertEquals(userId, store.oldSignedIn("13900000021", MD5Util.encode("grow2024")))   // registered and signed in

        // The registration result, handed back to login, makes the login screen finish signed in
        // as the mobile number, with the new hash in the local record.
        returnResult(login, regRequest, reg)
        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("13900000021", LouisApplication.loginid)
        assertEquals(MD5Util.encode("grow2024"), AgUserSignInModuleHelper.getInstance().laterUserLoginBean.userLoginPassWd)
    }

    // ---------------------------------------------------------------- find password

    @Test
    fun findPasswordByEmailOrPhoneThenResetItAndSignIn() {
        val (login, _) = loginScreen(host())
        // by e-mail: the other way's dialog, an unknown address, then the code sent to the known one
        tap(login.findViewById(R.id.alogin_pwd_find))
        val (byEmail, _) = opened<AgGetUserIdActivity>(login)
        // The other-way button opens a dialog; the e-mail option is found by its text in the
        // dialog's own window, since it is not in the activity's views.
        tap(byEmail.findViewById(R.id.pf_other_way))
        waitUntil { ShadowDialog.getLatestDialog()?.let { viewWithText(it.window!!.decorView, "邮箱找回") } != null }
        viewWithText(ShadowDialog.getLatestDialog().window!!.decorView, "邮箱找回")!!.performClick()
        // The e-mail form appears later, so the wait allows a null view until its field exists.
        waitUntil { byEmail.findViewById<View?>(R.id.pfe_email) != null }
        text(byEmail, R.id.pfe_email, "nobody@farm.test")
        tap(byEmail.findViewById(R.id.pfe_next))
        // The toast for an unknown address carries the server's message.
        waitUntil { toast() == "No account has this e-mail" }
        text(byEmail, R.id.pfe_email, "one@farm.test")
        tap(byEmail.findViewById(R.id.pfe_next))
        // The next button gets its label back only after the form's animation, which runs on the
        // looper clock, so the wait also moves that clock.
        waitWhileTimePasses { byEmail.findViewById<TextView>(R.id.pfe_next).text.toString() == "下一步" }
        text(byEmail, R.id.pfe_code, store.lastCode("one@farm.test"))
        tap(byEmail.findViewById(R.id.pfe_next))
        waitWhileTimePasses { byEmail.isFinishing }
        // The e-mail way finishes with code 20 and the found user id "1"; this result is not
        // handed back, and the phone way starts anew below.
        assertEquals(20, shadowOf(byEmail).resultCode)
        assertEquals("1", shadowOf(byEmail).resultIntent.getStringExtra("userID"))

        // by phone, on to the new password and the sign-in
        tap(login.findViewById(R.id.alogin_pwd_find))
        val (find, findRequest) = opened<AgGetUserIdActivity>(login)
        text(find, R.id.pf_et_phone, "13800000001")
        tap(find.findViewById(R.id.pf_send))
        // As on the bind screen, the countdown text shows that the send was taken, and the
        // server's code is then waited for.
        waitUntil { find.findViewById<TextView>(R.id.pf_send).text.toString() == "59s后重发" }
        waitUntil { store.lastCode("13800000001") != null && toast() == "验证码发送成功" }
        text(find, R.id.pf_et_code, store.lastCode("13800000001"))
        tap(find.findViewById(R.id.pf_next))
        waitWhileTimePasses { find.isFinishing }
        assertEquals("1", shadowOf(find).resultIntent.getStringExtra("userID"))
        // Returning the found id makes the login screen open the reset screen, which opened takes
        // next.
        returnResult(login, findRequest, find)

        val (reset, resetRequest) = opened<AgReSetPwdActivity>(login)
        text(reset, R.id.reset_pwd, "newpass1")
        text(reset, R.id.reset_repwd, "newpass2")
        tap(reset.findViewById(R.id.reset_done))
        // Mismatched passwords are caught on the device, so the toast can be asserted at once.
        assertEquals("两次输入密码不一致,请重新输入", toast())
        text(reset, R.id.reset_repwd, "newpass1")
        tap(reset.findViewById(R.id.reset_done))
        waitUntil { reset.isFinishing }
        // After the reset result, the login screen finishes signed in as farmer1, and the local
        // record holds the new password's hash.
        returnResult(login, resetRequest, reset)

        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("farmer1", LouisApplication.loginid)
        assertEquals(MD5Util.encode("newpass1"), AgUserSignInModuleHelper.getInstance().laterUserLoginBean.userLoginPassWd)
        assertNotNull(store.login("0", "13800000001", MD5Util.encode("newpass1"), null, null))   // the new API's login takes it too
    }

    // ---------------------------------------------------------------- account bind (nothing in the code starts it)

    @Test
    fun accountBindJoinsAnAccountOrRegistersANewOne() {
        // Launched directly through the full lifecycle with the type and openid extras it reads.
        val bind = launch(AccountBindActivity::class.java, Intent().putExtra("type", "1").putExtra("openid", "qq-openid-9"))
        text(bind, R.id.et_username, "farmer1")
        text(bind, R.id.et_password, "secret123")
        bind.findViewById<View>(R.id.btn_yes).performClick()
        waitUntil { bind.isFinishing }
        // Joining an existing account finishes with 123456 and returns the username in the result
        // intent, signed in as that account.
        assertEquals(123456, shadowOf(bind).resultCode)
        assertEquals("farmer1", LouisApplication.loginid)
        assertEquals("farmer1", shadowOf(bind).resultIntent.getStringExtra("username"))

        // An unknown mobile takes the other path: a dialog fragment tagged "tag" asks whether to
        // register, and confirming it creates the account.
        val other = launch(AccountBindActivity::class.java, Intent().putExtra("type", "2").putExtra("openid", "wb-openid-7"))
        text(other, R.id.et_username, "13900000077")
        text(other, R.id.et_password, "pass777")
        other.findViewById<View>(R.id.btn_yes).performClick()
        // The fragment's view exists only after the server has answered, so the wait polls for it.
        waitUntil { other.supportFragmentManager.findFragmentByTag("tag")?.view != null }
        val dialog = other.supportFragmentManager.findFragmentByTag("tag")!!.view!!
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        waitUntil { other.isFinishing }
        assertEquals(123456, shadowOf(other).resultCode)
        assertNotNull(store.userIdOfMobile("13900000077"))
        assertEquals("13900000077", LouisApplication.loginid)
    }

    // ---------------------------------------------------------------- change password

    @Test
    fun changePasswordFromSettingsWithTheServersAnswers() {
        // The record saved first means the settings and password screens see a signed-in farmer1.
        signedInAs("farmer1", "secret123")
        val main = host()
        main.goToSetting()
        val (settings, _) = opened<SettingsActivity>(main)
        viewWithText(settings.window.decorView, "修改密码")!!.performClick()
        val (change, _) = opened<ChangePwdActivity>(settings)
        // These fields are filled and clicked without tap, so no looper time passes between
        // submits.
        fun submit(old: String, new: String, again: String) {
            text(change, R.id.editPwdOld, old)
            text(change, R.id.editPwd, new)
            text(change, R.id.editPwds, again)
            change.findViewById<View>(R.id.okBtnEdit).performClick()
        }
        // Only the mismatch check runs on the device, with an immediate toast; the wrong old
        // password and the unchanged password are answered by the server, hence the waits.
        submit("secret123", "newpass2", "newpass3")
        assertEquals("两次密码不一致", toast())
        submit("wrongold1", "newpass2", "newpass2")
        waitUntil { toast() == "原密码错误，请重新输入原密码!" }
        submit("secret123", "secret123", "secret123")
        waitUntil { toast() == "新密码不能和旧密码一致！" }
        submit("secret123", "newpass2", "newpass2")
        waitUntil { change.isFinishing }
        assertEquals("修改成功！", toast())
        // Both the local record and the server's old sign-in take the new password afterwards.
        assertEquals(MD5Util.encode("newpass2"), AgUserSignInModuleHelper.getInstance().laterUserLoginBean.userLoginPassWd)
        assertNotNull(store.oldSignedIn("farmer1", MD5Util.encode("newpass2")))
    }

    // ---------------------------------------------------------------- user info

    @Test
    fun userInfoFromTheServerThenTheCacheEditPageAndNewAvatar() {
        signedInAs("farmer1", "secret123")
        val main = host()
        main.goToUserInfoActivity()
        val (info, _) = opened<UserInfoActivity>(main)
        // The test waits on the e-mail field from the server and then reads the other fields at
        // once.
        waitUntil { info.findViewById<TextView>(R.id.tv_userinfo_email).text.toString() == "one@farm.test" }
        assertEquals("farmer1", info.findViewById<TextView>(R.id.tv_username_info_personal_name).text.toString())
        assertEquals("Farmer One", info.findViewById<TextView>(R.id.tv_userinfo_loginid).text.toString())
        assertEquals("13800000001", info.findViewById<TextView>(R.id.tv_userinfo_phone).text.toString())
        assertEquals("1 Field Road", info.findViewById<TextView>(R.id.tv_userinfo_addr).text.toString())

        // the edit page
        info.findViewById<View>(R.id.iv_back_right_x_y_change_userinfo_new).performClick()
        val edit = shadowOf(info).nextStartedActivity
        // The edit page's URL carries the login id as a query parameter.
        assertEquals("http://android.farmnews.example/user/perfectuserinfo?loginid=farmer1", edit.getStringExtra(info.getString(R.string.http_address)))

        // a new avatar from the album, cropped and uploaded
        info.findViewById<View>(R.id.iv_pwd_login).performClick()
        info.mLouisSelectPhotoPopupWindow.contentView.findViewById<View>(R.id.btn_pick_photo).performClick()
        val album = shadowOf(info).peekNextStartedActivity()
        assertEquals("android.intent.action.GET_CONTENT", album.action)
        // Taken off the queue so that opened below picks up the crop screen, not the album intent.
        shadowOf(info).nextStartedActivity
        // The picked image is 400 by 300 and comes back under the "data" extra; after cropping,
        // the avatar kept on the application class is 300 wide.
        val picked = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, Intent().putExtra("data", picked))
        val (crop, _) = opened<CroppedPhotoActivity>(info)
        viewWithText(crop.window.decorView, "确定")!!.performClick()
        waitUntil { crop.isFinishing }
        assertEquals(300, LouisApplication.userPhotoBitmap.width)
        // The upload has reached the server when user 1's headImage holds an upload path.
        assertTrue(store.user(1).get("headImage").asString.contains("/upload/"))

        // the next visit shows the cached info at once and refreshes the cache behind it
        store.updateUserInfo(Store.encryptUserId(1), store.issueToken(1), mapOf("nickName" to "Renamed"))
        info.finish()
        main.goToUserInfoActivity()
        val (cached, _) = opened<UserInfoActivity>(main)
        assertTrue(visibleTexts(cached).containsAll(listOf("farmer1", "Farmer One", "one@farm.test")))
        val cache = app.getSharedPreferences("App_News_Photo_Cache4.0", Context.MODE_PRIVATE)
        // The cache entry is keyed by MainActivity's key prefix followed by the login id, here
        // farmer1.
        val key = MainActivity.saveGetUserInfo_Or_saveGetUserPhotoAndName_loginid_Key + "farmer1"
        waitUntil { cache.getString(key, "")!!.contains("UmVuYW1lZA==") }      // Base64 of "Renamed"
    }
}
