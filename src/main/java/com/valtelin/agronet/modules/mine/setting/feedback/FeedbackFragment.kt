/*
 * Collects feedback text and a phone number, and keeps the submit button enabled only while both
 * fields hold non-blank text. A tap hands both strings to FeedbackPresenter, which answers through
 * submitSuccess, and that shows a toast and closes the screen.
 */
package com.valtelin.agronet.modules.mine.setting.feedback

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.base.fragment.BaseToolbarFragment
import com.valtelin.agronet.lib.common.isNotBlank
import com.valtelin.agronet.lib.common.model.ClickViewEntity
import com.valtelin.agronet.lib.common.widgets.TextWatcherAdapter
import kotlinx.android.synthetic.main.fragment_feedback.*

/**
 * 意见反馈
 */
class FeedbackFragment : BaseToolbarFragment<FeedbackContract.Presenter>(),
    FeedbackContract.View, View.OnClickListener {

    // Lazy because the synthetic views exist only after the layout is inflated; it is first used
    // in initCustomerView.
    private val mInputArray by lazy { arrayOf<AppCompatEditText>(et_feedback, et_phone) }

    override fun getLayoutId(): Int = R.layout.fragment_feedback

    override fun getPresenter(): FeedbackPresenter = FeedbackPresenter(this)

    override fun getClickViews(): ClickViewEntity = ClickViewEntity(this, btn_submit)

    override fun initCustomerView(view: View, savedInstanceState: Bundle?) {
        super.initCustomerView(view, savedInstanceState)

        setTitle(R.string.title_feedback)

        // Each edit in either field recomputes the button state.
        mInputArray.forEach {
            it.addTextChangedListener(object : TextWatcherAdapter() {
                override fun afterTextChanged(s: Editable) {
                    super.afterTextChanged(s)
                    refreshButton()
                }
            })
        }
    }

    /**
     * 刷新按钮状态
     */
    private fun refreshButton() {
        // ANDs the non-blank checks of both fields. For example, feedback "ok" with phone "  "
        // gives true and false, so the button is disabled. reduce needs a non-empty array, which
        // the two fixed fields provide.
        btn_submit.isEnabled = mInputArray.map { it.text.isNotBlank() }.reduce { acc, b -> acc and b }
    }


    override fun submitSuccess() {
        toast("提交成功")
        finish()
    }

    override fun onClick(v: View?) {
        if (v == btn_submit) {
            // Both fields are non-blank whenever the enabled button is tapped, and the strings are
            // sent untrimmed.
            mPresenter?.submit(et_feedback.text!!.toString(), et_phone.text!!.toString())
        }
    }
}
