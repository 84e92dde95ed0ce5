/*
 * Declares the roles for viewing a user's profile. The presenter fetches user info, and the view
 * receives the result, which may be null.
 */
package com.valtelin.agronet.modules.mine.setting.profile.browse

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.model.entity.UserEntity

/**
 * 浏览用户中心
 */
interface BrowseProfileContract {
    interface Presenter : BaseContract.Presenter {
        /**
         * 获取用户信息
         */
        fun getUserInfo()
    }

    interface View : BaseContract.View {
        /**
         * 用户信息获取成功
         */
        fun getUserInfoSuccess(user: UserEntity?)
    }

    /**
     * The model adds nothing to the base contract.
     */
    interface Model : BaseContract.Model
}
