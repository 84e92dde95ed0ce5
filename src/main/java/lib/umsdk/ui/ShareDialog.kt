/*
 * A dialog fragment anchored to the bottom of the screen lets the user pick a platform, then hands
 * a share that was set up earlier to a Share object. Callers first call one of the setShare*
 * methods, which store the content type, the payload and the wrapped callbacks in fields, and then
 * call show to attach the fragment. Tapping a platform button sets sharePlatform, and share()
 * picks the matching Share method based on shareType. Success and cancel close the dialog before
 * the caller's callbacks run, and button taps are debounced.
 */
package lib.umsdk.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import lib.umsdk.R
import lib.umsdk.share.Share

/**
 * 分享平面框
 *
 * ShareDialog(umShare).apply {
 *   setShareText("你好", {}, {}, {})
 *   show(this@MainActivity)
 * }
 */
class ShareDialog(private val umShare: Share = Share.instance) : DialogFragment(), View.OnClickListener {

    companion object {
        /**
         * Applied to the window's dimAmount in onStart, so the screen behind the dialog is dimmed
         * halfway.
         */
        private const val DIALOG_DIM = 0.5f
        /**
         * Minimum gap in elapsedRealtime milliseconds between accepted taps. The check uses strict
         * >, so a tap exactly 500 ms after the previous one is still ignored.
         */
        private const val MIN_CLICK_INTERVAL = 500L

        /**
         * Tag that show uses to find and replace an instance that is already attached, so at most
         * one dialog under this tag is added per transaction.
         */
        private val TAG = ShareDialog::class.java.name
    }

    // 1001 text, 1002 image, 1003 web, 1004 video, 1005 music
    @Share.ShareType
    private var shareType = 1001

    // 2001 wechat, 2002 wechat circle, 2003 qq, 2004 qq zone, 2005 weibo
    @Share.SharePlatform
    private var sharePlatform = 2002

    /**
     * Payload fields filled by setShareContent. Each setter overwrites all of them, so any field
     * the chosen setter does not pass goes back to null.
     */
    private var shareText: String? = null
    private var shareImage: Any? = null
    private var shareMediaUrl: String? = null
    private var shareMediaTitle: String? = null
    private var shareMediaThumb: Any? = null
    private var shareMediaDescription: String? = null
    // only music type of share
    private var shareMediaTargetUrl: String? = null

    /**
     * Wrappers built by setShareContent. Until a setShare* method has run they stay null, and
     * share() passes null to Share.
     */
    private var onSuccess: ((id: String) -> Unit)? = null
    /**
     * The Throwable parameter here is nullable. The wrapper built in setShareContent turns a null
     * error into a RuntimeException before calling the caller's lambda.
     */
    private var onError: ((id: String, err: Throwable?) -> Unit)? = null
    private var onCancel: ((id: String) -> Unit)? = null

