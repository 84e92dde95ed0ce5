/*
 * Launch screen that decides what to show once its window first gains focus. At that point it
 * records how long the app has taken to start and asks SplashPresenter to choose the next screen.
 * The presenter answers through showGuide or showSplash. Both wrap their work in delayToDo, so the
 * splash stays up until about two seconds after app start.
 */
package com.valtelin.agronet.modules.splash

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock

import com.valtelin.agronet.AgronetApplication
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.modules.MainActivity
import com.valtelin.agronet.modules.splash.guide.GuidePageFragment

/**
 * 启动页活动
 */
class SplashActivity : BaseActivity<SplashContract.Presenter>(), SplashContract.View {

    private var mStartDiffTimeMills: Long = 0
    private var mIsFirstLaunch = true

    override fun getLayoutId(): Int {
        return 0
    }

    override fun withImmersionBar(): Boolean {
        return false
    }

    override fun getPresenter(): SplashContract.Presenter = SplashPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        val decorView = window.decorView
        // The decor view gets the container id because showGuide adds its fragment into
        // R.id.id_container and getLayoutId returns 0. The id is set before the base onCreate
        // runs.
        decorView.id = R.id.id_container
        super.onCreate(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus can change many times, so the flag limits the timing and the presenter call to the
        // first gain.
        if (mIsFirstLaunch) {
            mStartDiffTimeMills = SystemClock.elapsedRealtime() - AgronetApplication.APP_START_TIME_MILLIS
            mIsFirstLaunch = false
            mPresenter?.judgeFirstVisit()
        }
    }

    override fun showGuide() {
        delayToDo {
            addFragment(
                GuidePageFragment.newInstance(),
                R.id.id_container,
                R.anim.fade_in,
                R.anim.slide_out_left
            )
        }
    }

    override fun showAdPicture(picturePath: String) {
        TODO("显示广告页")
    }

    override fun showSplash() {
        delayToDo {
            val hostActivity = this.hostActivity
            MainActivity.start(hostActivity)
            // Finishing after starting MainActivity removes the splash from the back stack.
            hostActivity.finish()
        }
    }

    private fun delayToDo(delayFunction: () -> Unit) {
        // Delay is what remains of the 2000 ms budget. Example: if startup took 600 ms, the action
        // runs after 1400 ms. If startup took 2500 ms, the delay is -500 and Handler runs the
        // action as already due.
        val mDelayMillis = SPLASH_KEEP_TIME_MILLIS - mStartDiffTimeMills
        Handler().postDelayed({
            delayFunction()
        }, mDelayMillis)
    }

    companion object {
        private const val SPLASH_KEEP_TIME_MILLIS: Long = 2000
    }
}
