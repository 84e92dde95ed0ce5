/*
 * Loads the current user's info as soon as the presenter starts. On success it posts a
 * UserRefreshEvent and then calls the view directly. Failures are ignored. The presenter creates
 * its own LoginModel and destroys it in onDestroy.
 */
package com.valtelin.agronet.modules.mine.setting.profile.browse

import com.valtelin.agronet.lib.common.base.presenter.BasePresenter
import com.valtelin.agronet.lib.common.event.UserRefreshEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.http.ApiService
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.modules.login.LoginContract
import com.valtelin.agronet.modules.login.LoginModel

open class BrowseProfilePresenter(view: BrowseProfileContract.View) :
    BasePresenter<BrowseProfileContract.View, BrowseProfileContract.Model>(view),
    BrowseProfileContract.Presenter {
    private val loginModel: LoginContract.Model = LoginModel()

    override fun onStart() {
        super.onStart()
        getUserInfo()
    }

    override fun getUserInfo() {
        loginModel.getUserInfo(true, object : ApiService.ResponseListener<UserEntity>() {
            override fun onSingleDataSuccess(data: UserEntity?) {
                // The browse fragment also listens for this event, so a non-null user can reach it
                // both through the bus and through the call below.
                EventBus.post(UserRefreshEvent(data))
                // The safe call drops a result that arrives when view is null.
                view?.getUserInfoSuccess(data)
            }

            override fun onFailure(msg: String?) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The model is created by this presenter, so it is destroyed here after the base teardown.
        loginModel.onDestroy()
    }
}
