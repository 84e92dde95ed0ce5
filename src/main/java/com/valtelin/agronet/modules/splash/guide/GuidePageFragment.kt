/*
 * Hosts the onboarding ViewPager and acts as its page callback. It takes the page count from the
 * length of the background color array, then blends the pager background between neighboring
 * colors as the user drags. A next button moves to the following page. Skipping, or finishing the
 * last page, asks for permissions and opens the main screen whatever the result. It clears the
 * first-visit flag and finishes the host activity.
 */
package com.valtelin.agronet.modules.splash.guide

import android.os.Bundle
import android.view.View
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import androidx.viewpager.widget.ViewPager
import com.lwj.widget.viewpagerindicator.ViewPagerIndicator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.fragment.BaseFragment
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.getColorArray
import com.valtelin.agronet.lib.common.utils.requestAllPermission
import com.valtelin.agronet.modules.MainActivity

class GuidePageFragment : BaseFragment<BaseContract.Presenter>(), GuidePageAdapter.ItemFragment.OnPageFragmentCallback {
    private val mGuideBgColors by lazy { resources.getColorArray(R.array.guide_bg_color) }

    companion object {
        fun newInstance(): GuidePageFragment = GuidePageFragment()
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)

        view.findViewById<ViewPager>(R.id.vp_guide).apply {
            // Page 0's color is set before any scroll callback fires.
            setBackgroundColor(mGuideBgColors[0])

            //FragmentPagerAdapter is detaching and attaching fragments in order to display a different page.
            // So you can think of FragmentPagerAdapter as something that can only be used when paging between fixed number of fragments
            //FragmentStatePagerAdapter will destroy the current Fragment,
            // i.e it will not keep all Fragments in memory. Save the Fragment similar to a Bundle.
            fragmentManager?.run { adapter = GuidePageAdapter(this, mGuideBgColors.size, this@GuidePageFragment) }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {}

                // This snaps to the exact color once a page settles, so no partly blended value
                // stays behind.
                override fun onPageSelected(position: Int) {
                    view.findViewById<ViewPager>(R.id.vp_guide)
                            .setBackgroundColor(mGuideBgColors[position])
                }

                // The color is interpolated by positionOffset from this page's color toward the
                // next page's. For example, offset 0.5 between pages 0 and 1 gives the midpoint of
                // their colors. On the last page, both ends are the same color, so the background
                // does not change.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    val evaluator = ArgbEvaluator()

                    //position + 1, 既滑动，则取下一页颜色(保证当前位置不是最后一个页面)
                    val color = evaluator.evaluate(positionOffset,
                            mGuideBgColors[position],
                            mGuideBgColors[if (position != mGuideBgColors.size - 1) position + 1 else position]) as Int

                    view.findViewById<ViewPager>(R.id.vp_guide).setBackgroundColor(color)
                }

            })
        }

        // The indicator is bound after the adapter is set, so it sees the page count.
        view.findViewById<ViewPagerIndicator>(R.id.vpi_guide)
                .setViewPager(view.findViewById(R.id.vp_guide))
    }

    override fun skip() {
        // Both the granted and the denied callbacks go to gotoMain, so the guide is left either
        // way. The subscription is passed to addDisposable.
        addDisposable(hostActivity.requestAllPermission({ gotoMain() }, { gotoMain() }))
    }

    private fun gotoMain() {
        // The host activity is captured before it is finished.
        val activity = hostActivity

        Profile.firstVisit = false

        MainActivity.start(activity)

        finishActivity()
    }

    override fun nextPage(position: Int) {
        // This throws if called after the view is gone. setCurrentItem animates to the page after
        // the one whose button was pressed.
        view!!.findViewById<ViewPager>(R.id.vp_guide)
                .setCurrentItem(position + 1)
    }

    override fun getLayoutId(): Int = R.layout.fragment_guide_page

    /**
     * This screen runs without a presenter.
     */
    override fun getPresenter(): BaseContract.Presenter? = null
}
