/*
 * A FrameLayout holding one centered ImageView whose size, image and tint come from XML
 * attributes. The image is stretched to fill the size set here. Each image passed in, whether from
 * XML or from the setters, goes through setImageDrawable, so the tint read at construction is
 * applied to all of them.
 */
package com.valtelin.agronet.lib.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.valtelin.agronet.lib.common.R

class IconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon: ImageView = ImageView(context)
    private val iconWidth: Int
    private val iconHeight: Int
    private val src: Drawable?
    private val tint: Int


    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IconView, defStyleAttr, 0)
        // -2 is LayoutParams.WRAP_CONTENT, so an unset dimension makes the icon wrap its drawable.
        iconWidth = array.getDimensionPixelSize(R.styleable.IconView_iv_icon_width, -2)
        iconHeight = array.getDimensionPixelSize(R.styleable.IconView_iv_icon_height, -2)
        src = array.getDrawable(R.styleable.IconView_iv_icon_src)
        // TRANSPARENT is the "no tint" value that setImageDrawable checks for.
        tint = array.getColor(R.styleable.IconView_iv_tint, Color.TRANSPARENT)
        array.recycle()

        icon.scaleType = ImageView.ScaleType.FIT_XY
        // This must come after tint is read, or the XML image would be shown untinted.
        src?.let { setImageDrawable(it) }
        addView(icon, LayoutParams(iconWidth, iconHeight).apply { gravity = Gravity.CENTER })
    }

    fun setImageResource(@DrawableRes resId: Int) {
        // If the resource gives no drawable, the current image is kept.
        ContextCompat.getDrawable(context, resId)?.let { setImageDrawable(it) }
    }

    fun setImageDrawable(drawable: Drawable) {
        // The tint is applied to a mutated, unshared state of the drawable, before it is shown.
        val shown = if (tint != Color.TRANSPARENT) drawable.mutate() else drawable
        if (tint != Color.TRANSPARENT) {
            DrawableCompat.setTint(shown, tint)
        }
        icon.setImageDrawable(shown)
    }
}
