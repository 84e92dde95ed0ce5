/*
 * Builds a toolbar by inflating a shared container layout and then adding the caller's layout into
 * it, and offers chained setters that each return the same helper. The left and right icon buttons
 * and text views are found lazily inside the toolbar view and bound once at construction, so their
 * clicks all reach onClick. onClick then forwards each click to the matching stored lambda only if
 * that view is visible. Text padding depends on whether the neighbouring icon is visible at the
 * moment the text is set, so set icons before text.
 */
package com.valtelin.agronet.lib.common.base

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.utils.RxUtil

import io.reactivex.disposables.CompositeDisposable

/**
 * 工具栏辅助类：加载统一的工具栏布局，管理左右图标、文字、标题及其点击事件
 */
class ToolbarHelper(private val context: Context, @LayoutRes layoutId: Int, parent: ViewGroup?) :
        View.OnClickListener {
    /**
     * Inflated with attachToRoot false, so the caller must add container to a parent itself;
     * parent only supplies layout params.
     */
    val container: ViewGroup = LayoutInflater.from(context)
            .inflate(R.layout.layout_toolbar, parent, false) as ViewGroup
    /**
     * Child lookups below go through this view rather than the container, so they do not search
     * the caller's layout added in init.
     */
    val toolbar: View = container.findViewById<ConstraintLayout>(R.id.toolbar)

    /**
     * Lazy, so each view is resolved on first use; bindClickViews in init forces all four
     * immediately.
     */
    private val leftIcon: AppCompatImageButton by lazy { toolbar.findViewById(R.id.btn_left) as AppCompatImageButton }
    private val leftText: TextView by lazy { toolbar.findViewById(R.id.tv_left) as TextView }
    private val rightIcon: AppCompatImageButton by lazy { toolbar.findViewById(R.id.btn_right) as AppCompatImageButton }
    private val rightText: TextView by lazy { toolbar.findViewById(R.id.tv_right) as TextView }
    /**
     * Remembers the last left drawable so a colour-only call to setLeftIcon re-tints the same
     * image; isLeftBack compares it with the default.
     */
    private var leftIconRes = LEFT_ICON_DEF
    private val compositeDisposable = CompositeDisposable()

    /**
     * Allowed values for setToolbarTheme's Int parameter.
     */
    @IntDef(THEME_PRIMARY, THEME_WHITE, THEME_BG)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ToolbarTheme

    /**
     * Each stays null until set, and onClick ignores a click whose lambda is null.
     */
    private var leftTextClickListener: ((View) -> Unit)? = null
    private var leftIconClickListener: ((View) -> Unit)? = null
    private var rightTextClickListener: ((View) -> Unit)? = null
    private var rightIconClickListener: ((View) -> Unit)? = null
    /**
     * Pixel sizes read from dimension resources in init, used as the inner padding of the text
     * views beside the icons.
     */
    private val dp4: Int
    private val dp10: Int

    init {
        // The lazy views call toolbar.findViewById, so toolbar is assigned at its declaration,
        // before this binding reads them.
        bindClickViews(leftIcon, leftText, rightText, rightIcon)
        //添加 toolbar 具体布局内容
        View.inflate(context, layoutId, this.container)
        // Assigned after click binding; only the text setters read these, never onClick.
        dp4 = context.resources.getDimensionPixelSize(R.dimen.dp_4)
        dp10 = context.resources.getDimensionPixelSize(R.dimen.dp_10)
    }

    /**
     * 绑定需要响应点击的 views
     *
     * @param views 需要快速响应处理的点击 view
     */
    private fun bindClickViews(vararg views: View) {
        for (view in views) {
            // Routes each view's click to this helper's onClick through RxUtil and keeps the
            // returned disposable in the shared composite.
            compositeDisposable.add(RxUtil.bindClick(view, this))
        }
    }

    fun setToolbarTheme(@ToolbarTheme theme: Int): ToolbarHelper {
        // THEME_BG has no branch here, so passing it changes no colours; the helper is returned
        // either way.
        when (theme) {
            THEME_PRIMARY -> setToolbarColor(R.color.color_bg, R.color.text_color_primary)
            THEME_WHITE -> setToolbarColor(R.color.color_fff, R.color.text_color_primary)
        }
        return this
    }

    private fun setToolbarColor(bgColor: Int, iconTextColor: Int) {
        // One colour goes to the title, both texts and the left icon tint; the right icon is not
        // re-tinted. Example: THEME_WHITE gives a white background with the back arrow and texts
        // in the primary text colour.
        setToolbarBackground(bgColor).setTitleColor(iconTextColor).setLeftTextColor(iconTextColor).setRightTextColor(iconTextColor)
                .setLeftIcon(colorRes = iconTextColor)
    }

    fun setToolbarBackground(@ColorRes color: Int): ToolbarHelper {
        toolbar.setBackgroundColor(ContextCompat.getColor(context, color))
        return this
    }

    /**
     * 设置左侧图标
     *
     * @param iconRes ：图标
     * @param colorRes ：图标颜色
     */
    fun setLeftIcon(@DrawableRes iconRes: Int? = null, @ColorRes colorRes: Int? = null): ToolbarHelper {
        // A null iconRes keeps the previous drawable, so setLeftIcon(colorRes = c) only re-tints
        // the current left icon.
        if (iconRes != null) {
            leftIconRes = iconRes
        }
        return setTintIcon(leftIcon, leftIconRes, colorRes)
    }

    private fun setTintIcon(iconBtn: AppCompatImageButton, @DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null): ToolbarHelper {
        // mutate() gives this button its own drawable state, so tinting does not change other uses
        // of the same resource.
        val icon = ContextCompat.getDrawable(iconBtn.context, iconRes)?.mutate()
        if (icon != null) {
            //needs to tint the child drawable
            if (colorRes != null) {
                DrawableCompat.setTint(icon, ContextCompat.getColor(iconBtn.context, colorRes))
            }
            iconBtn.setImageDrawable(icon)
        }
        // Visibility comes from the resource id alone, even if no drawable was loaded.
        iconBtn.visibility = visibility(iconRes)
        return this
    }

    /**
     * 控制左侧图标是否显示，适用左侧只有文字的情况
     */
    fun setLeftIconVisible(isVisible: Boolean): ToolbarHelper {
        // Does not touch leftIconRes, so isLeftBack keeps its value.
        leftIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }

    fun setRightIcon(@DrawableRes iconRes: Int, @ColorRes colorRes: Int? = null): ToolbarHelper {
        return setTintIcon(rightIcon, iconRes, colorRes)
    }

    fun setRightIconVisible(isVisible: Boolean): ToolbarHelper {
        rightIcon.visibility = if (isVisible) View.VISIBLE else View.GONE
        return this
    }

    fun setTitle(@StringRes title: Int): ToolbarHelper {
        return setTitle(context.getString(title))
    }

    fun setTitle(title: CharSequence?): ToolbarHelper {
        val tvTitle = toolbar.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle.text = title
        // Example: a 16-character title arms the delayed selection, while one of 15 characters or
        // fewer leaves it unselected.
        if (title != null && title.length > 15) {
            //内容过长，首尾显示为省略号，需要跑马灯式滚动
            tvTitle.postDelayed({
                val context = tvTitle.context
                // By the time the 2000 ms delay ends, the screen may be closing, so the view is
                // only selected if its context is an Activity that is not finishing.
                if (context is Activity && !context.isFinishing) {
                    tvTitle.isSelected = true
                }
            }, 2000)
        }
        return this
    }

    fun setTitleColor(@ColorRes color: Int): ToolbarHelper {
        val tvTitle = toolbar.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    fun setLeftText(@StringRes i: Int): ToolbarHelper {
        return setLeftText(context.getText(i))
    }

    fun setLeftText(leftTextStr: CharSequence?): ToolbarHelper {
        val leftText = leftText
        leftText.text = leftTextStr
        // Blank text hides the view; the left padding uses the left icon's visibility as it is at
        // this moment, dp4 if shown and dp10 otherwise.
        leftText.visibility = if (leftTextStr.isNotBlank()) View.VISIBLE else View.GONE
        //左侧图标显示时，使用较小的间距
        leftText.setPadding(if (leftIcon.visibility == View.VISIBLE) dp4 else dp10, leftText.paddingTop, leftText.paddingRight, leftText.paddingBottom)
        return this
    }

    fun setLeftTextColor(@ColorRes color: Int): ToolbarHelper {
        val leftText = leftText
        leftText.setTextColor(ContextCompat.getColor(leftText.context, color))
        return this
    }

    fun setRightText(@StringRes i: Int): ToolbarHelper {
        return setRightText(context.getText(i))
    }

    fun setRightText(rightTextStr: CharSequence?): ToolbarHelper {
        val rightText = rightText
        rightText.text = rightTextStr
        // Same rule mirrored: the right padding becomes dp4 when the right icon is visible now,
        // otherwise dp10.
        rightText.visibility = if (rightTextStr.isNotBlank()) View.VISIBLE else View.GONE
        //右侧图标显示时，使用较小的间距
        rightText.setPadding(rightText.paddingLeft, rightText.paddingTop, if (rightIcon.visibility == View.VISIBLE) dp4 else dp10, rightText.paddingBottom)
        return this
    }

    fun setRightTextColor(@ColorRes color: Int): ToolbarHelper {
        val rightText = rightText
        rightText.setTextColor(ContextCompat.getColor(rightText.context, color))
        return this
    }

    /**
     * 判断是否为左侧返回标记
     */
    val isLeftBack: Boolean
        get() = leftIconRes == LEFT_ICON_DEF

    /**
     * Each view has its own branch, and its lambda runs only while that view is VISIBLE and a
     * lambda is set.
     */
    override fun onClick(v: View) {
        if (v == leftText) {
            if (leftText.visibility == View.VISIBLE) {
                if (leftTextClickListener != null) leftTextClickListener!!.invoke(v)
            }
        } else if (v == leftIcon) {
            if (leftIcon.visibility == View.VISIBLE) {
                if (leftIconClickListener != null) leftIconClickListener!!.invoke(v)
            }
        } else if (v == rightText) {
            if (rightText.visibility == View.VISIBLE) {
                if (rightTextClickListener != null) rightTextClickListener!!.invoke(v)
            }
        } else if (v == rightIcon) {
            if (rightIcon.visibility == View.VISIBLE) {
                if (rightIconClickListener != null) rightIconClickListener!!.invoke(v)
            }
        }
    }

    /**
     * Passing null clears the handler, so later clicks on that view do nothing.
     */
    fun setLeftTextClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.leftTextClickListener = listener
        return this
    }

    fun setLeftIconClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.leftIconClickListener = listener
        return this
    }

    fun setRightTextClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.rightTextClickListener = listener
        return this
    }

    fun setRightIconClickListener(listener: ((View) -> Unit)?): ToolbarHelper {
        this.rightIconClickListener = listener
        return this
    }

    // 有效图标资源时显示，否则隐藏
    private fun visibility(@DrawableRes iconRes: Int): Int {
        // Any positive resource id counts as an icon; 0 or less hides the button.
        return if (iconRes > 0) View.VISIBLE else View.GONE
    }

    companion object {
        const val THEME_PRIMARY = 0
        const val THEME_WHITE = 1
        const val THEME_BG = 2
        /**
         * The default left drawable; isLeftBack stays true until setLeftIcon is given a different
         * iconRes.
         */
        private val LEFT_ICON_DEF = R.drawable.ic_back_arrow
    }
}
