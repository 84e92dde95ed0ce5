/*
 * Draws a circular progress indicator: a full background ring, a progress arc or pie sweeping
 * clockwise from the top, and optionally a centred percentage label. Colours, sizes, max, label
 * visibility and style are read once from XML attributes in init. After that only progress
 * changes, through setProgress, which clamps it and posts a redraw. onDraw derives centre and
 * radius from the view width and then calls the three draw helpers in order, each setting up the
 * one shared Paint before use.
 */
package com.valtelin.agronet.lib.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.valtelin.agronet.lib.common.R

class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Every draw helper reuses this Paint, so each sets the colour and width it needs;
     * drawProgressText sets no style and keeps whatever drawProgress left.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG) // 设置其抗锯齿

    private var roundColor: Int             // 圆环的颜色
    private var roundProgressColor: Int     // 圆环进度的颜色
    private var textColor: Int              // 中间进度百分比文字的颜色
    private var textSize: Float             // 中间进度百分比文字的字体大小
    private var roundWidth: Float           // 圆环的宽度
    private var max: Int                    // 圆环的最大进度
    private var progress: Int = 0           // 圆当前的进度百分比
    private val textIsDisplayable: Boolean  // 是否显示中间的进度百分比
    private val style: Int                  // 设置圆环内部的填充样式

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar)

        roundColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_roundColor, Color.RED)
        roundProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_roundProgressColor, Color.GREEN)
        textColor = typedArray.getColor(R.styleable.RoundProgressBar_rpb_textColor, Color.GREEN)
        textSize = typedArray.getDimension(R.styleable.RoundProgressBar_rpb_textSize, 15F)
        roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_rpb_roundWidth, 5F)
        max = typedArray.getInteger(R.styleable.RoundProgressBar_rpb_max, 100)
        textIsDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_rpb_textIsDisplayable, true)
        // 0 selects STROKE and 1 selects FILL; any other value draws no progress arc at all.
        style = typedArray.getInt(R.styleable.RoundProgressBar_rpb_style, 0)

        typedArray.recycle()
    }

    /**
     * Both centre coordinates come from width, so the ring fits a square of side width at the
     * top-left of the view; subtracting roundWidth keeps the stroke, which straddles the radius,
     * inside it: width 200 and roundWidth 5 give radius 97.5, so the outer edge lands at 100.
     */
    override fun onDraw(canvas: Canvas) {
        // 中心点
        val cxCircle = ((width) / 2F)

        // 圆环半径
        val radius = (width - roundWidth) / 2F

        // 画出圆环
        drawOuter(canvas, paint, cxCircle, radius)

        // 画圆弧 ，画圆圈进度(在不设置背景画刷的情况下)
        drawProgress(canvas, paint, cxCircle, radius)

        // 画进度百分比文字
        drawProgressText(canvas, paint, cxCircle)
    }

    /**
     * 画出圆环
     * @param canvas 画布
     * @param paint 画笔
     * @param cxcircle 圆点坐标
     * @param radius 半径
     */
    private fun drawOuter(canvas: Canvas, paint: Paint, cxcircle: Float, radius: Float) {
        paint.color = roundColor    // 设置圆环的颜色
        paint.style = Paint.Style.STROKE    // 设置空心
        paint.strokeWidth = roundWidth  // 设置圆环的宽度

        canvas.drawCircle(cxcircle, cxcircle, radius, paint)    // 画出圆环
    }

    /**
     * 画圆弧 ，画圆圈进度(在不设置背景画刷的情况下)
     * @param canvas 画布
     * @param paint 画笔
     * @param cxcircle 圆点坐标
     * @param radius 半径
     */
    private fun drawProgress(canvas: Canvas, paint: Paint, cxcircle: Float, radius: Float) {
        // The bounding square matches the circle from drawOuter, so the progress stroke lies
        // exactly over the background ring.
        val left = cxcircle - radius
        val top = cxcircle - radius
        val right = cxcircle + radius
        val bottom = cxcircle + radius

        val rect = RectF(left, top, right, bottom)

        paint.color = roundProgressColor // 设置进度的颜色
        paint.strokeWidth = roundWidth // 设置圆环的宽度

        when (style) {
            STROKE -> {
                paint.style = Paint.Style.STROKE
                // The sweep starts at -90 degrees, the top: progress 25 of max 100 sweeps 90
                // degrees, to three o'clock.
                canvas.drawArc(rect, -90F, 360 * progress / max.toFloat(), false, paint) // 根据进度画圆弧
            }
            FILL -> {
                paint.style = Paint.Style.FILL_AND_STROKE
                // Passing true for useCenter closes the arc through the centre, giving a filled
                // pie slice instead of a ring segment.
                canvas.drawArc(rect, -90F, 360 * progress / max.toFloat(), true, paint)
            }
        }
    }

    /**
     * 画进度文字
     */
    private fun drawProgressText(canvas: Canvas, paint: Paint, cxCircle: Float) {
        paint.strokeWidth = 0F
        paint.color = textColor
        paint.textSize = textSize
        paint.typeface = Typeface.DEFAULT_BOLD // 设置字体

        // Integer division truncates: progress 33 of max 200 gives 3300 / 200 = 16, not 16.5.
        val percent: Int = (progress * 100) / max  // 中间的进度百分比
        val textWidth = paint.measureText("$percent%")   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // In FILL style the label is never drawn, whatever textIsDisplayable says.
        if (textIsDisplayable && style == STROKE)
            // Shifting x by half the measured width centres the text horizontally; adding half the
            // text size to the baseline roughly centres it vertically.
            canvas.drawText("$percent%", cxCircle - textWidth / 2, cxCircle + textSize / 2, paint) // 画出进度百分比
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * @param progress 等待刷新的进度值
     */
    @Synchronized
    fun setProgress(progress: Int) {
        var currentProgress=progress
        if (currentProgress < 0) currentProgress = 0
        // Values are clamped to 0..max, so -5 becomes 0 and 150 with max 100 becomes 100;
        // postInvalidate can be called from any thread.
        this.progress = if (currentProgress > max) max else currentProgress
        // 刷新界面
        postInvalidate()
    }

    private companion object {
        const val STROKE = 0 // 描边
        const val FILL = 1 // 填充
    }
}
