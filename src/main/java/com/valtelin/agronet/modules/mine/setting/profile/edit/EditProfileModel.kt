/*
 * Sends the five profile values to the server through ApiService and relays the outcome to the
 * caller's listener. On success the returned user is stored through UserModel first, so later
 * reads of the saved user see the new profile before the caller reacts; a failure passes its
 * message straight through. The request is handed to addDisposable from BaseModel, and the
 * presenter calls this model's onDestroy when it is destroyed.
 */
package com.valtelin.agronet.modules.mine.setting.profile.edit

import com.valtelin.agronet.lib.common.base.model.BaseModel
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.http.ApiService.ResponseListener
import com.valtelin.agronet.lib.common.model.entity.UserEntity

class EditProfileModel : BaseModel(), EditProfileContract.Model {

    override fun submitProfile(
        avatarPath: String?,
        nickName: String?,
        email: String?,
        areaId: String?,
        detailedAddress: String?,
        responseListener: ResponseListener<UserEntity>?
    ) {
        addDisposable(
            ApiService.getInstance().submitUserProfile(
                avatarPath,
                nickName,
                email,
                areaId,
                detailedAddress,
                object : ResponseListener<UserEntity>() {
                    override fun onSingleDataSuccess(data: UserEntity?) {
                        // 保存最新的用户信息
                        with(UserModel) { data.saveUser() }
                        responseListener?.onSingleDataSuccess(data)
                    }

                    override fun onFailure(msg: String?) {
                        responseListener?.onFailure(msg)
                    }
                })
        )
    }
}
