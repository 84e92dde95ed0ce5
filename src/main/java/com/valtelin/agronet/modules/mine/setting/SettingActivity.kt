/*
 * Hosts the settings screen, a toolbar activity with no presenter whose rows open child screens
 * through BaseContainerActivity by passing a fragment class and, for phone verification, a
 * KEY_TYPE code. Each onResume re-reads UserModel, so the phone and password row labels and the
 * logout button's visibility follow changes made on a child screen. Cache cleaning and logout both
 * run from confirmation dialogs, and logout refreshes the view at once because the screen stays in
 * front.
 */
package com.valtelin.agronet.modules.mine.setting

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.activity.BaseToolbarActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.dialog.CommonDialog
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.utils.Disk
import com.valtelin.agronet.modules.mine.setting.about.AboutFragment
import com.valtelin.agronet.modules.mine.setting.feedback.FeedbackFragment
import com.valtelin.agronet.modules.mine.setting.password.verify.PasswordVerifyFragment
import com.valtelin.agronet.modules.mine.setting.phone.verify.PhoneVerifyFragment
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfileFragment
import kotlinx.android.synthetic.main.activity_setting.*
import kotlin.random.Random

class SettingActivity : BaseToolbarActivity<BaseContract.Presenter>(), View.OnClickListener {

    /**
     * Built on the first logout tap and then kept, so later taps show the same dialog instance.
     */
    private var mLogoutDialog: CommonDialog? = null
    /**
     * Created with the looper of the thread that builds the activity, so the delayed cache cleanup
     * runs on the main thread.
     */
    private val mockDelayHandler = Handler()

    companion object {
        // Launches with no extras, because the screen reads all its state from UserModel.
        fun start(context: Context) {
            val target = Intent(context, SettingActivity::class.java)
            context.startActivity(target)
        }
    }

    override fun initView() {
        super.initView()
        setTitle(R.string.setting)
    }


    override fun onResume() {
        super.onResume()
        // Refreshing here, rather than only in initView, picks up binding, password or login
        // changes made on screens opened from this one.
        refreshView()
    }

    /**
     * Picks labels from the current UserModel flags. For example, with a bound phone and no
     * password set, the rows read change_phone and title_setup_password.
     */
    private fun refreshView() {
        // 手机号
        itv_phone_manage.setText(if (UserModel.isPhoneBind()) R.string.change_phone else R.string.bind_phone)
        // 密码
        itv_password_manage.setText(if (UserModel.isPasswordSetup()) R.string.modify_password else R.string.title_setup_password)
        btn_logout.setVisibleOrGone(UserModel.isUserLogin())
    }


    /**
     * Registers this activity as the click listener for all six rows and the logout button, and
     * onClick dispatches on which of these views was tapped.
     */
    override fun getClickViews(): ClickViewEntity = ClickViewEntity(
        this, itv_personal_profile, itv_phone_manage, itv_password_manage,
        itv_clean_cache, itv_opinion, itv_about, btn_logout
    )

    override fun onClick(v: View?) {
        // The branches read the same UserModel flags that refreshView used, so while those flags
        // are unchanged a row opens the flow its label names.
        when (v) {
            // 个人信息
            itv_personal_profile -> BaseContainerActivity.start(
                hostActivity,
                BrowseProfileFragment::class.java
            )

            // 手机号管理（102：修改，101：绑定）
            itv_phone_manage -> gotoPhoneVerify(if (UserModel.isPhoneBind()) 102 else 101)

            // 密码管理（104：设置密码）
            itv_password_manage -> if (UserModel.isPasswordSetup()) BaseContainerActivity.start(
                hostActivity,
                PasswordVerifyFragment::class.java
            ) else gotoPhoneVerify(
                104
            )

            // 清理缓存
            itv_clean_cache -> CommonDialog(hostActivity).apply {
                // A fresh dialog is built on each tap, unlike the cached logout dialog, and
                // cleanup starts only from its ensure button.
                setTitle("清理缓存")
                    .setContent("( \u00b4\u0348 \u1d55 `\u0348 )\u25de\u2661\t\t\t\t\t\t(\uffe3\uff5e\uffe3;)")
                    .setEnsureButton { cleanCache() }
                show()
            }

            itv_opinion -> BaseContainerActivity.start(
                hostActivity,
                FeedbackFragment::class.java
            )

            itv_about -> BaseContainerActivity.start(hostActivity, AboutFragment::class.java)

            btn_logout -> showLogoutDialog()

        }
    }

    /**
     * 跳转到手机号验证页面[type]
     */
    private fun gotoPhoneVerify(type: Int) {
        // Passes the code as a KEY_TYPE pair, and onClick supplies 101, 102 or 104.
        BaseContainerActivity.start(
            hostActivity,
            PhoneVerifyFragment::class.java,
            "KEY_TYPE" to type
        )
    }

    /**
     * 清理缓存
     */
    private fun cleanCache() {
        // The progress dialog stays up until the delayed block below runs.
        showDialog("清理中")
        // The delay is from 1500 ms up to, but not including, 3000 ms, and all clearing happens
        // inside the posted block.
        mockDelayHandler.postDelayed({
            // Clears the image loader cache, then Disk storage, then everything in Profile, then
            // the database tables marked cleanable, in that order.
            ImageLoader.getInstance().cleanCache()
            Disk.getInstance().clearDisk()
            Profile.clearAll()
            DatabaseManager.getInstance().clearAllCleanableTables()
            // The posted block may fire after the screen has closed, so the dialog is cancelled
            // only while the activity is still alive.
            if (!isDestroyed) cancelDialog()
            toast("缓存清理完成")
        }, Random.nextLong(1500, 3000))
    }

    /**
     * 展示登出对话框
     */
    private fun showLogoutDialog() {
        if (mLogoutDialog == null) {
            mLogoutDialog = CommonDialog(hostActivity).apply {
                setTitle(getString(R.string.tips))
                    .setContent(getString(R.string.logout_ensure))
                    .setEnsureButton {
                        // logout runs before the toast, so the rows are already refreshed when the
                        // message appears.
                        logout()
                        toast("您已成功登出中国农业网APP账户")
                    }
            }
        }
        mLogoutDialog?.show()
    }

    /**
     * 登出
     */
    private fun logout() {
        AppManager.logout()
        // Closing a dialog does not pause the activity, so onResume will not run again and the
        // view must be refreshed here.
        refreshView()
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    /**
     * No presenter is needed, since all the work here is local or handed to child screens.
     */
    override fun getPresenter(): BaseContract.Presenter? = null
}
