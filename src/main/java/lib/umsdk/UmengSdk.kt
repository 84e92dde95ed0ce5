/*
 * Facade that forwards app-wide calls to the Analytics, Push and Share singletons. Each share
 * method builds a new ShareDialog. init configures UMConfigure first and then starts push and
 * share. login and logout wrap the caller's callbacks: a null data map from Share reaches them as
 * an empty map, and a null error reaches them as a RuntimeException naming the platform. Every
 * share method fills its dialog through one setter and shows it on the given activity, and nothing
 * happens when that activity is null.
 */
package lib.umsdk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.StringDef

import com.umeng.commonsdk.UMConfigure

import lib.umsdk.analytics.Analytics
import lib.umsdk.push.Push
import lib.umsdk.share.Share
import lib.umsdk.ui.ShareDialog

/**
 * One entry point for analytics, push, sign-in and sharing.
 *
 * Sharing shows [ShareDialog], where the user picks the platform. Success and error callbacks get the
 * SHARE_MEDIA name of that platform ("WEIXIN", ...), login callbacks the [LoginPlatform] name.
 */
object UmengSdk {

    /**
     * The annotation has SOURCE retention, so only lint checks these four strings. Any other
     * String still compiles and reaches Share at run time.
     */
    @StringDef("WeChat", "QQ", "WeiBo", "Agronet")
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoginPlatform

    /**
     * The app key and channel are read from the manifest meta-data (UMENG_APPKEY, UMENG_CHANNEL), and
     * no push secret is set.
     */
    fun init(context: Context) {
        // UMConfigure.init runs before the Push and Share setups, so those two start on a
        // configured common SDK.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
        Push.instance.init(context)
        Share.instance.init()
    }

    fun setUmengLogEnabled(enabled: Boolean) {
        Analytics.instance.setUmengLogEnabled(enabled)
    }

    fun login(activity: Activity?,
              @LoginPlatform loginPlatform: String,
              onSuccess: ((platform: String, data: Map<String, String>) -> Unit)? = null,
              onError: ((platform: String, error: Throwable) -> Unit)? = null,
              onCancel: ((platform: String) -> Unit)? = null) {
        // Share may report a null map or a null error. The wrappers hand onSuccess an empty map
        // and onError a RuntimeException such as "QQ login failed". onCancel goes to Share
        // unwrapped, so a null onCancel is passed as is.
        Share.instance.login(activity, loginPlatform,
                { platform, data -> onSuccess?.invoke(platform, data ?: emptyMap()) },
                { platform, error -> onError?.invoke(platform, error ?: RuntimeException("$platform login failed")) },
                onCancel)
    }

    /**
     * Signs the analytics profile off and drops every platform authorization; the callbacks fire once
     * for each platform that was authorized.
     */
    fun logout(activity: Activity?,
               onSuccess: ((platform: String, data: Map<String, String>) -> Unit)? = null,
               onError: ((platform: String, error: Throwable) -> Unit)? = null,
               onCancel: ((platform: String) -> Unit)? = null) {
        // Analytics is signed off before Share is called, so this step happens whatever the
        // activity is and however each platform's logout ends.
        Analytics.instance.onLogout()
        Share.instance.logout(activity,
                { platform, data -> onSuccess?.invoke(platform, data ?: emptyMap()) },
                { platform, error -> onError?.invoke(platform, error ?: RuntimeException("$platform logout failed")) },
                onCancel)
    }

    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        Share.instance.onActivityResult(activity, requestCode, resultCode, data)
    }

    fun onActivityDestroy(activity: Activity?) {
        Share.instance.onActivityDestroy(activity)
    }

    fun onPageStart(pageName: String) {
        Analytics.instance.onPageStart(pageName)
    }

    fun onPageEnd(pageName: String) {
        Analytics.instance.onPageEnd(pageName)
    }

    fun afterLogin(account: String, @LoginPlatform loginPlatform: String = "Agronet") {
        Analytics.instance.onLogin(account, loginPlatform)
    }

    fun requestPermission(activity: Activity?, requestCode: Int = 1024) {
        Share.instance.requestPermission(activity, requestCode)
    }

    fun shareText(context: Activity?,
                  shareText: String? = null,
                  onSuccess: ((platform: String) -> Unit)? = null,
                  onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
                  onCancel: ((platform: String) -> Unit)? = null) {
        // The block runs with the new ShareDialog as receiver, so setShareText is the dialog's own
        // setter, applied before the dialog is shown.
        show(context) { setShareText(shareText, onSuccess, onError, onCancel) }
    }

    fun shareImage(context: Activity?,
                   shareText: String? = null,
                   imagePath: String,
                   onSuccess: ((platform: String) -> Unit)? = null,
                   onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
                   onCancel: ((platform: String) -> Unit)? = null) {
        show(context) { setShareImage(shareText, imagePath, onSuccess, onError, onCancel) }
    }

    fun shareWeb(context: Activity?,
                 shareText: String? = null,
                 webUrl: String,
                 webTitle: String? = null,
                 webThumb: Any? = null,
                 webDescription: String? = null,
                 onSuccess: ((platform: String) -> Unit)? = null,
                 onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
                 onCancel: ((platform: String) -> Unit)? = null) {
        show(context) { setShareWeb(shareText, webUrl, webTitle, webThumb, webDescription, onSuccess, onError, onCancel) }
    }

    /**
     * Here shareText has no default, unlike in shareText and shareImage, so callers must pass it,
     * even as null, before videoUrl.
     */
    fun shareVideo(context: Activity?,
                   shareText: String?,
                   videoUrl: String,
                   videoTitle: String? = null,
                   videoThumb: Any? = null,
                   videoDescription: String? = null,
                   onSuccess: ((platform: String) -> Unit)? = null,
                   onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
                   onCancel: ((platform: String) -> Unit)? = null) {
        show(context) { setShareVideo(shareText, videoUrl, videoTitle, videoThumb, videoDescription, onSuccess, onError, onCancel) }
    }

    fun shareMusic(context: Activity?,
                   shareText: String?,
                   musicUrl: String,
                   musicTitle: String? = null,
                   musicThumb: Any? = null,
                   musicDescription: String? = null,
                   musicTargetUrl: String? = null,
                   onSuccess: ((platform: String) -> Unit)? = null,
                   onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
                   onCancel: ((platform: String) -> Unit)? = null) {
        show(context) {
            setShareMusic(shareText, musicUrl, musicTitle, musicThumb, musicDescription, musicTargetUrl, onSuccess, onError, onCancel)
        }
    }

    /** A null activity shows nothing and calls no callback. */
    private fun show(activity: Activity?, content: ShareDialog.() -> Unit) {
        activity ?: return
        // apply runs the setter block before show, so content and callbacks are in place when the
        // dialog appears. Every call builds a new dialog around the same Share instance.
        ShareDialog(Share.instance).apply(content).show(activity)
    }
}
