/*
 * An editable text field built on MaterialEditText that shows a trailing icon only while its text
 * is not blank, and runs a callback when a touch is released over that icon. By default the
 * callback empties the field, and the text watcher then hides the icon again. Setting up the icon
 * and the watcher happens in onFinishInflate, which Android calls after XML inflation. The icon is
 * placed in the end slot next to whichever compound-drawable set is already in use. The touch
 * handler finds the icon by its place inside the right padding.
 */
package com.valtelin.agronet.lib.common.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.rengwuxian.materialedittext.MaterialEditText
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.getDrawableCompat
import com.valtelin.agronet.lib.common.isNotBlank

open class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : MaterialEditText(context, attrs, defStyleAttr) {
    private var rightDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_edit_clear)
    /**
     * Default action: clearing the text makes afterTextChanged hide the icon. Setting this to null
     * turns icon taps into a no-op.
     */
    private var listener: (() -> Unit)? = { setText("") }

    protected var iconWidth = 0
    protected var iconHeight = 0

    init {
        // The icon is 20×20 unless a subclass changes these values; setIcon reads them to set the
        // drawable bounds.
        iconWidth = resources.getDimensionPixelSize(R.dimen.dp_20)
        iconHeight = resources.getDimensionPixelSize(R.dimen.dp_20)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setIcon(rightDrawable)
        setIconVisible(false)

        addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // This runs after every edit, so the icon shows only while the text is not blank.
                setIconVisible(s.toString().isNotBlank())
            }
        })
    }

    /**
     * A null resource is passed on as 0. A null tint leaves the icon untinted.
     */
    fun setIcon(@DrawableRes drawableRes: Int? = null, @ColorRes tintColor: Int? = null) {
        setIcon(context.getDrawableCompat(drawableRes ?: 0), tintColor)
    }

    /**
     * tintColor is a color resource id, not a color. Only values above 0 tint, so null or the
     * default 0 leave the drawable as loaded. The new drawable appears only at the next
     * setIconVisible call.
     */
    fun setIcon(drawable: Drawable?, tintColor: Int? = 0) {
        rightDrawable = drawable
        rightDrawable?.apply {
            setBounds(0, 0, iconWidth, iconHeight)
            tintColor?.let {
                if (it > 0) {
                    // mutate gives this view its own drawable state, so the tint does not spread
                    // to other users of the same resource.
                    rightDrawable = rightDrawable!!.mutate()
                    DrawableCompat.setTint(rightDrawable!!, ContextCompat.getColor(context, it))
                }
            }
        }
    }

    // Places the icon at the end slot, keeping whichever set of compound drawables is already in use
    open fun setIconVisible(visible: Boolean) {
        val icon = if (visible) rightDrawable else null
        // TextView keeps relative and absolute compound drawables as separate sets. The set
        // already holding a start/top/bottom drawable is updated, so those drawables are kept.
        when {
            compoundDrawablesRelative[0] != null
                    || compoundDrawablesRelative[1] != null
                    || compoundDrawablesRelative[3] != null ->
                setCompoundDrawablesRelative(
                    compoundDrawablesRelative[0],
                    compoundDrawablesRelative[1],
                    icon,
                    compoundDrawablesRelative[3]
                )
            compoundDrawables[0] != null
                    || compoundDrawables[1] != null
                    || compoundDrawables[3] != null ->
                setCompoundDrawables(
                    compoundDrawables[0],
                    compoundDrawables[1],
                    icon,
                    compoundDrawables[3]
                )
            else ->
                setCompoundDrawablesRelative(null, null, icon, null)
        }
    }

    // A touch released over the trailing icon area triggers the icon listener
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when {
            // totalPaddingRight covers the padding plus the drawable and its gap. For example,
            // width 300, paddingRight 10 and totalPaddingRight 50 accept x between 250 and 290.
            event.action == MotionEvent.ACTION_UP
                    && (compoundDrawablesRelative[2] != null || compoundDrawables[2] != null)
                    && event.x > width - totalPaddingRight
                    && event.x < width - paddingRight -> {
                listener?.invoke()
            }
        }
        // The event always reaches the base handler as well, so focus and cursor handling still
        // happen on an icon tap.
        return super.onTouchEvent(event)
    }

    fun setOnIconClickListener(listener: (() -> Unit)?) {
        this.listener = listener
    }
}
