/*
 * Shows the about screen as a static toolbar fragment that only sets its title and inflates
 * fragment_about, with no presenter.
 */
package com.valtelin.agronet.modules.mine.setting.about

import android.os.Bundle
import android.view.View
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment

/**
 * 关于页面
 */
class AboutFragment : BaseToolbarFragment<BaseContract.Presenter>() {
    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.title_about)
    }

    override fun getLayoutId(): Int  = R.layout.fragment_about

    /**
     * Returning null leaves the base fragment without a presenter.
     */
    override fun getPresenter(): BaseContract.Presenter? = null
}
