/*
 * Produces status placeholder views for a network failure, a general error and three empty-data
 * cases. Each public getter passes a state constant to getStateView. That method inflates a fresh
 * copy of the state_view layout and fills in its image, headline and HTML-formatted subtitle for
 * that state. Only the two error states connect the subtitle click to the caller's retry callback;
 * the empty states clear it. Nothing is cached, so every call returns a new, detached view.
 */
package com.valtelin.agronet.lib.common.widgets.stateview

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import com.valtelin.agronet.lib.common.R
import com.valtelin.agronet.lib.common.utils.ContextUtil

object StateViewHelper {

    /**
     * The values are distinct single bits (1, 2, 4, 8, 16), but getStateView checks for exact
     * equality, so a combined value such as 3 matches no branch.
     */
    const val STATE_NETWORK_ERROR = 1 shl 0
    const val STATE_ERROR = 1 shl 1
    const val STATE_EMPTY_DATA_LIST = 1 shl 2
    const val STATE_EMPTY_DATA_COMMENT = 1 shl 3
    const val STATE_EMPTY_DATA_COLLECTION = 1 shl 4

    /**
     * No list of allowed values is attached here; the annotation only marks the getEmptyDataView
     * parameter and is kept at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class EmptyType

    /**
     * Inflates with a null parent, so the view has no layout params until the caller adds it to a
     * container.
     */
    private fun createRootView(): View = View.inflate(ContextUtil.getContext(), R.layout.state_view, null)

    /**
     * A stateType that no branch lists falls through, and the caller gets the inflated layout with
     * its default image and texts.
     */
    private fun getStateView(stateType: Int, retryListener: (() -> Unit)?): View {
        val rootView = createRootView()
        when(stateType) {
            STATE_NETWORK_ERROR -> {

                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.img_state_network_error)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_primary).setText(R.string.state_network_error_primary)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_secondary).apply {
                    // The subtitle string is parsed as legacy-mode HTML, so markup in the resource
                    // shows as styling rather than as literal tags.
                    text = HtmlCompat.fromHtml(context.getString(R.string.state_network_error_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The listener is read at click time; with a null retryListener the handler
                    // does nothing.
                    setOnClickListener { retryListener?.invoke() }
                }
            }

            STATE_ERROR -> {

                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.img_state_error)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_primary).setText(R.string.state_error_primary)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_secondary).apply {
                    text = HtmlCompat.fromHtml(context.getString(R.string.state_error_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    setOnClickListener { retryListener?.invoke() }
                }
            }

            STATE_EMPTY_DATA_LIST -> {

                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.img_state_empty_list)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_primary).setText(R.string.state_empty_list_primary)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_secondary).apply {
                    text = HtmlCompat.fromHtml(context.getString(R.string.state_empty_list_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    // The empty states explicitly remove any click handler, so tapping the
                    // subtitle has no effect.
                    setOnClickListener(null)
                }
            }

            STATE_EMPTY_DATA_COMMENT -> {

                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.img_state_empty_comment)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_primary).setText(R.string.state_empty_comment_primary)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_secondary).apply {
                    text = HtmlCompat.fromHtml(context.getString(R.string.state_empty_comment_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    setOnClickListener(null)
                }
            }

            STATE_EMPTY_DATA_COLLECTION -> {

                rootView.findViewById<AppCompatImageView>(R.id.iv_state).setImageResource(R.drawable.img_state_empty_collection)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_primary).setText(R.string.state_empty_collection_primary)
                rootView.findViewById<AppCompatTextView>(R.id.tv_state_secondary).apply {
                    text = HtmlCompat.fromHtml(context.getString(R.string.state_empty_collection_secondary), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    setOnClickListener(null)
                }
            }
        }
        return rootView
    }

    fun getNetworkErrorView(retryListener: (() -> Unit)? = null) = getStateView(STATE_NETWORK_ERROR, retryListener)

    fun getErrorView(retryListener: (() -> Unit)? = null) = getStateView(STATE_ERROR, retryListener)

    /**
     * Always passes a null listener; the default shows the empty-list variant.
     */
    fun getEmptyDataView(@EmptyType emptyType: Int = STATE_EMPTY_DATA_LIST) = getStateView(emptyType, null)
}
