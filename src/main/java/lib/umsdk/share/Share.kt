/*
 * Wraps the Umeng social SDK to share content to five platforms and to log in to or out of three.
 * Each public share method turns the caller's values into a UMImage, UMWeb, UMVideo or UMusic and
 * passes it to the private share method. That method maps the platform code to a SHARE_MEDIA,
 * builds a ShareAction through setShareMedia, and relays the SDK's callbacks to the caller's
 * lambdas. Login and logout use loginOrLogout with UMShareAPI, init registers each platform's
 * credentials, and the host activity forwards its results to onActivityResult and calls
 * onActivityDestroy.
 */
package lib.umsdk.share

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build

import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.media.UMusic

import java.io.File

import lib.umsdk.UmengSdk

/**
 * Holds no mutable state of its own; all share and auth state lives inside the Umeng SDK.
 */
class Share private constructor() {
    companion object {
        /**
         * Platform codes for sharePlatform; share maps each one to a SHARE_MEDIA, and any other
         * Int makes share return without firing a callback.
         */
        const val SHARE_PLATFORM_WECHAT = 2001
        const val SHARE_PLATFORM_WECHAT_CIRCLE = 2002
        const val SHARE_PLATFORM_QQ = 2003
        const val SHARE_PLATFORM_QQ_ZONE = 2004
        const val SHARE_PLATFORM_WEIBO = 2005

        /**
         * Type codes that choose which media object setShareMedia attaches; SHARE_TYPE_TEXT and
         * unknown values attach text only.
         */
        const val SHARE_TYPE_TEXT = 1001
        const val SHARE_TYPE_IMAGE = 1002
        const val SHARE_TYPE_WEB = 1003
        const val SHARE_TYPE_VIDEO = 1004
        const val SHARE_TYPE_MUSIC = 1005

        /**
         * Credentials that setPlatformAppKey hands to PlatformConfig, one pair per platform.
         */
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
        private const val WX_APP_SECRET = "YOUR_WX_APP_SECRET"

        private const val QQ_APP_ID = "YOUR_QQ_APP_ID"
        private const val QQ_APP_SECRET = "YOUR_QQ_APP_SECRET"

        private const val SINA_APP_ID = "YOUR_SINA_APP_ID"
        private const val SINA_APP_SECRET = "YOUR_SINA_APP_SECRET"
        /**
         * Passed as the third argument to PlatformConfig.setSinaWeibo, which only the Sina
         * platform takes.
         */
        private const val SINA_WEBSITE_URL = "http://sns.whalecloud.com/sina2/callback"

        val instance: Share
            get() = Holder.instance
    }

    /**
     * Lazily built on the first read of instance, as an object's initializer runs on first access.
     */
    private object Holder {
        val instance: Share = Share()
    }

    /**
     * Both annotations only mark Int parameters; they do not restrict values, so share and
     * setShareMedia handle unknown codes themselves.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class SharePlatform

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ShareType

    /**
     * Only registers platform credentials; it takes no context and sets up nothing else.
     */
    fun init() {
        setPlatformAppKey()
    }

