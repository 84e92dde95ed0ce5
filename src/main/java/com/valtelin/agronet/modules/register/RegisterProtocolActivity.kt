/*
 * Shows the registration protocol as a toolbar screen with a fixed layout and title. It has no
 * presenter and is opened through the companion's start helper, which sends an explicit intent
 * with no extras.
 */
package com.valtelin.agronet.modules.register

import android.content.Context
import android.content.Intent
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.activity.BaseToolbarActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract

class RegisterProtocolActivity : BaseToolbarActivity<BaseContract.Presenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterProtocolActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()

        setTitle(R.string.title_register_protocol)
    }

    override fun getLayoutId(): Int = R.layout.activity_register_protocol

    override fun getPresenter(): BaseContract.Presenter? = null
}
