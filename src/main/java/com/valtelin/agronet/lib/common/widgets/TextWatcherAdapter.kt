/*
 * Implements all three TextWatcher callbacks as no-ops, so a subclass of this open class only
 * needs to override the callbacks it uses.
 */
package com.valtelin.agronet.lib.common.widgets

import android.text.Editable
import android.text.TextWatcher

/**
 * Android 文本监听简化类
 */
open class TextWatcherAdapter : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // empty implementation
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // empty implementation
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // empty implementation
    }
}
