package com.valtelin.agronet.modules.mine.setting.profile.edit

import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity

interface EditProfileContract {
    /**
     * Avatar path, nickname, email, area id and detailed address may all be null.
     */
    interface Presenter : BaseContract.Presenter {
        /**
         * 提交用户信息
         */
        fun submitProfile(
            avatarPath: String?,
            nickName: String?,
            email: String?,
            areaId: String?,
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
     * Like the presenter, the model accepts a null area id; it also accepts a null listener.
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
