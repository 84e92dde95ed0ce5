/*
 * Wraps a third-party wheel picker for AreaEntity items, with a fixed size of nine rows and a
 * color and zoom style set at construction. setWheelAdapter builds an inner adapter whose init
 * pushes the list into the wheel before the adapter is attached. The adapter renders each area's
 * name with a divider. setSelection uses reflection on the parent class to store the index and
 * refresh the highlighted row.
 */
package com.valtelin.agronet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.wx.wheelview.adapter.BaseWheelAdapter

class WheelView : com.wx.wheelview.widget.WheelView<AreaEntity> {
    private var onWheelItemClickListener: OnWheelItemClickListener<AreaEntity>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Shows nine rows. The selected row's text is drawn 1.5 times larger in the primary color
        // on a white-resource background.
        setWheelClickable(true)
        setWheelSize(WHEEL_SIZE)
        WheelViewStyle().apply {
            this.backgroundColor = ContextCompat.getColor(context, R.color.color_fff)
            this.textColor = ContextCompat.getColor(context, R.color.text_color_primary)
            this.selectedTextColor = ContextCompat.getColor(context, R.color.color_primary)
            this.selectedTextZoom = 1.5f
            this.textAlpha = 1F
            setStyle(this)
        }
    }

    override fun setOnWheelItemClickListener(onWheelItemClickListener: OnWheelItemClickListener<AreaEntity>?) {
        super.setOnWheelItemClickListener(onWheelItemClickListener)
        // Passes the listener to the parent class and also keeps its own reference.
        this.onWheelItemClickListener = onWheelItemClickListener
    }

    // Sets the private selection state of the library view through reflection
    @SuppressLint("PrivateApi")
    override fun setSelection(selection: Int) {
        val fSelection = selection
        // Writes the parent's private mSelection field directly. The field and the method below
        // are looked up by name, so a parent class without them makes this throw
        // NoSuchFieldException or NoSuchMethodException. Access is switched back off after each
        // use.
        com.wx.wheelview.widget.WheelView::class.java.getDeclaredField("mSelection").apply {
            isAccessible = true
            set(this@WheelView, fSelection)
            isAccessible = false
        }
        // Scrolls the chosen row to the top edge with no offset. refreshCurrentPosition(false)
        // then runs so the highlighted row matches the new index.
        setSelectionFromTop(fSelection, 0)

        com.wx.wheelview.widget.WheelView::class.java.getDeclaredMethod("refreshCurrentPosition", Boolean::class.java).apply {
                isAccessible = true
                invoke(this@WheelView, false)
                isAccessible = false
            }
    }

    fun setWheelAdapter(list: List<AreaEntity>) {
        // The adapter's init calls setWheelData(list) during construction, so the data is in place
        // before setWheelAdapter runs.
        val adapter = CustomWheelAdapter(context, list)
        setWheelAdapter(adapter)
    }

    private inner class CustomWheelAdapter(private val context: Context, list: List<AreaEntity>) : BaseWheelAdapter<AreaEntity>() {

        init {
            this@WheelView.setWheelData(list)
        }

        override fun bindView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Inflates a view and builds a holder only when there is no view to reuse. A reused
            // view already carries its holder in its tag.
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_area_picker, parent, false).apply {
                val holder = ViewHolder()
                holder.textView = findViewById<TextView>(R.id.text_view).apply {
                    setTag(101)
                }
                holder.divider = findViewById(R.id.divider)
                tag = holder
            }
            val viewHolder = view.tag as ViewHolder
            viewHolder.textView?.apply {
                text = mList[position].name
            }
            // Hides the divider on the last two rows. With count 10, rows 0 to 7 show it and rows
            // 8 and 9 do not.
            viewHolder.divider?.setVisibleOrGone(position < count - 2)
            return view
        }

        private inner class ViewHolder {
            var divider: View? = null
            var textView: TextView? = null
        }
    }

    companion object {
        private const val WHEEL_SIZE = 9
    }

    private fun getRealPosition(position: Int): Int {
        return position - WHEEL_SIZE + 5
    }
}
