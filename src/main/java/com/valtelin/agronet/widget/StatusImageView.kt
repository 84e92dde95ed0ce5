/*
 * Switches an image between two drawables from styled attributes when tapped, and reports the new
 * state through a listener. While the view is attached, taps go through RxUtil.debounce. The click
 * callback flips the state if the optional validity check passes. The finish callback reports only
 * when the state differs from the last reported or externally set one. refreshStatus updates both
 * flags, so outside changes are not reported back to the listener.
 */
package com.valtelin.agronet.widget

import android.util.AttributeSet
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.utils.RxUtil
import io.reactivex.disposables.Disposable

class StatusImageView : AppCompatImageView {
    private val normalDrawableRes: Int
    private val selectDrawableRes: Int

    private var isSelect: Boolean = false
    /**
     * Holds the last state reported to the listener or set by refreshStatus. If two quick taps
     * leave isSelect equal to it again, onFinish reports nothing.
     */
    private var debounceFlag = false

    private var statusChangedListener: ((isSelect: Boolean) -> Unit)? = null
    private var checkValidListener: (() -> Boolean)? = null
    private var disposable: Disposable? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.StatusImageView, defStyleAttr, 0)
        // Indexes 0 and 1 of the styleable hold the normal and selected drawables. A missing
        // attribute yields 0.
        normalDrawableRes = typedArray.getResourceId(0, 0)
        selectDrawableRes = typedArray.getResourceId(1, 0)
        typedArray.recycle()
        setDrawable(normalDrawableRes)
    }

    private fun setDrawable(@DrawableRes drawableRes: Int) {
        setImageResource(drawableRes)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new subscription is made on every attach and disposed in onDetachedFromWindow, so taps
        // have no effect while the view is detached.
        disposable = RxUtil.debounce(this, 500,
                onClick = {
                    if (checkValidListener == null || checkValidListener?.invoke() == true) {
                        // Toggles only when no check is set or the check returns true. The Boolean
                        // result is handed back to RxUtil.debounce.
                        reverseStatus()
                        true
                    } else {
                        false
                    }
                },
                onFinish = {
                    if (isSelect != debounceFlag) {
                        statusChangedListener?.invoke(isSelect)
                    }
                    debounceFlag = isSelect
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.let { RxUtil.dispose(it) }
    }

    private fun reverseStatus() {
        isSelect = !isSelect
        refreshDrawable()
    }

    fun refreshStatus(isSelect: Boolean) {
        this.isSelect = isSelect
        this.debounceFlag = isSelect
        refreshDrawable()
    }

    private fun refreshDrawable() {
        setDrawable(if (isSelect) selectDrawableRes else normalDrawableRes)
    }

    fun setOnStatusChangedListener(onStatusChangedListener: ((isSelect: Boolean) -> Unit)?) {
        this.statusChangedListener = onStatusChangedListener
    }

    fun setOnCheckValidListener(onCheckValidListener: (() -> Boolean)?) {
        this.checkValidListener = onCheckValidListener
    }
}
