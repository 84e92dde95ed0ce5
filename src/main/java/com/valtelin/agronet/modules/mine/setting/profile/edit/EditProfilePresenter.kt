/*
 * Drives the save for the edit screen on top of the browse presenter's user loading. submitProfile
 * shows a progress dialog and hands the values to EditProfileModel. On success it posts a
 * UserRefreshEvent, closes the dialog and calls submitSuccess, which finishes the screen. A
 * failure only closes the dialog, so the message is not shown and the screen stays open.
 */
package com.valtelin.agronet.modules.mine.setting.profile.edit

import com.valtelin.agronet.lib.common.event.UserRefreshEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfileContract
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfilePresenter

class EditProfilePresenter(
    private val editProfileView: EditProfileContract.View,
    view: BrowseProfileContract.View
) : BrowseProfilePresenter(
    view
), EditProfileContract.Presenter {

    /**
     * One model per presenter, released in onDestroy after the inherited cleanup.
     */
    private val editProfileModel = EditProfileModel()

    override fun submitProfile(
        avatarPath: String?,
        nickName: String?,
        email: String?,
        areaId: String?,
        detailedAddress: String?
    ) {
        editProfileView.showDialog("保存中")
        editProfileModel.submitProfile(
            avatarPath,
            nickName,
            email,
            areaId,
            detailedAddress,
            object : ApiService.ResponseListener<UserEntity>() {
                override fun onSingleDataSuccess(user: UserEntity?) {
                    // 发送个人信息更新事件
                    EventBus.post(UserRefreshEvent(user))
                    editProfileView.cancelDialog()
                    editProfileView.submitSuccess()
                }

                override fun onFailure(msg: String?) {
                    editProfileView.cancelDialog()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        editProfileModel.onDestroy()
    }
}
