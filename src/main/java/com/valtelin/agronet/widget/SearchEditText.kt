/*
 * An edit text that puts a search icon in its end or right compound drawable slot. When a tap ends
 * over that icon area, it reports the current text.
 */
package com.valtelin.agronet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.valtelin.agronet.R

class SearchEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.editTextStyle) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * 点击搜索回调
     */
    private var listener: ((String) -> Unit)? = null

    init {
        //设置搜索icon
        val searchDrawable = ContextCompat.getDrawable(context, R.drawable.ic_search)
        val searchDrawableSize = resources.getDimensionPixelSize(R.dimen.dp_34)
        searchDrawable?.setBounds(0, 0, searchDrawableSize, searchDrawableSize)
        // The icon replaces only slot 2. If the relative start, top and bottom drawables are all
        // empty, the absolute left, top and bottom slots decide the layout: when they hold
        // something, they are kept with the icon on the right. Otherwise the relative start, top
        // and bottom are kept with the icon at the end.
        if (compoundDrawablesRelative.let { it[0] == null && it[1] == null && it[3] == null }) {
            if (compoundDrawables.let { it[0] == null && it[1] == null && it[3] == null }) {
                setCompoundDrawablesRelative(null, null, searchDrawable, null)
            } else {
                setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], searchDrawable, compoundDrawables[3])
            }
        } else {
            setCompoundDrawablesRelative(compoundDrawablesRelative[0], compoundDrawablesRelative[1], searchDrawable, compoundDrawablesRelative[3])
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                // The hit area lies between the inner edge of the right drawable area and the
                // right padding. For example, width 300, paddingRight 10 and totalPaddingRight 54
                // accept x strictly between 246 and 290.
                if ((compoundDrawablesRelative[2] != null || compoundDrawables[2] != null)
                        && event.x > width - totalPaddingRight && event.x < width - paddingRight) {
                    // Empty text is passed as "" rather than null.
                    listener?.invoke(text?.toString() ?: "")
                }
            }
        }
        // The event always reaches the superclass, so normal edit text touch handling still runs
        // after the icon check.
        return super.onTouchEvent(event)
    }

    fun setOnIconClickListener(listener: ((String) -> Unit)?) {
        this.listener = listener
    }
}
