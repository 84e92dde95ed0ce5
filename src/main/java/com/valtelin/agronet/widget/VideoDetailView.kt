/*
 * Shows one video's details: an embedded web view for the player, a thumbnail, text fields, and
 * thumb-up, collection and share buttons. showVideoDetail fills the views and keeps the entity,
 * which the share click reads later. The thumb-up and collection buttons are StatusImageView
 * instances. Their state is set through refreshStatus, their taps report through the listeners
 * passed in here, and both share one validity check.
 */
package com.valtelin.agronet.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.lib.common.setVisibleOrGone
import com.valtelin.agronet.lib.common.setVisibleOrInvisible
import com.valtelin.agronet.lib.common.framework.imageloader.ImageLoader
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.UmengUtil
import com.valtelin.agronet.modules.absvideodetail.VideoEntity
import kotlinx.android.synthetic.main.view_video_detail.view.*
import lib.tecentx5.X5WebView

class VideoDetailView : ConstraintLayout, View.OnClickListener {

    private var video: VideoEntity? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Sets full width and wrap-content height before inflating. The layout is attached to this
        // view, so its children are reachable through synthetic properties right after inflation.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.view_video_detail, this, true)
        iv_share.setOnClickListener(this)
        web_view.apply {
            // The callback ignores both arguments and returns true for every URL.
            setShouldOverrideUrlLoadingCallback { _, _ -> true }
        }
    }

    fun showVideoDetail(video: VideoEntity) {
        val videoUrl = getSrc(video.videoUrl)
        // Visibility depends on the raw videoUrl field, not on the address getSrc extracted from
        // it.
        web_view.setVisibleOrGone(video.videoUrl.isNotBlank())
        L.e("videoUrl = $videoUrl")
        web_view.loadUrl(videoUrl)

        // When the thumbnail address is blank, the image view is left untouched and keeps whatever
        // it showed before.
        if (video.videoThumbUrl.isNotBlank()) {
            ImageLoader.getInstance()
                    .corners(10)
                    .loadImage(video.videoThumbUrl, iv_video_thumb)
        }

        tv_video_name.text = video.videoName
        tv_video_source.text = context.getString(R.string.video_source, video.videoSource)
        tv_video_keyword.text = context.getString(R.string.video_keywords, video.videoKeyword)
        tv_sub_title.text = video.videoSubTitle
        tv_item_nice_date.text = video.videoDate
        tv_item_view_count.text = video.videoReadNum.toString()
        // Stored last, so onClick shares the video currently shown. Before the first call, a share
        // click does nothing.
        this.video = video
    }

    fun showButtons(isVisible: Boolean = true) {
        siv_thumb_up.setVisibleOrInvisible(isVisible)
        siv_collection.setVisibleOrInvisible(isVisible)
        iv_share.setVisibleOrInvisible(isVisible)
    }

    fun getWebView(): X5WebView {
        return web_view
    }

    fun showCollectionStatus(isCollection: Boolean) {
        siv_collection.refreshStatus(isCollection)
    }

    fun showThumbUpStatus(isThumbUp: Boolean) {
        siv_thumb_up.refreshStatus(isThumbUp)
    }

    fun setOnCheckValidListener(onCheckValidListener: (() -> Boolean)?) {
        siv_thumb_up.setOnCheckValidListener(onCheckValidListener)
        siv_collection.setOnCheckValidListener(onCheckValidListener)
    }

    fun setOnThumbUpListener(onThumbUpListener: ((isSelect: Boolean) -> Unit)?) {
        siv_thumb_up.setOnStatusChangedListener(onThumbUpListener)
    }

    fun setOnCollectionListener(onCollectionListener: ((isSelect: Boolean) -> Unit)?) {
        siv_collection.setOnStatusChangedListener(onCollectionListener)
    }

    override fun onClick(v: View?) {
        when {
            v === iv_share -> {
                if (context is Activity) {
                    // Shares only when the context is an Activity and both the entity and its
                    // share data are non-null. The title is passed both as the title and as the
                    // fourth argument.
                    video?.videoShare?.let {
                        UmengUtil.shareWeb(context as Activity, it.shareTitle, it.shareUrl, it.shareTitle, it.shareThumb, it.shareDescription)
                    }
                }
            }
        }
    }

    /**
     * Returns values starting with "http" unchanged. Otherwise it pulls the src value out of
     * markup, trying single quotes first, then double quotes, then an unquoted value that ends at
     * whitespace or '>'. For example, `<iframe src="a/b" width=1>` and `<embed src=a/b>` both give
     * a/b. With no src match it returns an empty string.
     */
    private fun getSrc(videoUrl: String): String {
        if (videoUrl.startsWith("http")) {
            return videoUrl
        }

        val matchResult = when {
            videoUrl.contains("src='") -> Regex("src='(.*?)'").find(videoUrl)
            videoUrl.contains("src=\"") -> Regex("src=\"(.*?)\"").find(videoUrl)
            else -> Regex("src=([^\\s>]*)").find(videoUrl)
        }

        val (url) = matchResult?.destructured ?: return ""

        return url
    }

}
