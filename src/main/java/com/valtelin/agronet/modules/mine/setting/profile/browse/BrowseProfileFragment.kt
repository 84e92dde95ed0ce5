/*
 * Shows the current user's avatar, nickname, email and address, and opens the edit screen from a
 * toolbar action. The presenter made in getPresenter passes fetched data to getUserInfoSuccess.
 * That same method also runs on every UserRefreshEvent that carries a user, so changes posted
 * elsewhere refresh these fields.
 */
package com.valtelin.agronet.modules.mine.setting.profile.browse

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.base.model.AreaModel
import com.valtelin.agronet.lib.common.event.UserRefreshEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.modules.mine.setting.profile.edit.EditProfileFragment

open class BrowseProfileFragment : BaseToolbarFragment<BrowseProfileContract.Presenter>(),
    BrowseProfileContract.View, ILoginInterceptor {

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_profile
    }

    override fun getPresenter(): BrowseProfilePresenter {
        return BrowseProfilePresenter(this)
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.personal_profile)
        // The edit action is wired only when toolbarHelper is non-null, and a tap pushes an
        // EditProfileFragment.
        toolbarHelper?.setRightText("编辑")?.setRightTextClickListener { showEditProfile() }
    }

    override fun registerEvents() {
        super.registerEvents()
        // The subscription is handed to addDisposable. Events whose user is null are skipped, so a
        // null payload never blanks the shown fields.
        addDisposable(EventBus.register(UserRefreshEvent::class.java) {
            it.user?.let { user -> getUserInfoSuccess(user) }
        })
    }

    /**
     * 获取用户信息成功
     */
    override fun getUserInfoSuccess(user: UserEntity?) {
        // If the user or headImage is null, the placeholder drawable itself becomes the source, so
        // the avatar view always gets something to load.
        ImageLoader.getInstance()
            .placeHolder(R.drawable.ic_mine_avatar)
            .circle()
            .loadImage(
                user?.headImage ?: R.drawable.ic_mine_avatar,
                requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
            )
        // requireView throws when there is no view, so these updates expect the fragment's view to
        // exist.
        requireView().findViewById<AppCompatTextView>(R.id.tv_nick_name).text = user?.nickName ?: ""
        requireView().findViewById<AppCompatTextView>(R.id.tv_email).text = user?.email ?: ""
        // The full area name for areaId is joined to the detailed address with no separator.
        // Either part becomes empty when null, so a user with neither shows an empty line.
        requireView().findViewById<AppCompatTextView>(R.id.tv_address).text =
            (with(AreaModel) { user?.areaId.loadCompleteAreaName() } ?: "") + (user?.address ?: "")
    }

    /**
     * 编辑用户信息
     */
    private fun showEditProfile() {
        addFragment(EditProfileFragment())
    }
}
