/*
 * Form screen for submitting a settled application. The name, enterprise name, area and telephone
 * inputs decide whether the submit button is enabled. The area comes from an AreaPickerDialog that
 * is reused once built, and the telephone is checked against a regular expression before sending.
 * On submit, the texts and the chosen areaId go to the presenter, which later calls submitSuccess
 * to toast and close the screen.
 */
package com.valtelin.agronet.modules.superior.landmark.applysettled

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.rengwuxian.materialedittext.validation.RegexpValidator
import com.valtelin.agronet.R
import com.valtelin.agronet.dialog.AreaPickerDialog
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.router.ILoginInterceptor
import com.valtelin.agronet.lib.common.getColorInt
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.widgets.IconTextView
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter

class ApplySettledFragment : BaseToolbarFragment<ApplySettledContract.Presenter>(), ApplySettledContract.View, View.OnClickListener, ILoginInterceptor {

    /**
     * Id of the most specific level picked in the dialog; it stays null until a choice is made and
     * is then sent as an empty string.
     */
    private var areaId: String? = null
    /**
     * Built on first use and kept, so every later open shows the same dialog.
     */
    private var areaPickerDialog: AreaPickerDialog? = null

    /**
     * Lazy because getString needs an attached fragment; the validator is created on the first
     * checkInput.
     */
    private val phoneValidator: RegexpValidator by lazy {
        RegexpValidator(getString(R.string.error_phone_is_invalid), "^1([358][0-9]|4[579]|66|7[0135678]|9[89])[0-9]{8}$")
    }

    override fun getPresenter(): ApplySettledContract.Presenter = ApplySettledPresenter(this)

    override fun getLayoutId() = R.layout.fragment_apply_settled

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)
        setTitle(R.string.title_apply_settled)

        // Parses the string resource as HTML in legacy mode, so its markup displays as styled
        // text.
        this.view!!.findViewById<AppCompatTextView>(R.id.tv_welcome_secondary).text = HtmlCompat.fromHtml(getString(R.string.text_welcome_apply_settled_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Only these four inputs are required; contact phone, brand and main products never affect
        // the button.
        val views = arrayOf<TextView>(
                this.view!!.findViewById(R.id.et_name),
                this.view!!.findViewById(R.id.et_enterprise_name),
                this.view!!.findViewById(R.id.itv_area),
                this.view!!.findViewById(R.id.et_telephone)
        )
        // Any change to any of the four inputs rechecks all four, so the button always reflects
        // the whole set.
        views.forEach {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    refreshSubmitButton(views)
                }
            })
        }
    }

    /**
     * Disables the button at the first blank input and returns early; a null text counts as
     * filled. For example, name "A" with a blank enterprise name disables the button whatever the
     * other inputs hold.
     */
    private fun refreshSubmitButton(necessaryInputArray: Array<TextView>) {
        necessaryInputArray.forEach {
            val textString = it.text
            if (textString != null && textString.isBlank()) {
                view!!.findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = false
                return
            }
        }
        view!!.findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = true
    }

    /**
     * Registers the area item and the submit button as click targets, which is how they reach
     * onClick.
     */
    override fun getClickViews() = ClickViewEntity(this@ApplySettledFragment, view!!.findViewById<IconTextView>(R.id.itv_area), view!!.findViewById<AppCompatButton>(R.id.btn_submit))

    /**
     * Only the telephone is validated; the other inputs, including an area never chosen, are sent
     * as they are.
     */
    private fun submitSettledProfile() {
        if (checkInput()) {
            mPresenter?.submitSettledProfile(
                    name = view!!.findViewById<AppCompatEditText>(R.id.et_name).text.toString(),
                    enterpriseName = view!!.findViewById<AppCompatEditText>(R.id.et_enterprise_name).text.toString(),
                    areaId = areaId ?: "",
                    telephone = view!!.findViewById<AppCompatEditText>(R.id.et_telephone).text.toString(),
                    contactPhone = view!!.findViewById<AppCompatEditText>(R.id.et_contact_phone).text.toString(),
                    brands = view!!.findViewById<AppCompatEditText>(R.id.et_brand_name).text.toString(),
                    mainProducts = view!!.findViewById<AppCompatEditText>(R.id.et_main_products).text.toString()
            )
        }
    }

    /**
     * Calls isValid with false as its second argument. On failure, it toasts the validator's own
     * message and nothing is submitted.
     */
    private fun checkInput(): Boolean {
        phoneValidator.let {
            val string = view!!.findViewById<AppCompatEditText>(R.id.et_telephone).text.toString()
            if (!it.isValid(string, false)) {
                toast(it.errorMessage)
                return false
            }
        }
        return true
    }

    /**
     * Called by the presenter after a successful response; finish closes the screen.
     */
    override fun submitSuccess() {
        toast("入驻申请提交成功")
        finish()
    }

    override fun onClick(v: View?) {
        // Matches v against the views found by id, which are the same views getClickViews
        // registered.
        when (v) {
            view!!.findViewById<IconTextView>(R.id.itv_area) -> showAreaPickDialog()
            view!!.findViewById<AppCompatButton>(R.id.btn_submit) -> submitSettledProfile()
        }
    }

    private fun showAreaPickDialog() {
        if (areaPickerDialog == null) {
            // Seeds the picker with the saved user's area; a missing user, a missing area or a
            // non-numeric id all give null.
            val areaId = try {
                UserModel.loadUser()?.areaId?.toLong()
            } catch (e: Exception) {
                null
            }
            val areaPickerDialog = AreaPickerDialog(areaId).apply {
                setOnChooseOverCallback { provinceEntity: AreaEntity?, cityEntity: AreaEntity?, districtEntity: AreaEntity? ->
                    // the most specific chosen level wins
                    this@ApplySettledFragment.areaId =
                            when {
                                // Example: if the district has no id and the city has id 12,
                                // areaId becomes "12".
                                districtEntity?.id != null -> districtEntity.id?.toString()
                                cityEntity?.id != null -> cityEntity.id?.toString()
                                provinceEntity?.id != null -> provinceEntity.id?.toString()
                                else -> null
                            }
                    // Missing names are passed to the area_picker_location format string as empty
                    // strings.
                    val area = getString(R.string.area_picker_location, provinceEntity?.name
                            ?: "", cityEntity?.name ?: "", districtEntity?.name ?: "")
                    this@ApplySettledFragment.view!!.findViewById<IconTextView>(R.id.itv_area).apply {
                        text = area
                        // Switches the area text to the primary text colour once a choice is made.
                        setTextColor(this@ApplySettledFragment.hostActivity.getColorInt(R.color.text_color_primary))
                    }
                }
            }
            // Assigned to the field only after the callback is attached, so every show uses a
            // fully set-up dialog.
            this.areaPickerDialog = areaPickerDialog
        }
        // Not null here, because the branch above fills the field whenever it was empty.
        areaPickerDialog!!.show(childFragmentManager)
    }

}
