/*
 * Gives subclass screens a shared lifecycle. setContentView wraps the page layout in a common
 * root, which triggers onContentChanged to set up views, bind clicks and colour the status bar;
 * onPostCreate then registers events, reads the intent and starts the presenter. Activity launches
 * and fragment changes pass through checkLogin, so a target implementing ILoginInterceptor opens
 * only for a logged-in user. Transition animations are kept in the four anim fields and read at
 * each launch. On destroy it releases the presenter, Rx subscriptions, events and the loading
 * dialog; it also shows or hides a network banner.
 */
package com.valtelin.agronet.lib.common.base.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.base.ToolbarHelper
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.fragment.BaseFragment
import com.valtelin.agronet.lib.common.base.interfaces.ICheckNetwork
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.framework.router.Router
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.LongClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.getViewAtActivity
import com.valtelin.agronet.lib.common.utils.hideKeyboard
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.jessyan.autosize.utils.ScreenUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 基类 Activity
 */
abstract class BaseActivity<out P : BaseContract.Presenter> : SupportActivity(), BaseContract.View, ICheckNetwork {

    /**
     * 默认引用，方便调用
     */
    override val hostActivity: BaseActivity<*> by lazy { this }

    /**
     * 启动新 Activity 时新页面的进入动画
     */
    protected open var newEnterAnim = R.anim.slide_in_right

    /**
     * 关闭当前 Activity 时上一个页面的进入动画
     */
    protected open val oldEnterAnim = R.anim.no_anim

    /**
     * 关闭当前 Activity 时当前页面的退出动画
     */
    protected open val newExitAnim = R.anim.slide_out_right

    /**
     * 启动新 Activity 时当前页面的退出动画
     */
    protected open var oldExitAnim = R.anim.no_anim

    /**
     * 获取 ImmersionBar 实例
     */
    protected val immersionBar by lazy { ImmersionBar.with(hostActivity) }

    /**
     * Last colour passed to initImmersionBar; null until the first call, so the first call always
     * applies.
     */
    private var immersionBarColor: Int? = null
    /**
     * Network banner, inflated on the first networkUnavailable call and afterwards only shown or
     * hidden.
     */
    private var networkView: View? = null
    /**
     * Loading dialog, built lazily by showDialog and dropped by cancelDialog so the next
     * showDialog builds a fresh one.
     */
    private var mLoadingDialog: ZLoadingDialog? = null

    /**
     * 当前 Presenter，由 [initPresenter] 赋值
     */
    var mPresenter: @UnsafeVariance P? = null
        /**
         * Stays null until onPostCreate calls initPresenter, so initView and the click bindings
         * run while it is still null.
         */
        protected set


