/*
 * Gives fragments a shared lifecycle. onViewCreated sets up views, click bindings, events and
 * arguments in that order. Then whichever of onSupportVisible or onResume comes first creates and
 * starts the presenter once. Click subscriptions and added disposables share one
 * CompositeDisposable, which onDestroy disposes along with the presenter. Dialogs, keyboard,
 * immersion bar color and navigation go through the host BaseActivity, which also gates
 * addFragment with its login check.
 */
package com.valtelin.agronet.lib.common.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat

import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.toast as commonToast
import com.valtelin.agronet.lib.common.base.activity.BaseActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.hideKeyboard

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

abstract class BaseFragment<P : BaseContract.Presenter> : SupportFragment(), BaseContract.View {

    /**
     * Null until lazyLoad runs, so subclasses must null-check it before the first visible or
     * resumed callback.
     */
    protected var mPresenter: P? = null

    /**
     * Stored so the color is applied again each time the fragment becomes visible or resumes.
     */
    private var immersionBarColor: Int? = null

    private var requestCode: Int = 0

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Guards lazyLoad: both onSupportVisible and onResume check it, so the first of them loads and
     * the other skips.
     */
    private var isFirst = true

    /**
     * Cast once on first access and then cached; the fragment must be attached to a BaseActivity
     * at that moment, or the cast throws.
     */
    override val hostActivity: BaseActivity<*> by lazy {
        activity as BaseActivity<*>
    }

    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initCustomerView(view, savedInstanceState)
        getClickViews()?.let {
            with(it) { bindClickViews(listener, *views) }
        }
        registerEvents()
        arguments?.let { handleArguments(it) }
    }

    protected open fun initCustomerView(view: View, savedInstanceState: Bundle?) {}

    protected open fun registerEvents() {}

    protected open fun handleArguments(bundle: Bundle) {}

    protected open fun getClickViews(): ClickViewEntity? {
        return null
    }

    private fun bindClickViews(listener: View.OnClickListener, vararg views: View) {
        // Each click subscription joins the shared disposable, so every binding is released in
        // onDestroy.
        views.forEach { mCompositeDisposable.add(RxUtil.bindClick(it, listener)) }
    }

    protected fun initImmersionBar(color: Int) {
        immersionBarColor = color
        hostActivity.initImmersionBar(color)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        hideSoftInput()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        immersionBarColor?.let { initImmersionBar(it) }
        if (isFirst) {
            lazyLoad()
            isFirst = false
        }
    }

    override fun onResume() {
        super.onResume()
        immersionBarColor?.let { initImmersionBar(it) }
        if (isFirst) {
            lazyLoad()
            isFirst = false
        }
    }

    protected open fun lazyLoad() {
        mPresenter = getPresenter()
        mPresenter?.onStart()
    }

    protected abstract fun getPresenter(): P?

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the flag means this instance would run lazyLoad again if it were shown later.
        isFirst = true
        mPresenter?.onDestroy()
        RxUtil.dispose(mCompositeDisposable)
        unregisterReceivers()
        cancelDialog()
        hostActivity.hideKeyboard()
    }

    /**
     * A null disposable is ignored; added ones are disposed in onDestroy.
     */
    protected fun addDisposable(disposable: Disposable?) {
        disposable?.let { mCompositeDisposable.add(it) }
    }

    protected open fun unregisterReceivers() {}

    protected fun popTo(targetFragmentClass: Class<*>) {
        popTo(targetFragmentClass, false)
    }

    /**
     * The whole start waits on the host's login check.
     */
    protected open fun addFragment(
        fragment: BaseFragment<*>, enterAnim: Int? = null,
        exitAnim: Int? = null, requestCode: Int? = null
    ) {
        hostActivity.checkLogin(fragment) {
            // A custom animator is set only when both enterAnim and exitAnim are given; otherwise
            // the current animator stays.
            enterAnim?.let { enter ->
                exitAnim?.let { exit ->
                    setFragmentAnimator(FragmentAnimator(enter, exit, R.anim.no_anim, R.anim.no_anim))
                }
            }
            // A non-null requestCode starts the fragment for a result with that code; otherwise it
            // is started normally.
            requestCode?.let { startForResult(fragment, it) } ?: start(fragment)
        }
    }

    protected fun finish() {
        hostActivity.onBackPressedSupport()
    }

    protected fun finishActivity() {
        ActivityCompat.finishAfterTransition(hostActivity)
    }

    /**
     * Always consumes the back press by passing it to the host activity.
     */
    override fun onBackPressedSupport(): Boolean {
        finish()
        return true
    }

    @JvmOverloads
    fun toast(text: CharSequence) {
        commonToast(text)
    }

    @JvmOverloads
    fun toast(@StringRes textId: Int) {
        commonToast(textId)
    }

    /**
     * The dialog belongs to the host activity, so the fragment only forwards show and cancel
     * calls.
     */
    override fun showDialog(message: String?, cancelable: Boolean) {
        hostActivity.showDialog(message, cancelable)
    }

    override fun cancelDialog() {
        hostActivity.cancelDialog()
    }
}
