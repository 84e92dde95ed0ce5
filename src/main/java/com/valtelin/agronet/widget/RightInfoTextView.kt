/*
 * A fixed-style text view that shows the right_info string resource, parsed as HTML in legacy
 * mode, in color_ccc at 12 sp.
 */
package com.valtelin.agronet.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.valtelin.agronet.R

class RightInfoTextView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // These run in init, after the superclass has applied the XML attributes, so they replace
        // any text color, size or text given in the layout XML.
        setTextColor(ContextCompat.getColor(context, R.color.color_ccc))
        setTextSize(12f)
        val rightInfoHtml = context.getString(R.string.right_info)
        val toHtml = HtmlCompat.fromHtml(rightInfoHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
        setText(toHtml)
    }
}
