/*
 * Shows a swipeable, optionally self-advancing image carousel with one of several indicator and
 * title overlays. Image sources go in through setImages or update. start then rebuilds the page
 * views, with a copy of the last image before the first and a copy of the first after the last,
 * and hands them to the adapter. Auto-play is a Runnable reposted on a main-thread Handler that
 * advances mCurrentPosition. The page-change callbacks jump silently from the copies to the real
 * pages and keep the indicators and titles in step.
 */
package com.valtelin.agronet.widget.banner

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.valtelin.agronet.R

import java.lang.reflect.Field

/**
 * Banner轮播组件
 */
class Banner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    /**
     * Indicator dot size in pixels; it stays WRAP_CONTENT unless the XML attribute gives a
     * dimension.
     */
    private var mIndicatorWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mIndicatorHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    private var mIndicatorMargin = 0
    private var mIndicatorSelectedResId = 0
    private var mIndicatorUnselectedResId = 0
    /**
     * Integer code that setScaleType maps to an ImageView.ScaleType; values outside 0..7 fall back
     * to MATRIX.
     */
    private var mScaleType = SCALE_TYPE_FIT_XY
    /**
     * Delay in milliseconds between auto-play steps.
     */
    private var mScrollDuration = BannerConfig.SCROLL_DURATION
    /**
     * Duration of one page animation, given to BannerScroller once in initViewPager; only the XML
     * attribute can change it.
     */
    private var mScrollTime = BannerConfig.SCROLL_TIME
    /**
     * The title fields use -1 to mean "keep the layout's value"; Color.WHITE is also -1 as an Int,
     * so a white title background or text color leaves the layout's color as it is.
     */
    private var mTitleBackground = 0
    private var mTitleHeight = 0
    private var mTitleTextColor = 0
    private var mTitleTextSize = 0
    private var mGravity = Gravity.CENTER_HORIZONTAL
    private var mIsAutoPlay = false
    private var mDefaultImageResId = 0
    private var mImageLoader: IBannerImageLoader? = null
    /**
     * Adapter page index of the shown page: 1..n are real images, while 0 and n+1 are copies.
     */
    private var mCurrentPosition = 0
    /**
     * Previous page for the circle indicators; it starts at -1 and changes only in the circle
     * styles.
     */
    private var mLastPosition: Int = -1
    @BannerStyle
    private var mIndicatorStyle: Int = BannerConfig.STYLE_CIRCLE_INDICATOR
    private val mTitles: MutableList<String> = ArrayList()
    private val mImageUrls: MutableList<Any> = ArrayList()
    /**
     * One view per adapter page, rebuilt by resetImageViews.
     */
    private val mImageViews: MutableList<ImageView> = ArrayList()
    /**
     * Dot views, where index i belongs to image i.
     */
    private val mCircleIndicators: MutableList<ImageView> = ArrayList()
    private val mViewPager: ViewPager
    private val mTitleCircleIndicatorLayout: LinearLayout
    private val mTitleLayout: LinearLayout
    private val mIndicatorLayout: LinearLayout
    private val mInsideIndicatorLayout: LinearLayout
    private val mTitleCircleIndicatorTextView: TextView
    private val mTitleTextView: TextView
    private val mIndicatorNumTextView: TextView
    private val mInsideIndicatorNumTextView: TextView
    private val mAdapter = BannerPageAdapter()
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Auto-play step; the Runnable reads mTask again when it runs, so it can repost itself.
     */
    private var mTask: Runnable = initTask()


    /**
     * 读取自定义属性（按 R.styleable.Banner 中的下标）
     * @see BannerConfig
     */
    private fun initCustomAttrs(context: Context, attrs: AttributeSet?) {
        // Runs only when the view is inflated with attributes; when built from code, the field
        // defaults stay, so auto-play is off and both indicator drawables are 0.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.Banner)
            // These are raw indexes into R.styleable.Banner and must match the order of that
            // generated array, so adding or reordering attributes shifts them.
            mIndicatorWidth = ta.getDimensionPixelSize(5, mIndicatorWidth)
            mIndicatorHeight = ta.getDimensionPixelSize(3, mIndicatorHeight)
            mIndicatorMargin = ta.getDimensionPixelSize(4, BannerConfig.INDICATOR_MARGIN)
            mIndicatorSelectedResId = ta.getResourceId(1, R.drawable.rectangle_banner_indicator_selected)
            mIndicatorUnselectedResId = ta.getResourceId(2, R.drawable.rectangle_banner_indicator_unselected)
            mScaleType = ta.getInt(7, mScaleType)
            mScrollDuration = ta.getInt(8, BannerConfig.SCROLL_DURATION)
            mScrollTime = ta.getInt(9, BannerConfig.SCROLL_TIME)
            mIsAutoPlay = ta.getBoolean(6, BannerConfig.IS_AUTO_PLAY)
            mTitleBackground = ta.getColor(10, Color.WHITE)
            // A -1 default lets setTitleUI skip the height and text size when they are not set.
            mTitleHeight = ta.getDimensionPixelSize(11, -1)
            mTitleTextColor = ta.getColor(12, Color.WHITE)
            mTitleTextSize = ta.getDimensionPixelSize(13, -1)
            mDefaultImageResId = ta.getResourceId(0, R.drawable.img_default)
            ta.recycle()
        }
    }

    /**
     * Swaps ViewPager's private mScroller by reflection so page animations last mScrollTime; any
     * failure is only printed and the stock scroller stays.
     */
    private fun initViewPager(context: Context) {
        try {
            val mField: Field = ViewPager::class.java.getDeclaredField("mScroller")
            mField.isAccessible = true
            val scroller = BannerScroller(context)
            scroller.setScrollTime(mScrollTime)
            mField.set(mViewPager, scroller)
            mField.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The banner listens to its own pager to handle the looping copies and the indicators.
        mViewPager.adapter = mAdapter
        mViewPager.addOnPageChangeListener(this)
        mViewPager.isFocusable = true
    }

    /**
     * Needs the flag and at least two images, so a single image never scrolls.
     */
    private fun isAutoPlay(): Boolean = getImageCount() > 1 && mIsAutoPlay

    private fun initTask(): Runnable {
        return object : Runnable {
            override fun run() {
                if (mAdapter.count > 1 && isAutoPlay()) {
                    // With n=3, realCount is 5: from page 3 this gives 3 % 5 + 1 = 4, the copy of
                    // the first image, which scrolls with animation; once idle,
                    // onPageScrollStateChanged jumps to page 1.
                    mCurrentPosition = mCurrentPosition % getRealCount() + 1
                    // The result is 1 when mCurrentPosition was 0 or a multiple of realCount; the
                    // pager then moves to the first real page without animation and reposts at
                    // once instead of after the delay.
                    if (mCurrentPosition == 1) {
                        mViewPager.setCurrentItem(mCurrentPosition, false)
                        mHandler.post(mTask)
                    } else {
                        mViewPager.currentItem = mCurrentPosition
                        // Each animated step schedules the next one, so the loop runs until the
                        // callback is removed.
                        mHandler.postDelayed(mTask, mScrollDuration.toLong())
                    }
                }
            }
        }
    }

    fun setAutoPlay(isAutoPlay: Boolean): Banner {
        mIsAutoPlay = isAutoPlay
        return this
    }

    fun setImageLoader(imageLoader: IBannerImageLoader): Banner {
        mImageLoader = imageLoader
        return this
    }

    fun setScrollDuration(scrollDuration: Int): Banner {
        mScrollDuration = scrollDuration
        return this
    }

    /**
     * Accepts 0, 1 and 2 like BannerConfig's GRAVITY_ codes; other values leave the gravity
     * unchanged, and only mIndicatorLayout receives it.
     */
    fun setIndicatorGravity(gravity: Int): Banner {
        when (gravity) {
            0 -> mGravity = Gravity.START or Gravity.CENTER_VERTICAL
            1 -> mGravity = Gravity.CENTER
            2 -> mGravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        return this
    }

    /**
     * The style takes effect on the next start.
     */
    fun setBannerStyle(@BannerStyle indicatorStyle: Int): Banner {
        mIndicatorStyle = indicatorStyle
        return this
    }

    fun setOnBannerClickListener(onBannerClickListener: ((Int) -> Unit)?): Banner {
        mAdapter.setOnBannerClickListener(onBannerClickListener)
        return this
    }

    /**
     * Replaces the sources but builds no views; start must follow. An Int entry is used as a
     * drawable resource id, and any other value goes to the image loader.
     */
    fun setImages(imageUrls: List<Any>): Banner {
        mImageUrls.clear()
        mImageUrls.addAll(imageUrls)
        return this
    }

    private fun getImageCount() = mImageUrls.size

    /**
     * Null titles keep the old titles and an empty image list keeps the old images, so update
     * cannot clear the banner; it always ends with a full start.
     */
    fun update(imageUrls: List<Any>, titles: List<String>? = null) {
        titles?.apply { mTitles.clear(); mTitles.addAll(this) }
        if (imageUrls.isNotEmpty()) {
            mImageUrls.clear()
            mImageUrls.addAll(imageUrls)
        }
        start()
    }

    /**
     * Throws if no image loader is set, even when every image is a resource id.
     * notifyDataSetChanged must come after resetImageViews because it hands mImageViews to the
     * adapter.
     */
    fun start() {
        if (mImageLoader == null) throw NullPointerException("ImageLoader cannot be null")
        setIndicatorVisibility()
        resetImageViews()
        resetIndicator()
        notifyDataSetChanged()
    }

    private fun setIndicatorVisibility() {
        // Every container is hidden first so a style change leaves no stale overlay; with fewer
        // than two images, and for STYLE_NO_INDICATOR, all stay hidden.
        mTitleCircleIndicatorLayout.visibility = View.GONE
        mIndicatorNumTextView.visibility = View.GONE
        mInsideIndicatorLayout.visibility = View.GONE
        mInsideIndicatorNumTextView.visibility = View.GONE
        if (getImageCount() > 1) {
            when (mIndicatorStyle) {
                BannerConfig.STYLE_CIRCLE_INDICATOR -> {
                    mTitleCircleIndicatorLayout.visibility = View.VISIBLE
                    setCircleTitleUI()
                }
                BannerConfig.STYLE_NUM_INDICATOR_TITLE -> {
                    mInsideIndicatorNumTextView.visibility = View.VISIBLE
                    setTitleUI()
                }
                BannerConfig.STYLE_NUM_INDICATOR -> mIndicatorNumTextView.visibility = View.VISIBLE
                BannerConfig.STYLE_CIRCLE_INDICATOR_TITLE -> {
                    mInsideIndicatorLayout.visibility = View.VISIBLE
                    setTitleUI()
                }
            }
        }
    }

    private fun setTitleUI() {
        if (mTitleBackground != -1) mTitleLayout.setBackgroundColor(mTitleBackground)
        if (mTitleHeight != -1) mTitleLayout.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mTitleHeight)
        if (mTitleTextColor != -1) mTitleTextView.setTextColor(mTitleTextColor)
        if (mTitleTextSize != -1) mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize.toFloat())
        // With no titles the title bar keeps its layout state and shows no text.
        if (mTitles.isNotEmpty()) {
            mTitleTextView.text = mTitles[0]
            mTitleTextView.visibility = View.VISIBLE
            mTitleLayout.visibility = View.VISIBLE
        }
    }

    private fun setCircleTitleUI() {
        if (mTitleTextColor != -1) mTitleCircleIndicatorTextView.setTextColor(mTitleTextColor)
        if (mTitleTextSize != -1) mTitleCircleIndicatorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize.toFloat())
        if (mTitles.isNotEmpty()) mTitleCircleIndicatorTextView.text = mTitles[0]
    }

    /**
     * For images A, B and C, realCount is 5 and the pages are C, A, B, C, A, so swiping past
     * either end lands on a copy.
     */
    private fun resetImageViews() {
        mImageViews.clear()
        // With no images, a single page shows mDefaultImageResId.
        if (getImageCount() == 0) {
            createImageView(mDefaultImageResId)
        } else {
            val realCount = getRealCount()
            for (i in 0 until realCount) {
                createImageView(
                    when (i) {
                        0 -> mImageUrls[getImageCount() - 1]
                        realCount - 1 -> mImageUrls[0]
                        else -> mImageUrls[i - 1]
                    }
                )
            }
        }
    }

    /**
     * Gives n real pages plus one copy at each end.
     */
    private fun getRealCount(): Int = getImageCount() + 2

    private fun createImageView(imagePath: Any) {
        val imageView = ImageView(context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setScaleType(imageView)
        mImageViews.add(imageView)
        if (imagePath is Int) imageView.setImageResource(imagePath) else mImageLoader?.displayImage(imageView, imagePath)
    }

    private fun resetIndicator() {
        when (mIndicatorStyle) {
            // The number styles start at image 1; the circle styles and unknown style values build
            // dots.
            BannerConfig.STYLE_NUM_INDICATOR_TITLE -> showNum(1, mInsideIndicatorNumTextView)
            BannerConfig.STYLE_NUM_INDICATOR -> showNum(1, mIndicatorNumTextView)
            BannerConfig.STYLE_NO_INDICATOR -> {}
            BannerConfig.STYLE_CIRCLE_INDICATOR_TITLE, BannerConfig.STYLE_CIRCLE_INDICATOR -> createCircleIndicators()
            else -> createCircleIndicators()
        }
    }

    private fun showNum(num: Int, textView: TextView) {
        val text = context.getString(R.string.banner_count, num, getImageCount())
        textView.text = text
    }

    private fun createCircleIndicators() {
        mCircleIndicators.clear()
        mIndicatorLayout.removeAllViews()
        mInsideIndicatorLayout.removeAllViews()
        for (i in 0 until getImageCount()) {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight)
            params.leftMargin = mIndicatorMargin
            params.rightMargin = mIndicatorMargin
            // Dot 0 starts selected, matching page 1.
            if (i == 0) imageView.setImageResource(mIndicatorSelectedResId) else imageView.setImageResource(mIndicatorUnselectedResId)
            mCircleIndicators.add(imageView)
            // Dots are attached only in the two circle styles; for other style values they are
            // kept in mCircleIndicators but never shown.
            when (mIndicatorStyle) {
                BannerConfig.STYLE_CIRCLE_INDICATOR_TITLE -> mInsideIndicatorLayout.addView(imageView, params)
                BannerConfig.STYLE_CIRCLE_INDICATOR -> mIndicatorLayout.addView(imageView, params)
            }
        }
        if (mGravity != -1) mIndicatorLayout.gravity = mGravity
    }

    private fun setScaleType(imageView: View) {
        if (imageView is ImageView) {
            val st = when (mScaleType) {
                SCALE_TYPE_MATRIX -> ImageView.ScaleType.MATRIX
                SCALE_TYPE_FIT_XY -> ImageView.ScaleType.FIT_XY
                SCALE_TYPE_FIT_START -> ImageView.ScaleType.FIT_START
                SCALE_TYPE_FIT_CENTER -> ImageView.ScaleType.FIT_CENTER
                SCALE_TYPE_FIT_END -> ImageView.ScaleType.FIT_END
                SCALE_TYPE_CENTER -> ImageView.ScaleType.CENTER
                SCALE_TYPE_CENTER_CROP -> ImageView.ScaleType.CENTER_CROP
                SCALE_TYPE_CENTER_INSIDE -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.MATRIX
            }
            imageView.scaleType = st
        }
    }

    private fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged(mImageViews)
        // Page 1 is the first real image; with no images the only page is 0.
        if (getImageCount() == 0) mViewPager.currentItem = 0 else mViewPager.currentItem = 1
        if (isAutoPlay()) startAutoPlay()
    }

    fun startAutoPlay() {
        // Removing first keeps at most one step pending, so repeated calls do not speed up the
        // loop.
        mHandler.removeCallbacks(mTask)
        mHandler.postDelayed(mTask, mScrollDuration.toLong())
    }

    fun stopAutoPlay() {
        mHandler.removeCallbacks(mTask)
    }

    fun release() {
        // Clears every pending callback and message on this banner's Handler, which stops
        // auto-play.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Pauses auto-play while a finger is down and restarts the full delay on release; the
        // event is still passed on unchanged.
        if (isAutoPlay()) when (ev.action) {
            MotionEvent.ACTION_DOWN -> stopAutoPlay()
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> startAutoPlay()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            // With n=3, landing on page 0 (copy of C) jumps to 3 and landing on page 4 (copy of A)
            // jumps to 1, both without animation so the loop looks seamless; the DRAGGING check
            // also corrects the page if a new drag starts before the pager goes idle.
            if (mCurrentPosition == 0) mViewPager.setCurrentItem(getRealCount() - 2, false) else if (mCurrentPosition == getRealCount() - 1) mViewPager.setCurrentItem(1, false)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        var pos = position
        // Skipped when there are no images, since the only page is then the default image.
        if (getImageCount() == 0) return
        mCurrentPosition = pos
        if (mIndicatorStyle == BannerConfig.STYLE_CIRCLE_INDICATOR || mIndicatorStyle == BannerConfig.STYLE_CIRCLE_INDICATOR_TITLE) {
            // (pos - 1 + n) % n maps page 0 to dot n-1 and page n+1 to dot 0; with n=3, page 4
            // gives 6 % 3 = 0. The initial mLastPosition of -1 gives dot (n-2) % n.
            mCircleIndicators[(mLastPosition - 1 + getImageCount()) % getImageCount()].setImageResource(mIndicatorUnselectedResId)
            mCircleIndicators[(pos - 1 + getImageCount()) % getImageCount()].setImageResource(mIndicatorSelectedResId)
            // A missing title shows as empty text.
            mTitleCircleIndicatorTextView.text = try { mTitles[(pos - 1 + getImageCount()) % getImageCount()] } catch (_: Exception) { "" }
            mLastPosition = pos
        }
        // Turns the page into a 1-based image number: page 0 becomes n and page n+1 becomes 1, so
        // with n=3 page 4 shows 1.
        pos = if (pos == 0) getImageCount() else if (pos > getImageCount()) 1 else pos
        when (mIndicatorStyle) {
            BannerConfig.STYLE_CIRCLE_INDICATOR, BannerConfig.STYLE_NO_INDICATOR -> {}
            BannerConfig.STYLE_NUM_INDICATOR -> showNum(pos, mIndicatorNumTextView)
            BannerConfig.STYLE_NUM_INDICATOR_TITLE -> {
                showNum(pos, mInsideIndicatorNumTextView)
                mTitleTextView.text = try { mTitles[pos - 1] } catch (_: Exception) { "" }
            }
            BannerConfig.STYLE_CIRCLE_INDICATOR_TITLE -> mTitleTextView.text = try { mTitles[pos - 1] } catch (_: Exception) { "" }
        }
    }

    /**
     * Marks Int style parameters; it lists no allowed values, so the compiler does not restrict
     * them.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class BannerStyle

    /**
     * Codes read from the scale-type attribute, in the order setScaleType maps them.
     */
    companion object {
        private const val SCALE_TYPE_MATRIX = 0
        private const val SCALE_TYPE_FIT_XY = 1
        private const val SCALE_TYPE_FIT_START = 2
        private const val SCALE_TYPE_FIT_CENTER = 3
        private const val SCALE_TYPE_FIT_END = 4
        private const val SCALE_TYPE_CENTER = 5
        private const val SCALE_TYPE_CENTER_CROP = 6
        private const val SCALE_TYPE_CENTER_INSIDE = 7
    }

    /**
     * This block follows every property declaration, so the defaults, mAdapter, mHandler and mTask
     * already exist. Attributes are read before initViewPager so the scroller gets the XML scroll
     * time.
     */
    init {
        initCustomAttrs(context, attrs)

        // Attaching to this FrameLayout makes the findViewById calls below search the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.banner, this, true)
        mViewPager = findViewById(R.id.view_pager)
        mTitleCircleIndicatorLayout = findViewById(R.id.ll_title_circle_indicator)
        mTitleLayout = findViewById(R.id.ll_title)
        mIndicatorLayout = findViewById(R.id.ll_circle_indicator)
        mInsideIndicatorLayout = findViewById(R.id.ll_circle_indicator2)
        mTitleCircleIndicatorTextView = findViewById(R.id.tv_circle_indicator_title)
        mTitleTextView = findViewById(R.id.tv_title)
        mIndicatorNumTextView = findViewById(R.id.tv_num_indicator)
        mInsideIndicatorNumTextView = findViewById(R.id.tv_num_indicator2)
        initViewPager(context)
    }
}
