/*
 * Main screen: a pager of four tab fragments driven by a bottom navigation bar, plus a location
 * request whose result is saved in Profile. The fragments array, the POSITION_* constants and the
 * menu mapping must stay in the same order, because the adapter indexes the array by page
 * position. Location updates start in registerEvents, and unregisterEvents releases the client. No
 * presenter is used.
 */
package com.valtelin.agronet.modules

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.interfaces.IDoubleClickBack
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.LocationClient
import com.valtelin.agronet.modules.mine.MineFragment
import com.valtelin.agronet.modules.news.NewsFragment
import com.valtelin.agronet.modules.superior.SuperiorFragment
import com.valtelin.agronet.modules.vision.VisionFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<BaseContract.Presenter>(), IDoubleClickBack {

    companion object {

        private const val POSITION_SUPERIOR = 0
        private const val POSITION_NEWS = 1
        private const val POSITION_VISION = 2
        private const val POSITION_MINE = 3

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
        }
    }

    // Typed as Any and cast in getItem, so every entry must be a Fragment or paging throws
    // ClassCastException; index 0 is superior through 3 for mine.
    private val fragments by lazy {
        arrayOf<Any>(
                SuperiorFragment(),
                NewsFragment(),
                VisionFragment(),
                MineFragment()
        )
    }

    private val locationClient by lazy {
        LocationClient(hostActivity)
    }

    override fun registerEvents() {
        locationClient.startLocation { location ->
            location?.run {
                // Latitude is stored first; for example, latitude 30.5 and longitude 114.3 give
                // "30.5,114.3".
                Profile.lonlatStr = "$latitude,$longitude"
                L.e("LocationService定位成功 ===> location = ${Profile.lonlatStr}")
            } ?: kotlin.run {
                // On a null location only a log line is written, and Profile.lonlatStr keeps
                // whatever value it held before.
                L.e("LocationService定位失败")
            }
        }
    }

    override fun unregisterEvents() {
        locationClient.release()
    }

    override fun initView() {
        super.initView()
        // With this behavior only the visible page reaches the resumed state; the other pages stop
        // at started.
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            override fun getItem(position: Int) = fragments[position] as Fragment

            override fun getCount() = fragments.size

        }
        // A limit of 4 keeps every other page attached, so switching tabs does not destroy and
        // recreate them.
        view_pager.offscreenPageLimit = fragments.size
        bnv_main.setOnNavigationItemSelectedListener {
            // Passing false jumps to the page without the swipe animation; any menu id not listed
            // maps to the mine page.
            view_pager.setCurrentItem(when(it.itemId) {
                R.id.menu_superior -> POSITION_SUPERIOR
                R.id.menu_news -> POSITION_NEWS
                R.id.menu_vision -> POSITION_VISION
                else -> POSITION_MINE
            }, false)
            // Returning true lets the navigation bar mark the tapped item as selected.
            true
        }
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun getPresenter(): BaseContract.Presenter? = null

}
