/*
 * Runs the user's "mine" tab. Each time the tab resumes, it reads the login state and the stored
 * user, then fills in the avatar, the name button and the edit-profile button for either a
 * logged-in or a logged-out state. There is no presenter. Every view is looked up by id from
 * requireView(), so these methods only work once the fragment's view exists. Clicks on the four
 * registered views go to onClick. That method matches the clicked view against fresh lookups and
 * opens the profile, collection or settings screen.
 */
package com.valtelin.agronet.modules.mine

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.AppManager
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.base.activity.BaseContainerActivity
import com.valtelin.agronet.lib.common.base.contract.BaseContract
import com.valtelin.agronet.lib.common.base.fragment.BaseFragment
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.widgets.IconTextView
import com.valtelin.agronet.modules.mine.collection.CollectionActivity
import com.valtelin.agronet.modules.mine.setting.SettingActivity
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfileFragment

class MineFragment : BaseFragment<BaseContract.Presenter>(), BaseContract.View, View.OnClickListener {
    override fun getLayoutId() = R.layout.fragment_mine

    override fun getPresenter(): BaseContract.Presenter? {
        return null
    }

    /**
     * Registers this fragment as the click listener for the four views. onClick recognises them by
     * comparing the clicked view against the same id lookups.
     */
    override fun getClickViews(): ClickViewEntity {
        val btnUser = requireView().findViewById<AppCompatButton>(R.id.btn_user)
        val promotion = requireView().findViewById<AppCompatButton>(R.id.btn_edit_profile)
        val itvCollection = requireView().findViewById<IconTextView>(R.id.itv_collection)
        val itvSetting = requireView().findViewById<IconTextView>(R.id.itv_setting)
        return ClickViewEntity(this, btnUser, promotion, itvCollection, itvSetting)
    }

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)

        // Tints the immersion (status) bar with the app's green, resolved through the host
        // activity.
        initImmersionBar(hostActivity.getColorInt(R.color.color_superior_green))
    }

    override fun onResume() {
        super.onResume()
        // A user can count as logged in even with no usable record. If loadUser returns null or
        // the phone is not bound, the session is ended through AppManager.logout. The UI is then
        // drawn exactly as for a logged-out user.
        if (UserModel.isUserLogin()) {
            var user = UserModel.loadUser()
            if (user == null || !user.isBindPhone()) {
                AppManager.logout()
                user = null
            }
            refreshUI(user)
        } else {
            refreshUI(null)
        }
    }

    private fun refreshUI(user: UserEntity?) {
        // The logged-in state loads the user's headImage with the avatar drawable as placeholder,
        // shows the nickname and reveals the edit-profile button.
        if (user != null) {
            ImageLoader.instance.placeHolder(R.drawable.ic_mine_avatar)
                .circle()
                .loadImage(user.headImage,
                    requireView().findViewById<AppCompatImageView>(R.id.iv_avatar))
            requireView().findViewById<AppCompatButton>(R.id.btn_user).text = user.nickName

            requireView().findViewById<AppCompatButton>(R.id.btn_edit_profile).setVisibleOrGone(true)
        } else {
            // Loading the placeholder drawable itself replaces any avatar left over from an
            // earlier logged-in refresh.
            ImageLoader.instance.placeHolder(R.drawable.ic_mine_avatar)
                .circle()
                .loadImage(R.drawable.ic_mine_avatar,
                    requireView().findViewById<AppCompatImageView>(R.id.iv_avatar))
            // btn_user shows a login prompt here. In onClick, however, btn_user always opens
            // BrowseProfileFragment, whatever the login state.
            requireView().findViewById<AppCompatButton>(R.id.btn_user).text = getString(R.string.click_login)

            requireView().findViewById<AppCompatButton>(R.id.btn_edit_profile).setVisibleOrGone(false)
        }
    }


    override fun onClick(v: View?) {
        when (v) {
            // The user button and the edit-profile button share one target. BrowseProfileFragment
            // is opened inside the generic container activity.
            requireView().findViewById<AppCompatButton>(R.id.btn_user), requireView().findViewById<AppCompatButton>(R.id.btn_edit_profile) -> {
                BaseContainerActivity.start(hostActivity,
                    BrowseProfileFragment::class.java)
            }
            requireView().findViewById<IconTextView>(R.id.itv_collection) -> {
                CollectionActivity.start(hostActivity)
            }
            requireView().findViewById<IconTextView>(R.id.itv_setting) -> {
                SettingActivity.start(hostActivity)
            }
        }
    }
}
