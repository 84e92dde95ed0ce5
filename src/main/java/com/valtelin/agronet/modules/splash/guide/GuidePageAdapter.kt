/*
 * Builds the onboarding pager: the adapter creates one page fragment per index, and each page
 * reads its icon, slogan and background from resource arrays by that index. Pages whose index is
 * odd show their background image flipped left to right. The page count and the host's callback
 * are handed from the adapter into every page it creates. The next and skip buttons call back to
 * the host, which moves the pager on or leaves the guide. The resource arrays must hold at least
 * pageCount entries, or a page throws on indexing.
 */
package com.valtelin.agronet.modules.splash.guide

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.getResourceIdArray
import com.valtelin.agronet.lib.common.widgets.IconTextView

class GuidePageAdapter(
    fragmentManager: FragmentManager,
    private val pageCount: Int,
    private val onPageFragmentCallback: ItemFragment.OnPageFragmentCallback? = null
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Pages get their index and the total count through newInstance arguments, then receive the
     * shared callback directly. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page
     * reaches the resumed state.
     */
    override fun getItem(position: Int): Fragment {
        return ItemFragment.newInstance(position, pageCount).apply {
            mOnPageFragmentCallback = onPageFragmentCallback
        }
    }

    override fun getCount(): Int {
        return pageCount
    }

    class ItemFragment : Fragment() {

        /**
         * These three arrays are read lazily on first use in onViewCreated, when resources are
         * available. All of them are indexed by page position.
         */
        private val mGuideImages by lazy { resources.getResourceIdArray(R.array.guide_img) }
        private val mGuideSlogans by lazy { resources.getStringArray(R.array.guide_slogan) }
        private val mGuideBgImages by lazy { resources.getResourceIdArray(R.array.guide_bg) }
        /**
         * This stays null unless the adapter sets it; skip and nextPage then do nothing.
         */
        var mOnPageFragmentCallback: OnPageFragmentCallback? = null

        companion object {
            private const val KEY_POSITION = "position"
            private const val KEY_PAGE_COUNT = "pageCount"

            fun newInstance(position: Int, pageCount: Int): ItemFragment {
                return ItemFragment().apply {
                    arguments = Bundle().apply {
                        putInt(KEY_POSITION, position)
                        putInt(KEY_PAGE_COUNT, pageCount)
                    }
                }
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return inflater.inflate(R.layout.item_guide_page, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // If arguments are missing, page 0's content is shown.
            val position = arguments?.getInt(KEY_POSITION) ?: 0

            view.findViewById<IconTextView>(R.id.itv_guide).apply {
                setTopDrawable(mGuideImages[position])
                text = mGuideSlogans[position]
            }

            // Odd pages mirror their background, so positions 1 and 3 are flipped and 0 and 2 use
            // the drawable as is.
            if (position % 2 != 0) {
                val bitmap = createMirrorBitmap(mGuideBgImages[position])
                view.findViewById<View>(R.id.v_guide).background = BitmapDrawable(resources, bitmap)
            } else {
                view.findViewById<View>(R.id.v_guide).setBackgroundResource(mGuideBgImages[position])
            }

            view.findViewById<AppCompatButton>(R.id.btn_next).apply {
                // The last page swaps "next" for the "go now" label and ends the guide instead of
                // paging. For example, with pageCount 4, page 3 calls skip and pages 0 to 2 call
                // nextPage.
                setText(if (isLastPage(position)) R.string.going_now else R.string.next_step)
                RxUtil.bindClick(this) {
                    if (isLastPage(position)) {
                        skip()
                    } else {
                        nextPage(position)
                    }
                }
            }

            RxUtil.bindClick(view.findViewById<AppCompatTextView>(R.id.tv_skip)) { skip() }
        }

        private fun createMirrorBitmap(@DrawableRes drawableResId: Int): Bitmap {
            val bitmap = BitmapFactory.decodeResource(resources, drawableResId)
            // Scaling x by -1 flips the image horizontally; createBitmap applies it with filtering
            // over the full width and height.
            val matrix = Matrix().apply { postScale(-1f, 1f) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        private fun isLastPage(position: Int): Boolean {
            // Missing arguments give a count of 0 and a target of -1, so no page counts as last.
            return position == (arguments?.getInt(KEY_PAGE_COUNT) ?: 0) - 1
        }

        private fun skip() {
            mOnPageFragmentCallback?.skip()
        }

        private fun nextPage(position: Int) {
            mOnPageFragmentCallback?.nextPage(position)
        }

        /**
         * Both methods have empty default bodies, so an implementer overrides only what it needs.
         */
        interface OnPageFragmentCallback {
            fun skip() {}
            fun nextPage(position: Int) {}
        }
    }
}
