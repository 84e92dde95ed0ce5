/*
 * Declares the presenter, view and model roles that screens implement: views show and cancel a
 * progress dialog and expose their host activity, and presenters and models are released through
 * onDestroy.
 */
package com.valtelin.agronet.lib.common.base.contract

import com.valtelin.agronet.lib.common.base.activity.BaseActivity

interface BaseContract {

    interface Presenter {
        //启动Presenter业务
        fun onStart()

        //销毁Presenter
        fun onDestroy()
    }

    interface View {

        /**
         * 显示进度弹窗
         *
         * @param message 弹窗信息
         * @param cancelable 是否可取消（点外部）
         */
        fun showDialog(message: String? = null, cancelable: Boolean = true)

        /**
         * 取消进度弹窗
         */
        fun cancelDialog()

        /**
         * Nullable here, but BaseFragment narrows it to a non-null BaseActivity.
         */
        val hostActivity: BaseActivity<*>?

    }

    interface Model {
        fun onDestroy()
    }

}
