/*
 * Draws a short text label centered inside a rounded rectangle, sized to the text's bounds plus
 * 3dp padding on each side. setText computes those bounds at a 12dp size, and onMeasure reads
 * them, so setText must be called before the view is measured. onDraw draws either an outline in
 * the background paint's color with the text in its own color, or a filled box with white text.
 * The text color is restored afterwards. setColor sets both paints, and the two string setters
 * each set one paint.
 */
package com.valtelin.agronet.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valtelin.agronet.utils.DensityUtil;

/**
 * 标签 ：
 *	<com.valtelin.agronet.custom.NewsLabel
 *		    android:id="@+id/atv_news_label"
 *			android:layout_width="wrap_content"
 *			android:layout_height="wrap_content"
 *			android:gravity="center"
 *			android:textAppearance="@android:style/TextAppearance.Small" />
 */
public class NewsLabel extends View{

	private Paint mPaint_text = new Paint();
	private Paint mPaint_background = new Paint();
	private String mText = "";
	/**
	 * In dp, and converted to pixels in setText.
	 */
	private int mTextSize = 12;
	private boolean isStroke = true;

	/**
	 * Null until setText, which onMeasure depends on.
	 */
	private Rect mTextBound ;
	private int mPadding;

	public NewsLabel(Context context) {
		super(context);
		mPadding = DensityUtil.dip2px(context, 3);
	}

	public NewsLabel(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		mPadding = DensityUtil.dip2px(context, 3);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Example: text bounds of 40x15 px with 6 px padding give a measured size of 52x27,
		// whatever the parent's spec.
		setMeasuredDimension(mTextBound.width()+mPadding*2, mTextBound.height()+mPadding*2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画背景圆角矩形
		RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
		float radius = DensityUtil.dip2px(getContext(),2);
		mPaint_background.setAntiAlias(true);
		// Saved so the white used in fill mode is undone at the end and the caller's color
		// survives.
		int textColor = mPaint_text.getColor();
		if (isStroke) { // 镂空

			// 设置填充风格为描边
			mPaint_background.setStyle(Paint.Style.STROKE);

		}else{	// 不镂空
			mPaint_background.setStyle(Paint.Style.FILL);
			mPaint_text.setColor(Color.WHITE);
		}

		// 画圆角矩形
		canvas.drawRoundRect(rect, radius, radius, mPaint_background);

		// 居中显示文字
		Paint.FontMetrics fr = mPaint_text.getFontMetrics();
		// Horizontal center works because setText sets the text alignment to CENTER.
		float x = rect.width() / 2;
		// With ascent -12 and descent 4, y = h/2 - 4 + 8 = h/2 + 4. The text's middle (baseline
		// plus (ascent + descent)/2) then lands at h/2.
		float y = rect.height() / 2 - fr.descent + (fr.descent - fr.ascent) / 2;
		canvas.drawText(mText, x, y, mPaint_text);
		mPaint_text.setColor(textColor);
	}

	/**
	 * 设置前景色背景色
	 */
	public void setColor(int color){
		mPaint_text.setColor(color);
		mPaint_background.setColor(color);
	}

	public void setColor4Paint_text(String colorValueStr){
		// Color.parseColor throws IllegalArgumentException on a string it cannot read.
		mPaint_text.setColor(Color.parseColor(colorValueStr));
	}

	public void setColor4Paint_background4Border(String colorValueStr){
		mPaint_background.setColor(Color.parseColor(colorValueStr));
	}


	public void setText(String text){
		mText = text;
		// A fresh Rect is filled on each call, so bounds always match the latest text and size.
		mTextBound = new Rect();

		mPaint_text.setTextAlign(Paint.Align.CENTER);
		mPaint_text.setAntiAlias(true);
		mPaint_text.setTextSize(DensityUtil.dip2px(getContext(), mTextSize));
		mPaint_text.getTextBounds(mText, 0, mText.length(),mTextBound);
	}
	public void setStroke(boolean isStroke){
		// Read in onDraw, so it applies from the next draw.
		this.isStroke = isStroke;
	}
}