    /**
     * Time of the last tap, accepted or dropped. It starts at 0, so the first tap passes once more
     * than 500 ms have gone by since boot.
     */
    private var clickTimeMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because setStyle only takes effect if it is called before the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.ShareDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature is turned off on the window before the content view is inflated and
        // attached.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE);
        dialog?.setCanceledOnTouchOutside(true)

        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All six buttons go through the same debounced listener, which then forwards to onClick.
        arrayOf(
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat_circle),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq_zone),
            requireView().findViewById<AppCompatButton>(R.id.btn_share_weibo),
            requireView().findViewById<AppCompatButton>(R.id.btn_cancel)
        ).forEach {
            it.setOnClickListener {
                val currentTimeMillis = SystemClock.elapsedRealtime()
                // The timestamp is updated even when a tap is dropped. Taps at 1000, 1300 and 1700
                // pass, fail and fail: 1300 is 300 ms after 1000, and 1700 is only 400 ms after
                // 1300. A tap after 1800 would pass.
                if (currentTimeMillis - clickTimeMillis > MIN_CLICK_INTERVAL) {
                    onClick(it)
                }
                clickTimeMillis = currentTimeMillis
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied on every start: full width, content height, bottom
        // gravity. The transparent background lets the layout's own background show instead of the
        // default window frame.
        dialog?.window?.let { window ->
            val layoutParams = window.attributes
            layoutParams.dimAmount = DIALOG_DIM
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.BOTTOM
            window.attributes = layoutParams
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View) {
        // Each branch looks the button up again and compares it with v. View does not override
        // equals, so only the exact button that was tapped matches.
        when (v) {
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat) -> {
                // Platform codes follow the mapping in the comment above sharePlatform; each
                // branch stores its code before calling share().
                sharePlatform = 2001
                share()
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_share_wechat_circle) -> {
                sharePlatform = 2002
                share()
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq) -> {
                sharePlatform = 2003
                share()
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_share_qq_zone) -> {
                sharePlatform = 2004
                share()
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_share_weibo) -> {
                sharePlatform = 2005
                share()
            }
            requireView().findViewById<AppCompatButton>(R.id.btn_cancel) -> {
                // Cancel only dismisses the dialog. The caller's onCancel callback is not invoked
                // on this path.
                dismiss()
            }
        }
    }

    /**
     * Adds the fragment only when the activity is a FragmentActivity; for any other Activity the
     * call does nothing.
     */
    fun show(activity: Activity) {
        if (activity is FragmentActivity) {
            val fManager = activity.supportFragmentManager
            val transaction = fManager.beginTransaction()
            // The old instance is removed in the same transaction as the add, so it is replaced in
            // one step.
            fManager.findFragmentByTag(TAG)?.let { transaction.remove(it) }
            // Allows the commit even after the activity's state has been saved, at the cost of the
            // change possibly being lost on restore.
            transaction.add(this, TAG).commitAllowingStateLoss()
        }
    }

    /**
     * Plain text share, type 1001; only the text is kept and all other payload fields are cleared.
     */
    fun setShareText(
        shareText: String?,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        setShareContent(1001, shareText, onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    fun setShareImage(
        shareText: String?,
        shareImage: Any,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        setShareContent(1002, shareText, shareImage = shareImage, onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    /**
     * @param shareMediaUrl web page url
     */
    fun setShareWeb(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        setShareContent(
            1003, shareText, shareMediaUrl = shareMediaUrl, shareMediaTitle = shareMediaTitle, shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription, onSuccess = onSuccess, onError = onError, onCancel = onCancel
        )
    }

    /**
     * @param shareMediaUrl video url
     */
    fun setShareVideo(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        setShareContent(
            1004, shareText, shareMediaUrl = shareMediaUrl, shareMediaTitle = shareMediaTitle, shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription, onSuccess = onSuccess, onError = onError, onCancel = onCancel
        )
    }

    /**
     * @param shareMediaUrl audio url
     * @param shareMediaTitle audio title
     */
    fun setShareMusic(
        shareText: String?,
        shareMediaUrl: String,
        shareMediaTitle: String?,
        shareMediaThumb: Any?,
        shareMediaDescription: String?,
        shareMediaTargetUrl: String?,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        setShareContent(
            1005, shareText, shareMediaUrl = shareMediaUrl, shareMediaTitle = shareMediaTitle, shareMediaThumb = shareMediaThumb,
            shareMediaDescription = shareMediaDescription, shareMediaTargetUrl = shareMediaTargetUrl,
            onSuccess = onSuccess, onError = onError, onCancel = onCancel
        )
    }

    /**
     * Every public setter funnels into this method, so the type and the payload fields always
     * change together. Later calls replace both the content and the callbacks.
     */
    private fun setShareContent(
        @Share.ShareType shareType: Int, shareText: String?,
        shareImage: Any? = null,
        shareMediaUrl: String? = null,
        shareMediaTitle: String? = null,
        shareMediaThumb: Any? = null,
        shareMediaDescription: String? = null,
        shareMediaTargetUrl: String? = null,
        onSuccess: ((id: String) -> Unit)?,
        onError: ((id: String, err: Throwable) -> Unit)?,
        onCancel: ((id: String) -> Unit)?
    ) {
        this.shareType = shareType
        this.shareText = shareText
        this.shareImage = shareImage
        this.shareMediaUrl = shareMediaUrl
        this.shareMediaTitle = shareMediaTitle
        this.shareMediaThumb = shareMediaThumb
        this.shareMediaDescription = shareMediaDescription
        this.shareMediaTargetUrl = shareMediaTargetUrl

        // The dialog is dismissed before the caller's callback, and it is dismissed even when the
        // caller passed null.
        this.onSuccess = {
            dismiss()
            onSuccess?.invoke(it)
        }
        // The error wrapper exists only if a callback was given, and unlike success and cancel it
        // does not dismiss. For example, a null error for id "x" arrives as a RuntimeException
        // with the message "share to x failed".
        this.onError = onError?.let { { id, err -> it(id, err ?: RuntimeException("share to $id failed")) } }
        // Same pattern as onSuccess: the dialog is dismissed first, then the caller's onCancel
        // runs if one was given.
        this.onCancel = {
            dismiss()
            onCancel?.invoke(it)
        }
    }

    /**
     * Calls the Share method that matches the stored type. For types 1002 to 1005, a null image or
     * URL means no call is made and the dialog stays open.
     */
    private fun share() {
        when (shareType) {
            1001 -> {
                umShare.shareText(activity as Activity, sharePlatform, shareText, onSuccess, onError, onCancel)
            }
            1002 -> {
                shareImage?.also {
                    umShare.shareImage(activity as Activity, sharePlatform, shareText, it, onSuccess, onError, onCancel)
                }
            }
            1003 -> {
                shareMediaUrl?.also {
                    umShare.shareWeb(
                        activity as Activity, sharePlatform, shareText, it,
                        shareMediaTitle, shareMediaThumb, shareMediaDescription,
                        onSuccess, onError, onCancel
                    )
                }
            }
            1004 -> {
                shareMediaUrl?.also {
                    umShare.shareVideo(
                        activity as Activity, sharePlatform, shareText, it,
                        shareMediaTitle, shareMediaThumb, shareMediaDescription,
                        onSuccess, onError, onCancel
                    )
                }
            }
            1005 -> {
                shareMediaUrl?.also {
                    // Music is the only type that also passes shareMediaTargetUrl.
                    umShare.shareMusic(
                        activity as Activity, sharePlatform, shareText, it,
                        shareMediaTitle, shareMediaThumb, shareMediaDescription,
                        shareMediaTargetUrl, onSuccess, onError, onCancel
                    )
                }
            }
        }
    }
}
