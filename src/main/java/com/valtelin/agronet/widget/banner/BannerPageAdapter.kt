package com.valtelin.agronet.widget.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

/**
 * Banner 适配器
 */
class BannerPageAdapter : PagerAdapter() {
    private var onBannerClickListener: ((position: Int) -> Unit)? = null
    private val imageViews: MutableList<ImageView> = mutableListOf()

    override fun getCount(): Int = imageViews.size

    /**
     * Each page object is the ImageView itself, so the returned view is compared directly.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = (view == obj)

    /**
     * 添加View
     *
     * @param container ViewPager
     * @param position  索引位置
     * @return View
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = imageViews[position]
        // The listener is attached on every instantiation, so a click reports the shifted position
        // and not the pager index.
        view.setOnClickListener { onBannerClickListener?.invoke(getRealPosition(position)) }
        container.addView(view)
        return view
    }

    /**
     * 无限轮播要重写
     *
     * @param realIndex 原本位置(除去两张拓展图像的位置)
     * @return 调整位置（即真正的位置)
     */
    private fun getRealPosition(realIndex: Int): Int {
        // Shifts the index down by one and wraps it into 0 until the image count, count - 2 (the
        // two copy pages excluded). For example, with 5 images (count 7), position 0 gives
        // -1 % 5 = -1, then +5 = 4. Position 6 gives 5 % 5 = 0.
        val index = (realIndex - 1) % (count - 2)
        return if (index < 0) index + count - 2 else index
    }

    /**
     * 移除View
     *
     * @param container ViewPager
     * @param position  索引位置
     * @param obj       View
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    fun setOnBannerClickListener(onBannerClickListener: ((position: Int) -> Unit)?) {
        this.onBannerClickListener = onBannerClickListener
    }

    /**
     * Clears and refills the adapter's own list and keeps no reference to the list passed in.
     * getCount follows the new size.
     */
    fun notifyDataSetChanged(imageViews: List<ImageView>) {
        this.imageViews.clear()
        this.imageViews.addAll(imageViews)
        notifyDataSetChanged()
    }

}
