/*
 * Loading dialog that combines up to three parts, an image, a text and a row of three dots, chosen
 * by a type code. setViews hides all parts and then reveals the ones the type asks for. It runs
 * when the dialog is created and again from resetDialog, so one instance can be reused. For dot
 * types, show starts a loop on a main-looper handler that moves the selected dot every 300 ms, and
 * the dismiss listener clears that handler.
 */
package com.valtelin.agronet.lib.common.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valtelin.agronet.lib.common.R

/**
 * 加载Dialog
 * @param context 上下文
 * @param type 显示类型
 */
open class LoadingDialog(context: Context, private var type: Int): BaseDialog(context) {

    /**
     * Any value outside these seven leaves all three parts hidden.
     */
    companion object {
        const val TYPE_IMG = 1
        const val TYPE_TXT = 2
        const val TYPE_DOT = 3
        const val TYPE_IMG_TXT = 4
        const val TYPE_IMG_DOT = 5
        const val TYPE_TXT_DOT = 6
        const val TYPE_IMG_TXT_DOT = 7
    }

    /**
     * Lazy, so the dot views are looked up only on the first animation tick, after the layout has
     * been set.
     */
    private val dots : Array<View> by lazy {
        arrayOf(
            findViewById(R.id.dot1),
            findViewById(R.id.dot2),
            findViewById(R.id.dot3)
        )
    }
    /**
     * Bound to the main looper, so the dot ticks run on the UI thread.
     */
    private val dotHandler = Handler(Looper.getMainLooper())
    private val dotRunnable = DotRunnable()
    private var img: Drawable? = null
    private var txt: String? = null

    /**
     * A null img leaves the image hidden for image types, and txt must be non-blank for any text
     * type or setViews throws.
     */
    constructor(context: Context, type: Int, @DrawableRes img: Int?, txt: String?) : this(context, type) {
        if (img != null) {
            this.img = ContextCompat.getDrawable(context, img)
        }
        this.txt = txt
    }

    /**
     * 方便重置LoadingDialog
     * @param type 显示类型
     * @param img 图片，为null则不修改
     * @param txt 文本
     */
    fun resetDialog(type: Int, @DrawableRes img: Int?, txt: String?) {
        this.type = type
        // A null img keeps the previous drawable, while txt is always replaced, null included.
        if (img != null) {
            this.img = ContextCompat.getDrawable(context, img)
        }
        this.txt = txt
        setViews()
    }

    override fun getLayoutId() = R.layout.dialog_loading

    override fun initView() {
        super.initView()
        // With setCancelable(false), back presses and outside touches never cancel. The listener
        // fires on every dismiss, including an explicit cancel().
        setCancelable(false)
        // 进行视图数据设置
        setViews()
        // 注册关闭事件进行资源回收
        setOnDismissListener {
            // Removes every pending tick, which ends the self-reposting dot loop.
            dotHandler.removeCallbacksAndMessages(null)
        }
    }

    // 根据类型设置显示界面
    private fun setViews() {
        findViewById<ImageView>(R.id.image).also {
            it.visibility = View.GONE
        }
        findViewById<TextView>(R.id.text).also {
            it.visibility = View.GONE
        }
        findViewById<ConstraintLayout>(R.id.dotLayout).also {
            it.visibility = View.GONE
        }
        when (type) {
            TYPE_IMG -> initImage()
            TYPE_TXT -> initText()
            TYPE_DOT -> initDot()
            TYPE_IMG_TXT -> {
                initImage()
                initText()
            }
            TYPE_IMG_DOT -> {
                initImage()
                initDot()
            }
            TYPE_TXT_DOT -> {
                initText()
                initDot()
            }
            TYPE_IMG_TXT_DOT -> {
                initImage()
                initText()
                initDot()
            }
        }
    }

    // 进行一些在显示前需要动态设置的操作
    override fun show() {
        // Calling super first means that, on the first show, onCreate has set the layout before
        // the dot animation starts.
        super.show()
        // 可能涉及到dialog的复用，需要根据类型进行初始化
        if (type == TYPE_DOT || type == TYPE_IMG_DOT || type == TYPE_TXT_DOT || type == TYPE_IMG_TXT_DOT) {
            // Resetting the count restarts from the first dot, and removing the pending tick keeps
            // a repeated show from running two loops at once.
            dotRunnable.count = 0
            dotHandler.removeCallbacks(dotRunnable)
            showDotAnim()
        }
    }

    // 初始化图片
    private fun initImage() {
        if (img != null) {
            findViewById<ImageView>(R.id.image).also {
                it.setImageDrawable(img)
                it.visibility = View.VISIBLE
            }
        }
    }

    // 初始化文本
    private fun initText() {
        // For text types, a null or blank txt throws here, which aborts dialog creation or
        // resetDialog.
        if (txt == null || txt!!.isBlank()) {
            throw Exception("txt is null or blank, please set txt first")
        }
        findViewById<TextView>(R.id.text).also {
            it.text = txt
            it.visibility = View.VISIBLE
        }
    }

    // 初始化点图
    private fun initDot() {
        findViewById<ConstraintLayout>(R.id.dotLayout).also {
            it.visibility = View.VISIBLE
        }
    }

    // 显示点图动画
    private fun showDotAnim() {
        dotHandler.postDelayed(dotRunnable, 300)
    }

    // 点图动画执行类
    private inner class DotRunnable: Runnable {
        var count = 0
        override fun run() {
            // Exactly one dot is selected per tick: count 0 selects dot1, and count 4 gives 4 % 3
            // = 1, which selects dot2. Each run reposts itself 300 ms later until dismiss clears
            // the handler.
            dots.forEachIndexed { i, view ->
                view.isSelected = i == count % dots.size
            }
            count++
            showDotAnim()
        }
    }
}