    /**
     * 用于取消订阅
     */
    private val mCompositeDisposable = CompositeDisposable()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView fires onContentChanged synchronously, so initView, click binding and
        // status bar setup all finish inside onCreate, before onPostCreate.
        setContentView(getLayoutId())
    }

    override fun setContentView(layoutResID: Int) {
        // A subclass returning 0 from getLayoutId gets no content from here, and the
        // onContentChanged setup does not run unless it sets content itself.
        if (layoutResID == 0) {
            return
        }
        // 通过 inflate 方法将布局放入 root 容器中
        val containerParent = View.inflate(hostActivity, R.layout.root, null) as ViewGroup
        // Because a parent is passed, View.inflate attaches the page layout to the root container
        // and returns that root, so the root, not the page layout, becomes the window content.
        super.setContentView(
            View.inflate(
                hostActivity,
                layoutResID,
                containerParent
            )
        )
    }

    /**
     * 初始化 [immersionBar]
     */
    @SuppressLint("ResourceType")
    open fun initImmersionBar(@ColorInt statusBarColor: Int) {
        // Re-initialising is skipped when the same colour arrives again; e.g. two calls with white
        // apply once, while white then grey applies twice.
        if ((null == immersionBarColor) || (statusBarColor != immersionBarColor)) {
            immersionBarColor = statusBarColor
            // 布局中存在 immersionBar 占位 View 时，将其作为状态栏 View
            findViewById<View>(R.id.immersionBar)?.let {
                // Binding the placeholder lets ImmersionBar size it to the status bar instead of
                // padding the content.
                immersionBar.statusBarView(it)
            }
            // 初始化沉浸式状态栏
            immersionBar
                .statusBarColorInt(statusBarColor)
                .navigationBarColor(R.color.color_fff)
                .autoDarkModeEnable(true)
                .init()
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // 初始化 View
        initView()
        // 初始化点击事件
        getClickViews()?.let {
            // The entity's views are spread into the vararg so every listed view shares one
            // listener.
            bindClickViews(it.listener, *it.views)
        }
        // 初始化长按事件
        getLongClickViews()?.let {
            bindLongClickViews(it.listener, *it.views)
        }
        // 初始化系统状态栏
        if (withImmersionBar()) {

            // Theme 0 maps to the primary colour and 1 to white; any other value falls back to the
            // background colour. With the default getToolbarTheme of 1 the bar is white.
            initImmersionBar(
                when(getToolbarTheme()){
                    0 -> getColorInt(R.color.color_primary)
                    1 -> getColorInt(R.color.color_fff)
                    else -> getColorInt(R.color.color_bg)
                }
            )
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // 注册事件
        registerEvents()
        // 初始化从上一个页面传递过来的参数
        intent?.let {
            // Runs before initPresenter, so fields read from the intent are ready when the
            // presenter's onStart runs.
            handleIntent(it)
        }
        // 初始化 Presenter 实例
        initPresenter()
    }


    /**
     * 初始化 Presenter
     */
    @SuppressLint("Range")
    protected open fun initPresenter() {
        // A null from getPresenter leaves mPresenter null and skips onStart.
        this.mPresenter = getPresenter()?.apply {
            onStart()
        }
    }

    override fun onResume() {
        super.onResume()
        // 关闭键盘
        hideKeyboard(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the presenter is torn down after the framework has
        // finished its own destroy work.
        mPresenter?.onDestroy()
        // 取消订阅
        RxUtil.dispose(mCompositeDisposable)
        // 取消注册事件
        unregisterEvents()
        // 取消加载中动画
        cancelDialog()
        // 关闭键盘
        hideKeyboard(this)
    }

    /**
     * 添加需要在销毁时取消的订阅
     */
    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let {
            // Null disposables are ignored; the rest are disposed together in onDestroy.
            mCompositeDisposable.add(it)
        }
    }

    /**
     * 添加 fragment
     */
    protected open fun addFragment(
        fragment: BaseFragment<*>,
        fragmentContentId: Int = R.id.id_container,
        enterAnim: Int = R.anim.slide_in_right,
        exitAnim: Int = R.anim.slide_out_right,
        allowBackStack: Boolean = true,
        requestCode: Int? = null
    ) {
        // When the fragment is intercepted, nothing is added and the login route opens instead.
        checkLogin(fragment) {
            realAdd(fragmentContentId, fragment, enterAnim, exitAnim, allowBackStack)
        }
    }

    /**
     * 显示某个 Fragment
     */
    override fun showHideFragment(showFragment: ISupportFragment) {
        checkLogin(showFragment){
            super.showHideFragment(showFragment)
        }
    }

    override fun showHideFragment(
        showFragment: ISupportFragment,
        hideFragment: ISupportFragment
    ) {
        checkLogin(showFragment){
            super.showHideFragment(showFragment, hideFragment)
        }
    }

    /**
     * 检测登录拦截
     */
    fun checkLogin(any: Any?, afterCheck: () -> Unit) {
        // 判断当前页面是否继承 ILoginInterceptor 接口
        (any as? ILoginInterceptor)?.also {
            // 如果已经登录了 就不进行拦截
            if (UserModel.isUserLogin()) {
                // Runs the action only when the target implements ILoginInterceptor and the user
                // is logged in.
                afterCheck()
            } else {
                // 进行登录页面跳转
                Router.navigation(this, "/login/login")
            }
        } ?: kotlin.run {
            // A null target, or one that is not an ILoginInterceptor, runs the action at once with
            // no login check.
            afterCheck()
        }
    }

    /**
     * 实际添加 Fragment
     */
    private fun realAdd(
        fragmentContentId: Int,
        fragment: BaseFragment<*>,
        enterAnim: Int,
        exitAnim: Int,
        allowBackStack: Boolean
    ) {
        // Failing fast here names the missing container instead of leaving the fragment
        // transaction to fail later.
        if (null == findViewById<View>(fragmentContentId)) {
            throw NullPointerException("The container view is not found")
        }
        // Only enter and exit use the given animations; the pop animations are always no_anim.
        fragmentAnimator =
            FragmentAnimator(enterAnim, exitAnim, R.anim.no_anim, R.anim.no_anim)
        // 判断根 fragment 是否添加
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A non-empty back stack means a root fragment is already loaded, so the new one
            // replaces the top instead of loading a second root.
            replaceFragment(fragment, allowBackStack)
        } else {
            loadRootFragment(fragmentContentId, fragment, allowBackStack, true)
        }
    }

    /**
     * 重载默认返回逻辑
     */
    override fun onBackPressedSupport() {
        // When allowFinish returns false, back presses are consumed and do nothing.
        if (allowFinish()) {
            // 当 backStackEntryCount 大于 1 的时候，表示 FragmentManager 管理多个 fragment
            if (supportFragmentManager.backStackEntryCount > 1) {
                // The last remaining fragment is never popped; the activity closes instead, so the
                // container is not left empty.
                pop()
            } else {
                AppManager.finishActivity(hostActivity)
            }
        }
    }

    /**
     * 点击空白处关闭键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only finger-up is checked, so drags and taps still reach their views first.
        if (needCloseKeyboard() && ev.action == MotionEvent.ACTION_UP) {
            getViewAtActivity(window, ev.x, ev.y)?.apply {
                // A touch landing on a container, or on no view at all, hides the keyboard; a
                // touch on a leaf view such as an input field keeps it open.
                if (this is ViewGroup) {
                    hideKeyboard(hostActivity)
                }
            } ?: kotlin.run { hideKeyboard(hostActivity) }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * startActivity
     */
    open fun startActivity(intent: Intent, newEnterAnim: Int?, oldExitAnim: Int?) {
        try {
            // A null leaves the stored animation unchanged, and whatever is stored stays for later
            // launches.
            newEnterAnim?.let { this.newEnterAnim = newEnterAnim }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            oldExitAnim?.let { this.oldExitAnim = oldExitAnim }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The animations are read from the fields at launch time, so they must be stored before
        // this call.
        startActivityWithAnim(intent)
    }

    /**
     * 重载默认 startActivity
     */
    override fun startActivity(intent: Intent?) {
        // The one-argument overload always resets to the default slide, undoing custom animations
        // left by earlier calls.
        this.newEnterAnim = R.anim.slide_in_right
        this.oldExitAnim = R.anim.no_anim
        startActivityWithAnim(intent)
    }

    private fun startActivityWithAnim(intent: Intent?) {
        intent?.let {
            val compat: Bundle? =
                ActivityOptionsCompat.makeCustomAnimation(
                    hostActivity,
                    newEnterAnim,
                    oldExitAnim
                )
                    .toBundle()
            // ActivityCompat passes the intent and options to this activity's two-argument
            // startActivity, so the login check below still applies.
            ActivityCompat.startActivity(hostActivity, intent, compat)
        }
    }

    /**
     * 添加拦截 登录
     */
    override fun startActivity(intent: Intent?, options: Bundle?) {
        // The target class is instantiated only so checkLogin can test whether it implements
        // ILoginInterceptor.
        checkLogin(getJumpInstance(intent)){
            super.startActivity(intent, options)
        }
    }

    /**
     * 获取 intent 对应的 Activity 实例
     */
    private fun getJumpInstance(intent: Intent?): Any? =
        try {
            // An intent without an explicit component gives an empty class name, which throws and
            // yields null, so implicit intents skip the login check.
            Class.forName(intent?.component?.className ?: "").newInstance()
        } catch (e: Exception) {
            null
        }

    /**
     * startActivityForResult
     */
    open fun startActivityForResult(
        intent: Intent,
        requestCode: Int,
        newEnterAnim: Int?,
        oldExitAnim: Int?
    ) {
        try {
            newEnterAnim?.let { this.newEnterAnim = newEnterAnim }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            oldExitAnim?.let { this.oldExitAnim = oldExitAnim }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Unlike startActivity(intent), this path does not reset the animations, so the stored
        // values carry over to later result launches.
        startActivityForResult(intent, requestCode)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        val compat: Bundle? =
            ActivityOptionsCompat.makeCustomAnimation(this, newEnterAnim, oldExitAnim).toBundle()
        // ActivityCompat routes to the three-argument override below, which runs the login check.
        ActivityCompat.startActivityForResult(hostActivity, intent, requestCode, compat)
    }

    override fun startActivityForResult(
        intent: Intent?,
        requestCode: Int,
        options: Bundle?
    ) {
        checkLogin(getJumpInstance(intent)){
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    override fun finish() {
        super.finish()
        // Must follow super.finish so the closing transition replaces the default one: the
        // previous page enters with oldEnterAnim while this page exits with newExitAnim.
        overridePendingTransition(oldEnterAnim, newExitAnim)
    }



    /**
     * toast
     */
    fun toast(text: CharSequence?) {
        // The package-level toast is named in full, because an unqualified call would resolve to
        // this method and call itself.
        com.valtelin.agronet.lib.common.toast(text)
    }

    /**
     * toast
     */
    fun toast(@StringRes textId: Int) {
        com.valtelin.agronet.lib.common.toast(textId)
    }

    /**
     * 网络变化回调
     */
    override fun networkAvailable() {
        // Before the first outage the banner does not exist, so this does nothing.
        networkView?.visibility = View.GONE
    }

    /**
     * 网络变化回调
     */
    override fun networkUnavailable() {
        if (null == networkView) {
            val view = View.inflate(hostActivity, R.layout.view_network, null)
            val layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            // MarginLayoutParams is needed so the banner can be pushed below the bars with a top
            // margin.
            val params = ViewGroup.MarginLayoutParams(layoutParams)
            // 处理 marginTop
            val statusBarView = immersionBar.barParams?.titleBarView
            // Uses the title bar view registered with ImmersionBar; when there is none, or it has
            // not been laid out yet, the height is 0.
            val statusBarHeight = statusBarView?.height ?: 0
            if (statusBarHeight > 0) {
                // The banner sits directly under a measured title bar.
                params.topMargin = statusBarHeight
            } else {
                // 标题栏高度为 0 的时候，使用状态栏的高度
                params.topMargin = ScreenUtils.getStatusBarHeight()
                // 再加上 NetworkView 中 toolbar 的高度
                view.findViewById<View>(R.id.toolbar)?.apply {
                    // The banner is measured unconstrained only to get the toolbar's natural
                    // height. For example, a 24 px status bar plus a 56 px toolbar gives a top
                    // margin of 80 px.
                    view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                    params.topMargin += this.measuredHeight
                }
            }
            // 将当前的 View 放在 ContentView
            addContentView(view, params)
            // addContentView lays the banner over the existing content rather than replacing it.
            networkView = view
        } else {
            // Later outages reuse the same banner, so its margin is set only once.
            networkView?.visibility = View.VISIBLE
        }
    }

    /**
     * 设置布局
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 获取当前的 toolbar 主题
     */
    @ToolbarHelper.ToolbarTheme
    protected open fun getToolbarTheme(): Int = 1

    /**
     * 初始化控件
     */
    protected open fun initView() {}

    /**
     * 获取控件点击事件，默认空
     */
    protected open fun getClickViews(): ClickViewEntity? = null

    /**
     * 绑定点击事件
     */
    private fun bindClickViews(listener: View.OnClickListener, vararg views: View) {
        views.forEach {
            // RxUtil.bindClick binds the click, whereas long clicks below are set directly on each
            // view.
            RxUtil.bindClick(it, listener)
        }
    }

    /**
     * 获取控件长按事件，默认空
     */
    protected open fun getLongClickViews(): LongClickViewEntity? = null

    /**
     * 绑定长按事件
     */
    private fun bindLongClickViews(listener: View.OnLongClickListener, vararg views: View) {
        views.forEach {
            // Each view gets the same long-click listener; its return value decides whether the
            // long click is consumed.
            it.setOnLongClickListener(listener)
        }
    }

    /**
     * 获取当前的 Presenter 实例
     */
    protected abstract fun getPresenter(): P?

    /**
     * 注册事件
     */
    protected open fun registerEvents() {}

    /**
     * 注销事件
     */
    protected open fun unregisterEvents() {}

    /**
     * 处理从上一个 Activity 传递过来的参数
     */
    protected open fun handleIntent(intent: Intent) {}

    /**
     * 当前 Activity 是否支持 激活沉浸式状态栏
     */
    protected open fun withImmersionBar(): Boolean = true

    /**
     * 当前 Context 是否支持 关闭屏幕键盘
     */
    protected open fun needCloseKeyboard(): Boolean = true

    /**
     * 当前 Activity 是否需要检测网络
     */
    override fun needCheckNetwork(): Boolean = true

    /**
     * 当前 Activity 回退的时候是否支持关闭
     */
    protected open fun allowFinish(): Boolean = true

    /**
     * 显示加载中动画
     */
    override fun showDialog(message: String?, cancelable: Boolean) {
        if (null == mLoadingDialog) {
            // The cancelable flag is fixed when the dialog is built, so later calls cannot change
            // it until cancelDialog clears the dialog.
            mLoadingDialog = ZLoadingDialog(this)
                .setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(ContextCompat.getColor(hostActivity, R.color.color_primary))
                .setCanceledOnTouchOutside(false)
                .setCancelable(cancelable)
                .setHintTextSize(16f)
                .setHintTextColor(Color.GRAY)
        }
        mLoadingDialog?.apply {
            // A null message falls back to a fixed default hint.
            setHintText(message ?: "加载中")
            // Showing a dialog while the activity is finishing would attach it to a closing
            // window, so it is skipped.
            if (!isFinishing) {
                show()
            }
        }
    }

    /**
     * 取消加载中动画
     */
    override fun cancelDialog() {
        mLoadingDialog?.cancel()
        // Clearing the reference makes the next showDialog build a new dialog with that call's
        // cancelable flag.
        mLoadingDialog = null
    }
}
