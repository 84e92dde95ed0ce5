/*
 * Lets the user edit the profile that BrowseProfileFragment loads: avatar, nickname, email, area
 * and detailed address. The inherited load path calls getUserInfoSuccess, which shows the stored
 * values only as hints, so only what the user types or picks counts as a change. A picked avatar
 * returns through onActivityResult into avatarPath, and the area dialog writes areaId. saveProfile
 * reads those two fields and the three edit texts, checks the email, then either hands everything
 * to EditProfilePresenter or, when nothing changed, closes the screen at once.
 */
package com.valtelin.agronet.modules.mine.setting.profile.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView

import com.valtelin.agronet.R
import com.valtelin.agronet.dialog.AreaPickerDialog
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.base.model.AreaModel
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.utils.FileUtil
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.PictureSelector
import com.valtelin.agronet.lib.common.widgets.IconTextView
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfileContract
import com.valtelin.agronet.modules.mine.setting.profile.browse.BrowseProfileFragment

class EditProfileFragment :
    BrowseProfileFragment(),
    BrowseProfileContract.View,
    EditProfileContract.View,
    View.OnClickListener {

    companion object {
        private const val PICTURE_SELECT_REQUEST_CODE = 1
    }

    /**
     * Local path of the picked avatar; null until a picture is chosen, and counted as a change
     * only when the file exists.
     */
    private var avatarPath: String? = null
    /**
     * Built on the first area click and reused afterward.
     */
    private var areaPickerDialog: AreaPickerDialog? = null
    /**
     * Id of the deepest level chosen in the area dialog; null until the user picks one.
     */
    private var areaId: String? = null

    override fun getLayoutId() = R.layout.fragment_edit_profile

    /**
     * The fragment is passed twice, as the edit view that receives submitSuccess and as the browse
     * view that receives the loaded user.
     */
    override fun getPresenter() = EditProfilePresenter(this, this)

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        // Blanks the toolbar's right-hand text and detaches its listener, so this screen offers no
        // right-hand action.
        toolbarHelper?.setRightText("")?.setRightTextClickListener(null)
    }

    override fun getUserInfoSuccess(user: UserEntity?) {
        L.e(user?.toString())
        ImageLoader.getInstance()
            .placeHolder(R.drawable.ic_mine_avatar)
            .circle()
            .loadImage(
                user?.headImage ?: R.drawable.ic_mine_avatar,
                requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
            )
        // Each value, or a prompt string when the user field is null, goes through showContent and
        // so becomes a hint rather than text.
        showContent(
            requireView().findViewById<AppCompatEditText>(R.id.et_nick_name),
            user?.nickName ?: getString(R.string.please_input_nick_name)
        )
        showContent(
            requireView().findViewById<AppCompatEditText>(R.id.et_email),
            user?.email ?: getString(R.string.please_input_email)
        )
        showContent(
            requireView().findViewById<IconTextView>(R.id.itv_address),
            with(AreaModel) { user?.areaId.loadCompleteAreaName() } ?: getString(R.string.please_choose)
        )
        showContent(
            requireView().findViewById<AppCompatEditText>(R.id.et_detailed_address),
            user?.address ?: getString(R.string.please_input_detailed_address)
        )
    }

    private fun showContent(view: View, content: String?) {
        // Blank content leaves the view unchanged. EditText is tested first because it is also a
        // TextView, so edit fields get a hint and plain text views such as the address view get
        // their text.
        if (content.isNotBlank()) {
            when (view) {
                is EditText -> view.hint = content
                is TextView -> view.text = content
            }
        }
    }

    override fun getClickViews() =
        ClickViewEntity(
            this,
            requireView().findViewById<AppCompatImageButton>(R.id.btn_select_avatar),
            requireView().findViewById<AppCompatImageView>(R.id.iv_avatar),
            requireView().findViewById<IconTextView>(R.id.itv_address),
            requireView().findViewById<AppCompatButton>(R.id.btn_save)
        )

    override fun onClick(v: View) {
        // Views are matched by looking them up again; the avatar button and the avatar image both
        // open the picture selector.
        when (v) {
            requireView().findViewById<AppCompatImageButton>(R.id.btn_select_avatar),
            requireView().findViewById<AppCompatImageView>(R.id.iv_avatar),
            -> showSelectAvatarDialog()
            requireView().findViewById<IconTextView>(R.id.itv_address) -> showAreaPickDialog()
            requireView().findViewById<AppCompatButton>(R.id.btn_save) -> saveProfile()
        }
    }

    private fun saveProfile() {
        if (checkInput()) {
            // Typed fields are read as entered, so one left empty is sent as an empty string while
            // its hint still shows the old value.
            if (isChanged() && mPresenter is EditProfilePresenter) {
                (mPresenter as EditProfilePresenter).submitProfile(
                    avatarPath = avatarPath,
                    nickName = requireView().findViewById<AppCompatEditText>(R.id.et_nick_name).text?.toString(),
                    email = requireView().findViewById<AppCompatEditText>(R.id.et_email).text?.toString(),
                    areaId = areaId,
                    detailedAddress = requireView().findViewById<AppCompatEditText>(R.id.et_detailed_address).text?.toString()
                )
            } else {
                // With nothing changed no request is made; the success toast shows and the screen
                // closes as if saved.
                submitSuccess()
            }
        }
    }

    private fun checkInput(): Boolean {
        val email = requireView().findViewById<AppCompatEditText>(R.id.et_email).text?.toString() ?: ""
        if (email.isNotBlank()) {
            val isEmailAddress =
                Regex("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$")
                    .matches(email)
            if (!isEmailAddress) {
                toast("请输入正确的邮箱地址")
            }
            return isEmailAddress
        }
        return true
    }

    /**
     * True when a picked avatar file exists, any edit field has typed text, or an area was chosen.
     */
    private fun isChanged() =
        FileUtil.isFileExist(avatarPath)
            || requireView().findViewById<AppCompatEditText>(R.id.et_nick_name).haveContent()
            || requireView().findViewById<AppCompatEditText>(R.id.et_email).haveContent()
            || areaId.isNotBlank()
            || requireView().findViewById<AppCompatEditText>(R.id.et_detailed_address).haveContent()

    private fun TextView.haveContent() = this.text.isNotEmpty()

    override fun submitSuccess() {
        toast("保存成功")
        finish()
    }

    private fun showSelectAvatarDialog() {
        with(PictureSelector) {
            showPictureSelector(
                mimeType = 1001,
                cropType = 2002,
                maxSelectNum = 1,
                requestCode = PICTURE_SELECT_REQUEST_CODE
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result intent, as on cancel, returns before any branch.
        if (data == null) return
        when (requestCode) {
            PICTURE_SELECT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first returned path is used; it is kept for saving and shown at
                    // once as the circular avatar.
                    PictureSelector.run { data.getImagePathList() }.apply {
                        if (isNotEmpty()) {
                            avatarPath = this[0]
                            ImageLoader.getInstance()
                                .circle()
                                .loadImage(
                                    avatarPath,
                                    requireView().findViewById<AppCompatImageView>(R.id.iv_avatar)
                                )
                        }
                    }
                }
            }
        }
    }

    private fun showAreaPickDialog() {
        if (areaPickerDialog == null) {
            // Preselects the stored user's area; an id that toLong cannot parse throws and becomes
            // null, so the dialog opens without a preselection.
            val userAreaId: Long? = try {
                UserModel.loadUser()?.areaId?.toLong()
            } catch (e: Exception) {
                null
            }
            areaPickerDialog = AreaPickerDialog(userAreaId).apply {
                setOnChooseOverCallback { province, city, area ->
                    areaId = area?.id?.toString() ?: city?.id?.toString() ?: province?.id?.toString()
                    showContent(
                        this@EditProfileFragment.requireView().findViewById<IconTextView>(R.id.itv_address),
                        getString(
                            R.string.area_picker_location,
                            province?.name ?: "",
                            city?.name ?: "",
                            area?.name ?: ""
                        )
                    )
                }
            }
        }
        areaPickerDialog?.show(childFragmentManager)
    }
}
