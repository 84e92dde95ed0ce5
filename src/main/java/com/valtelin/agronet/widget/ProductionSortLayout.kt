/*
 * A sort bar with a description text and three sort buttons. The nearby button toggles on and off;
 * the price and sales buttons cycle through unsorted, ascending and descending. A click works out
 * the next state, then the refresh methods write it and the matching right-hand icon into this
 * layout and every bound layout. Only the clicked layout passes the new state to that button's
 * callback. Binding is one-way: a layout passed to bindSortLayouts mirrors this one, but its own
 * clicks reach only the layouts in its own list.
 */
package com.valtelin.agronet.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.noober.background.drawable.DrawableCreator
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.widgets.IconTextView

class ProductionSortLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    //初始状态不排序
    companion object {
        private const val SORT_DEFAULT = 0//不排序
        private const val SORT_ASC = 1 //正序
        private const val SORT_DESC = -1 //倒序
    }

    /**
     * With attachToRoot true, the inflated views are added to this LinearLayout, and the lookups
     * below run on it.
     */
    private val layout = LayoutInflater.from(context).inflate(R.layout.layout_production_sort, this, true)

    private val viewLine = layout.findViewById<View>(R.id.view_line)

    private val tvDescription = layout.findViewById<TextView>(R.id.tv_description)

    private val itvNearbySort = layout.findViewById<IconTextView>(R.id.itv_nearby_sort)
    private val itvPriceSort = layout.findViewById<IconTextView>(R.id.itv_price_sort)
    private val itvSalesSort = layout.findViewById<IconTextView>(R.id.itv_sales_sort)

    //是否按距离排序
    private var nearbySort = false
    private var onNearbySortClick: ((Boolean) -> Unit)? = null

    //价格排序状态在sortArray中的下标
    private var priceSort = 0
    /**
     * Gets the sortArray value, not the index, so it receives 0, 1 or -1.
     */
    private var onPriceSortClick: ((Int) -> Unit)? = null

    //销量排序状态在sortArray中的下标
    private var salesSort = 0
    private var onSalesSortClick: ((Int) -> Unit)? = null

    /**
     * Starts with this layout, so a refresh updates its own buttons along with any bound ones.
     */
    private val sortLayoutList = mutableListOf<ProductionSortLayout>(this)

    /**
     * Indexed in step with sortArray, so index 1 (SORT_ASC) shows ic_arrow_down and index 2
     * (SORT_DESC) shows ic_arrow_up.
     */
    private var sortDrawables = arrayOf(R.drawable.ic_sort_default, R.drawable.ic_arrow_down, R.drawable.ic_arrow_up)

    private val sortArray = arrayOf(SORT_DEFAULT, SORT_ASC, SORT_DESC)

    init {
        itvNearbySort.setOnClickListener(this)
        itvPriceSort.setOnClickListener(this)
        itvSalesSort.setOnClickListener(this)
        // Sets the default background; a later call to setBackgroundColorRes replaces it.
        setBackgroundColorRes(R.color.color_bg)
    }

    fun setBackgroundColorRes(@ColorRes bgColor: Int) {
        setBackgroundResource(bgColor)
    }

    fun setSortButtonBackgroundColorRes(@ColorRes bgColor: Int) {
        // Builds one drawable instance and sets it on all three buttons.
        val drawable = DrawableCreator.Builder()
                .setSolidColor(ContextCompat.getColor(context, bgColor))
                .setCornersRadius(context.resources.getDimensionPixelSize(R.dimen.dp_3))
                .build()
        itvNearbySort.background = drawable
        itvPriceSort.background = drawable
        itvSalesSort.background = drawable
    }

    /**
     * Skips this layout, which is already in the list, but does not skip layouts added by an
     * earlier call. Binding the same layout twice makes it refresh twice.
     */
    fun bindSortLayouts(vararg sortLayouts: ProductionSortLayout) {
        val mutableList = mutableListOf<ProductionSortLayout>()
        for (layout in sortLayouts) {
            if (this != layout) {
                mutableList.add(layout)
            }
        }
        this.sortLayoutList.addAll(mutableList)
    }

    fun setText(@StringRes textRes: Int) {
        tvDescription.setText(textRes)
    }

    fun setNearbySortButtonVisible(visible: Boolean) {
        itvNearbySort.setVisibleOrGone(visible)
    }

    fun setPriceSortButtonVisible(visible: Boolean) {
        itvPriceSort.setVisibleOrGone(visible)
    }

    override fun onClick(v: View?) {
        when (v) {
            itvNearbySort -> {
                //切换状态
                val nearbySort = !nearbySort
                refreshNearbySort(nearbySort)
                onNearbySortClick?.invoke(nearbySort)
            }
            itvPriceSort -> {
                //切换状态
                val priceSort = (priceSort + 1) % sortArray.size
                refreshPriceSort(priceSort)
                onPriceSortClick?.invoke(sortArray[priceSort])
            }
            itvSalesSort -> {
                //切换状态
                val salesSort = (salesSort + 1) % sortArray.size
                refreshSalesSort(salesSort)
                onSalesSortClick?.invoke(sortArray[salesSort])
            }
        }
    }

    /**
     * true shows ic_arrow_down; false shows the default icon.
     */
    private fun refreshNearbySort(nearbySort: Boolean) {
        for (layout in sortLayoutList) {
            layout.nearbySort = nearbySort
            val drawableRes = if (nearbySort) {
                R.drawable.ic_arrow_down
            } else {
                R.drawable.ic_sort_default
            }
            setDrawable(layout.itvNearbySort, drawableRes)
        }
    }

    private fun refreshPriceSort(priceSortIndex: Int) {
        for (layout in sortLayoutList) {
            layout.priceSort = priceSortIndex
            setDrawable(layout.itvPriceSort, sortDrawables[priceSortIndex])
        }
    }

    private fun refreshSalesSort(salesSortIndex: Int) {
        for (layout in sortLayoutList) {
            layout.salesSort = salesSortIndex
            setDrawable(layout.itvSalesSort, sortDrawables[salesSortIndex])
        }
    }

    private fun setDrawable(itv: IconTextView, @DrawableRes drawableRes: Int) {
        itv.setRightDrawable(drawableRes)
    }

    /**
     * Only blocks clicks; the stored sort states and icons stay as they are.
     */
    fun sortEnable(enabled: Boolean) {
        itvNearbySort.isEnabled = enabled
        itvPriceSort.isEnabled = enabled
        itvSalesSort.isEnabled = enabled
    }

    fun setOnNearbySortClick(onNearbySortClick: ((Boolean) -> Unit)?) {
        this.onNearbySortClick = onNearbySortClick
    }

    fun setOnPriceSortClick(onPriceSortClick: ((Int) -> Unit)? = null) {
        this.onPriceSortClick = onPriceSortClick
    }

    fun setOnSalesSortClick(onSalesSortClick: ((Int) -> Unit)?) {
        this.onSalesSortClick = onSalesSortClick
    }

    fun setLineDrawable(drawable: Drawable?) {
        // A null drawable is ignored, and the current line background stays.
        drawable?.let { viewLine.background = it }
    }
}
