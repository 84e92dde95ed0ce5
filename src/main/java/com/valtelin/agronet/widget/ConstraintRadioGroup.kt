/*
 * Makes the ConstraintLayout's direct children act as a single-choice group, with at most one
 * child id stored as checked. Each layout pass routes every child's click, and each CompoundButton
 * child's checked-state change, into setCheck, which check and clearCheck also use. setCheck
 * stores the new id, reports it to the listener, then sets isChecked and isSelected on all
 * children to match. -1 means nothing is checked.
 */
package com.valtelin.agronet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 适用于ConstraintLayout的单选布局
 */
class ConstraintRadioGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CompoundButton.OnCheckedChangeListener {

    /**
     * Gets the child's index and the view only when a different view becomes checked; clearing
     * does not call it.
     */
    private var onCheckChangedListener: ((Int, View) -> Unit)? = null
    private var checkedViewId: Int = -1

    /**
     * Listeners are set again on every layout pass, so a child added later is wired after the next
     * layout. Any click listener set on a child elsewhere is replaced here.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for (i in 0 until childCount) {
            getChildAt(i).let {
                if (it is CompoundButton) {
                    it.setOnCheckedChangeListener(this)
                }
                it.setOnClickListener { view ->
                    setCheck(view.id, true)
                }
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        buttonView?.let {
            setCheck(it.id, isChecked)
        }
    }

    fun check(viewId: Int) {
        setCheck(viewId, true)
    }

    fun clearCheck() {
        setCheck(-1, false)
    }

    fun getCheckRadioButtonId(): Int {
        return checkedViewId
    }

    private fun setCheck(checkedViewId: Int, isChecked: Boolean) {
        // Selecting the current id again does nothing. Unchecking the current CompoundButton also
        // leaves checkedViewId as it is, because both cases fail this test.
        if (checkedViewId == -1 || this.checkedViewId != checkedViewId) {
            if (checkedViewId != -1) {
                val checkedView = findViewById<View>(checkedViewId)
                // findViewById also finds nested views, but indexOfChild counts only direct
                // children. Its -1 for a view that is not a direct child becomes 0, so a nested
                // view reports index 0.
                val index = indexOfChild(checkedView)
                    .coerceAtLeast(0)
                if (checkedViewId != this.checkedViewId && isChecked) {
                    // Stored before the loop so the onCheckedChanged calls caused by the isChecked
                    // writes below return early. The chosen id now matches the stored one, and
                    // every other button arrives with isChecked false.
                    this.checkedViewId = checkedViewId
                    onCheckChangedListener?.invoke(index, checkedView)
                    for (i in 0 until childCount) {
                        getChildAt(i).let {
                            val checked = it.id == checkedViewId
                            if (it is CompoundButton) {
                                it.isChecked = checked
                            }
                            it.isSelected = checked
                        }
                    }
                }
            } else {
                if (this.checkedViewId != -1) {
                    // 取消选中之前选中的控件
                    val previousCheckedViewId = this.checkedViewId
                    // Reset before unchecking, so the onCheckedChanged(false) call that follows
                    // finds no match and does nothing more.
                    this.checkedViewId = -1
                    val currentFindViewById = findViewById<View>(previousCheckedViewId)
                    if (currentFindViewById is CompoundButton) {
                        currentFindViewById.isChecked = false
                    }
                    currentFindViewById?.isSelected = false
                }
            }
        }
    }

    fun setOnCheckChangedListener(onCheckChangedListener: ((Int, View) -> Unit)?){
        this.onCheckChangedListener = onCheckChangedListener
    }
}