    /**
     * 设置友盟各平台 app key
     */
    private fun setPlatformAppKey() {
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET)
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_SECRET)
        PlatformConfig.setSinaWeibo(SINA_APP_ID, SINA_APP_SECRET, SINA_WEBSITE_URL)
    }

    /**
     * Requests the permissions only on API 23 or later with a non-null activity; otherwise nothing
     * happens. The result arrives in the activity's permission callback with requestCode.
     */
    fun requestPermission(activity: Activity?, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= 23 && activity != null) {
            activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE), requestCode)
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 分享
    /////////////////////////////////////////////////////////////////////////

    /**
     * 分享文本
     */
    fun shareText(activity: Activity?,
                  @SharePlatform sharePlatform: Int,
                  shareText: String?,
                  onSuccess: ((platform: String) -> Unit)?,
                  onError: ((platform: String, error: Throwable?) -> Unit)?,
                  onCancel: ((platform: String) -> Unit)?) {
        // With null text the method returns silently, and none of the three callbacks fires.
        if (shareText == null) return
        share(activity, sharePlatform, SHARE_TYPE_TEXT, shareText,
                onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    /**
     * 分享图片<String, File, Bitmap, Int(ResId), ByteArray>
     */
    fun shareImage(activity: Activity?,
                   @SharePlatform sharePlatform: Int,
                   shareText: String?,
                   shareImage: Any,
                   onSuccess: ((platform: String) -> Unit)?,
                   onError: ((platform: String, error: Throwable?) -> Unit)?,
                   onCancel: ((platform: String) -> Unit)?) {
        // Only String, File, Bitmap, Int and ByteArray are accepted; any other type returns
        // silently, with no share and no callback.
        val umImage = when (shareImage) {
            is String -> UMImage(activity, shareImage)
            is File -> UMImage(activity, shareImage)
            is Bitmap -> UMImage(activity, shareImage)
            is Int -> UMImage(activity, shareImage)
            is ByteArray -> UMImage(activity, shareImage)

            else -> return
        }
        share(activity, sharePlatform, SHARE_TYPE_IMAGE, shareText, shareImage = umImage,
                onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    /**
     * 分享网页
     */
    fun shareWeb(activity: Activity?,
                 @SharePlatform sharePlatform: Int,
                 shareText: String?,
                 webUrl: String,
                 webTitle: String?,
                 webThumb: Any?,
                 webDescription: String?,
                 onSuccess: ((platform: String) -> Unit)?,
                 onError: ((platform: String, error: Throwable?) -> Unit)?,
                 onCancel: ((platform: String) -> Unit)?) {
        // Title and description are set only when non-null; otherwise UMWeb keeps whatever it
        // holds by default.
        val umWeb = UMWeb(webUrl)
        if (webTitle != null) umWeb.title = webTitle
        // The thumb may be null here; unlike shareImage, a ByteArray thumb is not converted and
        // becomes null.
        umWeb.setThumb(getUMImage(activity, webThumb))
        if (webDescription != null) umWeb.description = webDescription
        share(activity, sharePlatform, SHARE_TYPE_WEB, shareText, shareWeb = umWeb,
                onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    /**
     * Converts a String, Int, File or Bitmap to a UMImage; null, ByteArray and every other type
     * give null.
     */
    private fun getUMImage(activity: Activity?, thumb: Any?): UMImage? {
        return when (thumb) {
            is String -> UMImage(activity, thumb)
            is Int -> UMImage(activity, thumb)
            is File -> UMImage(activity, thumb)
            is Bitmap -> UMImage(activity, thumb)
            else -> null
        }
    }

    /**
     * 分享视频
     */
    fun shareVideo(activity: Activity?,
                   @SharePlatform sharePlatform: Int,
                   shareText: String?,
                   videoUrl: String,
                   videoTitle: String?,
                   videoThumb: Any?,
                   videoDescription: String?,
                   onSuccess: ((platform: String) -> Unit)?,
                   onError: ((platform: String, error: Throwable?) -> Unit)?,
                   onCancel: ((platform: String) -> Unit)?) {
        // Video follows the same pattern as web: optional title, converted thumb, optional
        // description.
        val umVideo = UMVideo(videoUrl)
        if (videoTitle != null) umVideo.title = videoTitle
        umVideo.setThumb(getUMImage(activity, videoThumb))
        if (videoDescription != null) umVideo.description = videoDescription
        share(activity, sharePlatform, SHARE_TYPE_VIDEO, shareText, shareVideo = umVideo,
                onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    /**
     * 分享音乐
     */
    fun shareMusic(activity: Activity?,
                   @SharePlatform sharePlatform: Int,
                   shareText: String?,
                   musicUrl: String,
                   musicTitle: String?,
                   musicThumb: Any?,
                   musicDescription: String?,
                   musicTargetUrl: String?,
                   onSuccess: ((platform: String) -> Unit)?,
                   onError: ((platform: String, error: Throwable?) -> Unit)?,
                   onCancel: ((platform: String) -> Unit)?) {
        val umMusic = UMusic(musicUrl)
        if (musicTitle != null) umMusic.title = musicTitle
        umMusic.setThumb(getUMImage(activity, musicThumb))
        if (musicDescription != null) umMusic.description = musicDescription
        // The target URL is set only when the caller gives one.
        if (musicTargetUrl != null) umMusic.setmTargetUrl(musicTargetUrl)
        share(activity, sharePlatform, SHARE_TYPE_MUSIC, shareText, shareMusic = umMusic,
                onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    private fun share(activity: Activity?,
                      @SharePlatform sharePlatform: Int,
                      @ShareType shareType: Int,
                      shareText: String?,
                      shareImage: UMImage? = null,
                      shareWeb: UMWeb? = null,
                      shareVideo: UMVideo? = null,
                      shareMusic: UMusic? = null,
                      onSuccess: ((platform: String) -> Unit)?,
                      onError: ((platform: String, error: Throwable?) -> Unit)?,
                      onCancel: ((platform: String) -> Unit)?) {
        // A null activity or an unknown platform code ends the call silently, so the caller
        // receives no callback at all.
        if (activity == null) return

        // For example SHARE_PLATFORM_QQ_ZONE (2004) gives SHARE_MEDIA.QZONE, while 9999 takes the
        // else branch and returns.
        val shareMedia = when (sharePlatform) {
            SHARE_PLATFORM_WECHAT -> SHARE_MEDIA.WEIXIN
            SHARE_PLATFORM_WECHAT_CIRCLE -> SHARE_MEDIA.WEIXIN_CIRCLE
            SHARE_PLATFORM_QQ -> SHARE_MEDIA.QQ
            SHARE_PLATFORM_QQ_ZONE -> SHARE_MEDIA.QZONE
            SHARE_PLATFORM_WEIBO -> SHARE_MEDIA.SINA
            else -> return
        }
        // The chain attaches text and media, sets the platform, registers the listener, and then
        // starts the share; platform and callback must be set before share().
        setShareMedia(ShareAction(activity), shareType, shareText, shareImage, shareWeb, shareVideo, shareMusic)
                .setPlatform(shareMedia)
                .setCallback(object : UMShareListener {
                    // The start event is not passed to the caller.
                    override fun onStart(shareMedia: SHARE_MEDIA?) {
                    }

                    override fun onResult(shareMedia: SHARE_MEDIA?) {
                        // Share callbacks report the SHARE_MEDIA enum name, such as
                        // "WEIXIN_CIRCLE", or an empty string when the SDK passes null. Login
                        // callbacks report the caller's login string instead.
                        onSuccess?.invoke(shareMedia?.name ?: "")
                    }

                    override fun onCancel(shareMedia: SHARE_MEDIA?) {
                        onCancel?.invoke(shareMedia?.name ?: "")
                    }

                    override fun onError(shareMedia: SHARE_MEDIA?, error: Throwable?) {
                        onError?.invoke(shareMedia?.name ?: "", error)
                    }
                })
                .share()
    }

    /**
     * Text is always applied, even when null. The when then adds at most one media item, and only
     * if the object matching shareType is non-null. For example, SHARE_TYPE_IMAGE with only
     * shareWeb set shares text alone. The defaults on shareType and shareText go unused, because
     * share passes every argument.
     */
    private fun setShareMedia(shareAction: ShareAction,
                              @ShareType shareType: Int = SHARE_TYPE_TEXT,
                              shareText: String? = "",
                              shareImage: UMImage?,
                              shareWeb: UMWeb?,
                              shareVideo: UMVideo?,
                              shareMusic: UMusic?): ShareAction {
        val withTextAction = shareAction.withText(shareText)
        // The when has no else, so SHARE_TYPE_TEXT and unknown types add no media.
        when (shareType) {
            SHARE_TYPE_IMAGE -> if (shareImage != null) shareAction.withMedia(shareImage)
            SHARE_TYPE_WEB -> if (shareWeb != null) shareAction.withMedia(shareWeb)
            SHARE_TYPE_VIDEO -> if (shareVideo != null) shareAction.withMedia(shareVideo)
            SHARE_TYPE_MUSIC -> if (shareMusic != null) shareAction.withMedia(shareMusic)
        }
        return withTextAction
    }

    /////////////////////////////////////////////////////////////////////////
    // 登录
    /////////////////////////////////////////////////////////////////////////

    fun login(activity: Activity?,
              @UmengSdk.LoginPlatform loginPlatform: String,
              onSuccess: ((platform: String, data: MutableMap<String, String>?) -> Unit)?,
              onError: ((platform: String, error: Throwable?) -> Unit)?,
              onCancel: ((platform: String) -> Unit)?) {
        // Login is loginOrLogout with the flag true; the callbacks then carry the caller's
        // loginPlatform string and the SDK's data map.
        loginOrLogout(true, activity, loginPlatform, onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }

    fun logout(activity: Activity?,
               onSuccess: ((platform: String, data: MutableMap<String, String>?) -> Unit)?,
               onError: ((platform: String, error: Throwable?) -> Unit)?,
               onCancel: ((platform: String) -> Unit)?) {
        // Each of the three platforms is checked in turn, and only authorized ones have their
        // authorization deleted. The callbacks may fire once per authorized platform, or never if
        // none is authorized or the activity is null.
        val platforms = arrayOf("WeChat", "QQ", "WeiBo")
        for (platform in platforms) {
            if (isLogin(activity, platform)) {
                loginOrLogout(false, activity, platform, onSuccess = onSuccess, onError = onError, onCancel = onCancel)
            }
        }
    }

    /**
     * Returns false for a null activity or an unrecognized platform string; otherwise it asks
     * UMShareAPI whether that platform is authorized.
     */
    private fun isLogin(activity: Activity?, @UmengSdk.LoginPlatform loginPlatform: String): Boolean {
        if (activity == null) return false
        val shareMedia = when (loginPlatform) {
            "WeChat" -> SHARE_MEDIA.WEIXIN
            "QQ" -> SHARE_MEDIA.QQ
            "WeiBo" -> SHARE_MEDIA.SINA
            else -> return false
        }
        return UMShareAPI.get(activity).isAuthorize(activity, shareMedia)
    }

    private fun loginOrLogout(isLogin: Boolean,
                              activity: Activity?,
                              @UmengSdk.LoginPlatform loginPlatform: String,
                              onSuccess: ((platform: String, data: MutableMap<String, String>?) -> Unit)?,
                              onError: ((platform: String, error: Throwable?) -> Unit)?,
                              onCancel: ((platform: String) -> Unit)?) {
        if (activity == null) return
        // Uses the same string-to-SHARE_MEDIA mapping as isLogin; an unrecognized string returns
        // silently without any callback.
        val shareMedia = when (loginPlatform) {
            "WeChat" -> SHARE_MEDIA.WEIXIN
            "QQ" -> SHARE_MEDIA.QQ
            "WeiBo" -> SHARE_MEDIA.SINA
            else -> return
        }
        // One listener serves both directions. The SDK's action code and SHARE_MEDIA are ignored,
        // and each callback reports the loginPlatform string the caller passed, for example "QQ".
        val authListener = object : UMAuthListener {
            override fun onStart(share_media: SHARE_MEDIA?) {
            }

            // The map is whatever the SDK returns on completion and may be null.
            override fun onComplete(share_media: SHARE_MEDIA?, action: Int, map: MutableMap<String, String>?) {
                onSuccess?.invoke(loginPlatform, map)
            }

            override fun onError(share_media: SHARE_MEDIA?, action: Int, error: Throwable?) {
                onError?.invoke(loginPlatform, error)
            }

            override fun onCancel(share_media: SHARE_MEDIA?, action: Int) {
                onCancel?.invoke(loginPlatform)
            }
        }
        // When isLogin is true, the SDK is asked for the platform's user info; when it is false,
        // the platform's authorization is deleted. Both results arrive through authListener.
        if (isLogin) {
            UMShareAPI.get(activity).getPlatformInfo(activity, shareMedia, authListener)
        } else {
            UMShareAPI.get(activity).deleteOauth(activity, shareMedia, authListener)
        }
    }

    /**
     * Hands the activity result to UMShareAPI so it can complete a pending share or auth flow; a
     * null activity is ignored.
     */
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        activity ?: return
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    fun onActivityDestroy(activity: Activity?) {
        activity ?: return
        // Releases the UMShareAPI obtained for this activity; a null activity is ignored.
        UMShareAPI.get(activity).release()
    }

}
