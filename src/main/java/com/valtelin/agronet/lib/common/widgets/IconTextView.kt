/*
 * A TextView that sizes and tints its four compound drawables, one per side, from XML attributes
 * or setters. Each side has its own width, height and tint slot, with -1 as "unset". Shared
 * values, used when a side's own value is unset, act as a fallback. The drawables are captured
 * once after construction and kept in an array indexed left, top, right, bottom. onMeasure applies
 * the bounds and tints to them, and onDraw hands them back to the TextView. The setters change the
 * per-side slots and call invalidate only when a value actually changed.
 */
package com.valtelin.agronet.lib.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.valtelin.agronet.lib.common.R

open class IconTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var iconWidth: Int
    private var iconHeight: Int
    private var iconTint: Int
    /**
     * Every per-side array is indexed by the LEFT/TOP/RIGHT/BOTTOM constants, in the same order as
     * TextView's compound-drawable arrays.
     */
    private val iconWidthArray: Array<Int>
    private val iconHeightArray: Array<Int>
    private val iconTintArray: Array<Int>
    private val iconDrawableArray: Array<Drawable?>

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconTextView, defStyleAttr, 0)

        // -1 marks a size or tint that was not given. Later checks test for > 0 (sizes) or != -1
        // (tints).
        iconWidth = array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_width, -1)
        iconHeight = array.getDimensionPixelSize(R.styleable.IconTextView_itv_icon_height, -1)
        iconTint = array.getColor(R.styleable.IconTextView_itv_icon_tint, -1)
        iconWidthArray = arrayOf(
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_left_icon_width, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_top_icon_width, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_right_icon_width, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_bottom_icon_width, -1)
        )
        iconHeightArray = arrayOf(
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_left_icon_height, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_top_icon_height, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_right_icon_height, -1),
            array.getDimensionPixelSize(R.styleable.IconTextView_itv_bottom_icon_height, -1)
        )
        iconTintArray = arrayOf(
                array.getColor(R.styleable.IconTextView_itv_left_icon_tint, -1),
                array.getColor(R.styleable.IconTextView_itv_top_icon_tint, -1),
                array.getColor(R.styleable.IconTextView_itv_right_icon_tint, -1),
                array.getColor(R.styleable.IconTextView_itv_bottom_icon_tint, -1)
        )
        // All attributes are read before this point, because the TypedArray must not be used after
        // it is recycled.
        array.recycle()

        // By this point the base constructor has applied any XML compound drawables. An absolute
        // drawable wins, and otherwise the relative one at the same index is used (start for left,
        // end for right).
        iconDrawableArray = arrayOf(
                compoundDrawables[LEFT] ?: compoundDrawablesRelative[LEFT],
                compoundDrawables[TOP] ?: compoundDrawablesRelative[TOP],
                compoundDrawables[RIGHT] ?: compoundDrawablesRelative[RIGHT],
                compoundDrawables[BOTTOM] ?: compoundDrawablesRelative[BOTTOM]
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Bounds and tint are applied again on each measure pass, so values changed through the
        // setters are picked up on the next layout.
        iconDrawableArray.forEachIndexed { index, drawable ->
            setBoundsAndTint(drawable, iconWidthArray[index], iconHeightArray[index], iconTintArray[index])
        }
    }

    // Per-side size and tint win over the shared ones; -1 means unset
    private fun setBoundsAndTint(drawable: Drawable?, iWidth: Int, iHeight: Int, tint: Int) {
        drawable?.let {
            // Bounds are set only when both sizes are positive. With per-side 30×30 and shared
            // 40×40, the side gets 30×30; with per-side width 30 but height -1, the shared 40×40
            // applies. If neither pair is complete, the bounds stay as they were.
            when {
                iWidth > 0 && iHeight > 0 -> it.setBounds(0, 0, iWidth, iHeight)
                iconWidth > 0 && iconHeight > 0 -> it.setBounds(0, 0, iconWidth, iconHeight)
            }
            when {
                // mutate keeps the tint from changing other users of the same drawable resource.
                tint != -1 -> DrawableCompat.setTint(it.mutate(), tint)
                iconTint != -1 -> DrawableCompat.setTint(it.mutate(), iconTint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when {
            // If any complete size pair exists, the drawables are passed with the bounds set in
            // onMeasure. Otherwise each one is drawn at its intrinsic size.
            iconWidth > 0 && iconHeight > 0
                    || iconWidthArray[LEFT] > 0 && iconHeightArray[LEFT] > 0
                    || iconWidthArray[TOP] > 0 && iconHeightArray[TOP] > 0
                    || iconWidthArray[RIGHT] > 0 && iconHeightArray[RIGHT] > 0
                    || iconWidthArray[BOTTOM] > 0 && iconHeightArray[BOTTOM] > 0 ->
                setCompoundDrawables(
                    iconDrawableArray[LEFT],
                    iconDrawableArray[TOP],
                    iconDrawableArray[RIGHT],
                    iconDrawableArray[BOTTOM]
                )
            else ->
                setCompoundDrawablesWithIntrinsicBounds(
                    iconDrawableArray[LEFT],
                    iconDrawableArray[TOP],
                    iconDrawableArray[RIGHT],
                    iconDrawableArray[BOTTOM]
                )
        }
    }

    /**
     * The shared size and tint are replaced even for sides given no resource. A null resource
     * leaves that side's drawable and per-side values untouched.
     */
    fun setDrawables(
        @DrawableRes leftDrawableRes: Int? = null, @DrawableRes topDrawableRes: Int? = null,
        @DrawableRes rightDrawableRes: Int? = null, @DrawableRes bottomDrawableRes: Int? = null,
        iconWidth: Int = -1, iconHeight: Int = -1, tint: Int = -1
    ) {
        this.iconWidth = iconWidth
        this.iconHeight = iconHeight
        iconTint = tint
        leftDrawableRes?.let { setLeftDrawable(it, iconWidth, iconHeight, tint) }
        topDrawableRes?.let { setTopDrawable(it, iconWidth, iconHeight, tint) }
        rightDrawableRes?.let { setRightDrawable(it, iconWidth, iconHeight, tint) }
        bottomDrawableRes?.let { setBottomDrawable(it, iconWidth, iconHeight, tint) }
    }

    /**
     * A null argument leaves that per-side slot unchanged. Only a real difference in a slot or in
     * the drawable marks the view for redraw.
     */
    private fun setDrawable(
        position: Int, @DrawableRes drawableRes: Int,
        iWidth: Int? = null, iHeight: Int? = null, tint: Int? = null
    ) {
        var broadcast = false
        if (iWidth != null && iWidth != iconWidthArray[position]) {
            iconWidthArray[position] = iWidth
            broadcast = true
        }
        if (iHeight != null && iHeight != iconHeightArray[position]) {
            iconHeightArray[position] = iHeight
            broadcast = true
        }
        if (tint != null && tint != iconTintArray[position]) {
            iconTintArray[position] = tint
            broadcast = true
        }
        // An unknown resource id makes getDrawable throw. It is caught, and the side ends up with
        // no drawable.
        val drawable = try {
            ContextCompat.getDrawable(context, drawableRes)
        }catch (e: Exception){
            null
        }
        if (iconDrawableArray[position] != drawable) {
            iconDrawableArray[position] = drawable
            broadcast = true
        }
        if (broadcast) {
            // invalidate leads to onDraw, which pushes the updated drawable array to the TextView.
            invalidate()
        }
    }

    fun setLeftDrawable(
        @DrawableRes drawableRes: Int,
        leftIconWidth: Int? = null, leftIconHeight: Int? = null, tint: Int? = null
    ) {
        setDrawable(LEFT, drawableRes, leftIconWidth, leftIconHeight, tint)
    }

    fun setTopDrawable(
        @DrawableRes drawableRes: Int,
        topIconWidth: Int? = null, topIconHeight: Int? = null, tint: Int? = null
    ) {
        setDrawable(TOP, drawableRes, topIconWidth, topIconHeight, tint)
    }

    fun setRightDrawable(
        @DrawableRes drawableRes: Int,
        rightIconWidth: Int? = null, rightIconHeight: Int? = null, tint: Int? = null
    ) {
        setDrawable(RIGHT, drawableRes, rightIconWidth, rightIconHeight, tint)
    }

    fun setBottomDrawable(
        @DrawableRes drawableRes: Int,
        bottomIconWidth: Int? = null, bottomIconHeight: Int? = null, tint: Int? = null
    ) {
        setDrawable(BOTTOM, drawableRes, bottomIconWidth, bottomIconHeight, tint)
    }

    /**
     * Only sides given a non-null tint that differs from the stored one are updated. The new tint
     * is applied on the next measure pass.
     */
    fun setTint(
        leftTint: Int? = null,
        topTint: Int? = null,
        rightTint: Int? = null,
        bottomTint: Int? = null
    ) {
        var broadcast = false
        if (leftTint != null && leftTint != iconTintArray[LEFT]) {
            iconTintArray[LEFT] = leftTint
            broadcast = true
        }
        if (topTint != null && topTint != iconTintArray[TOP]) {
            iconTintArray[TOP] = topTint
            broadcast = true
        }
        if (rightTint != null && rightTint != iconTintArray[RIGHT]) {
            iconTintArray[RIGHT] = rightTint
            broadcast = true
        }
        if (bottomTint != null && bottomTint != iconTintArray[BOTTOM]) {
            iconTintArray[BOTTOM] = bottomTint
            broadcast = true
        }
        if (broadcast) {
            invalidate()
        }
    }

    companion object {
        private const val LEFT = 0
        private const val TOP = 1
        private const val RIGHT = 2
        /**
         * Same index order as TextView.getCompoundDrawables: left, top, right, bottom.
         */
        private const val BOTTOM = 3
    }
}
