package com.valtelin.agronet.modules.mine.setting.profile.edit

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

interface EditProfileContract {
    /**
     * Avatar path, nickname, email and detailed address may be null, but the presenter requires an
     * area id.
     */
    interface Presenter : BaseContract.Presenter {
        /**
         * 提交用户信息
         */
        fun submitProfile(
            avatarPath: String?,
            nickName: String?,
            email: String?,
            areaId: String,
            detailedAddress: String?
        )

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

        /**
         * 提交用户成功
         */
        fun submitSuccess()
    }

    /**
     * Unlike the presenter, the model accepts a null area id and a null listener.
     */
    interface Model : BaseContract.Model {
        /**
         * 提交用户信息
         */
        fun submitProfile(
            avatarPath: String?,
            nickName: String?,
            email: String?,
            areaId: String?,
            detailedAddress: String?,
            responseListener: ApiService.ResponseListener<UserEntity>?
        )
    }
}
