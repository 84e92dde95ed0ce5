/*
 * Wraps the UmengSdk library behind one app-wide object for start-up, third-party login and
 * logout, page statistics, permission requests and content sharing. Each method forwards its
 * arguments to the matching UmengSdk call and adds only fixed platform strings and default values.
 * Results come back only through the optional callbacks, which callers may leave null. init is
 * meant to run before the other calls, and onActivityResult and onActivityDestroy are meant to be
 * called from the host Activity's own lifecycle methods.
 */
package com.valtelin.agronet.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import lib.umsdk.UmengSdk

/**
 * Being a Kotlin object, it is a single shared instance with no fields of its own, so any state
 * belongs to UmengSdk.
 */
object UmengUtil {
    /**
     * 友盟初始化
     */
    fun init(context: Context) {
        // Passes the application context instead of the given one, so calling init from an
        // Activity does not hand the library that Activity's context.
        UmengSdk.init(context.applicationContext)
        // Logging is switched off right after init, so the flag is set on an SDK that has already
        // been initialised.
        UmengSdk.setUmengLogEnabled(false)
    }

    /**
     * 微信登录
     *
     * [activity]：上下文。
     * [loginSuccessCallback]：登录回调。
     */
    fun loginWechat(
        activity: Activity?,
        loginSuccessCallback: ((key: String, value: Map<String, String>) -> Unit)? = null,
        loginErrorCallback: ((key: String, error: Throwable) -> Unit)? = null,
    ) = UmengSdk.login(
        activity,
        "WeChat",
        loginSuccessCallback,
        loginErrorCallback,
    )

    /**
     * QQ登录
     *
     * [activity]：上下文。
     * [loginSuccessCallback]：登录回调。
     */
    fun loginQQ(
        activity: Activity?,
        loginSuccessCallback: ((key: String, value: Map<String, String>) -> Unit)? = null,
        loginErrorCallback: ((key: String, error: Throwable) -> Unit)? = null,
    ) = UmengSdk.login(
        activity,
        "QQ",
        loginSuccessCallback,
        loginErrorCallback,
    )

    /**
     * 新浪登录
     *
     * [activity]：上下文。
     * [loginSuccessCallback]：登录回调。
     */
    fun loginWeibo(
        activity: Activity?,
        loginSuccessCallback: ((key: String, value: Map<String, String>) -> Unit)? = null,
        loginErrorCallback: ((key: String, error: Throwable) -> Unit)? = null,
    ) = UmengSdk.login(
        activity,
        "WeiBo",
        loginSuccessCallback,
        loginErrorCallback,
    )

    /**
     * 登出
     *
     * [activity]：上下文。
     * [onLogoutSuccess]：成功回调。
     * [onLogoutError]：错误回调。
     * [onLogoutCancel]：取消授权回调。
     */
    fun logout(
        activity: Activity?,
        onLogoutSuccess: ((key: String, value: Map<String, String>) -> Unit)? = null,
        onLogoutError: ((key: String, error: Throwable) -> Unit)? = null,
        onLogoutCancel: ((key: String) -> Unit)? = null,
    ) {
        // Unlike the login methods, logout takes one extra callback, onLogoutCancel, which
        // receives only the key string. It returns Unit rather than the library's result.
        UmengSdk.logout(activity, onLogoutSuccess, onLogoutError, onLogoutCancel)
    }

    /**
     * 处理登录回调
     */
    fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        // All four values go through unchanged, with no check on requestCode or resultCode, so
        // every result the calling Activity receives reaches the library.
        UmengSdk.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Activity 销毁时清理资源。
     */
    fun onActivityDestroy(activity: Activity?) {
        // Takes a nullable Activity and forwards it as is, so a null reaches UmengSdk unchecked.
        UmengSdk.onActivityDestroy(activity)
    }

    /**
     * 页面开始统计。
     */
    fun onPageStart(pageName: String) {
        // Page names are passed as given. Timing for a page only pairs up when onPageEnd is later
        // called with the same string.
        UmengSdk.onPageStart(pageName)
    }

    /**
     * 页面结束统计。
     */
    fun onPageEnd(pageName: String) {
        // Should use the exact name given to onPageStart; for example, onPageStart("Home")
        // followed by onPageEnd("home") are two different strings.
        UmengSdk.onPageEnd(pageName)
    }

    /**
     * 登录后的账号信息回传申明
     */
    fun afterLogin(account: String, @UmengSdk.LoginPlatform loginPlatform: String = "Agronet") {
        // When loginPlatform is omitted, the fixed string "Agronet" is sent with the account.
        UmengSdk.afterLogin(account, loginPlatform)
    }

    /**
     * 分享权限检查。
     */
    fun requestPermission(activity: Activity?, requestCode: Int = 1024) {
        // If no code is given, the default 1024 is forwarded. A caller that checks permission
        // results must compare against the same code it passed here.
        UmengSdk.requestPermission(activity, requestCode)
    }

    /**
     * 分享文本
     *
     * @param activity : Activity.
     * @param shareText : 分享说明文字.
     */
    fun shareText(
        activity: Activity?,
        shareText: String? = null,
        onSuccess: ((platform: String) -> Unit)? = null,
        onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
        onCancel: ((platform: String) -> Unit)? = null,
    ) {
        // Named arguments keep the nullable shareText and the three callbacks from being swapped
        // if the library's parameter order differs.
        UmengSdk.shareText(
            context = activity,
            shareText = shareText,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel,
        )
    }

    /**
     * 分享图片
     *
     * @param activity : Activity.
     * @param shareText : 分享说明文字.
     * @param imagePath : 图片地址.
     */
    fun shareImage(
        activity: Activity?,
        shareText: String? = null,
        imagePath: String,
        onSuccess: ((platform: String) -> Unit)? = null,
        onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
        onCancel: ((platform: String) -> Unit)? = null,
    ) {
        // imagePath has no default but comes after the defaulted shareText, so callers that skip
        // shareText must pass imagePath by name.
        UmengSdk.shareImage(
            context = activity,
            shareText = shareText,
            imagePath = imagePath,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel,
        )
    }

    /**
     * 分享网页链接
     *
     * @param activity : Activity.
     * @param shareText : 分享说明文字.
     * @param webUrl : 网页链接.
     * @param webTitle : 标题.
     * @param webThumb : 缩略图.
     * @param webDescription : 描述.
     */
    fun shareWeb(
        activity: Activity?,
        shareText: String? = null,
        webUrl: String,
        webTitle: String? = null,
        webThumb: Any? = null,
        webDescription: String? = null,
        onSuccess: ((platform: String) -> Unit)? = null,
        onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
        onCancel: ((platform: String) -> Unit)? = null,
    ) {
        // webThumb is typed Any?, so no type check happens here. Whatever object the caller
        // supplies goes straight to UmengSdk.
        UmengSdk.shareWeb(
            context = activity,
            shareText = shareText,
            webUrl = webUrl,
            webTitle = webTitle,
            webThumb = webThumb,
            webDescription = webDescription,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel,
        )
    }

    /**
     * 分享视频
     *
     * @param activity : Activity.
     * @param shareText : 分享说明文字.
     * @param videoUrl : 视频链接.
     * @param videoTitle : 标题.
     * @param videoThumb : 缩略图.
     * @param videoDescription : 描述.
     */
    fun shareVideo(
        activity: Activity?,
        shareText: String?,
        videoUrl: String,
        videoTitle: String? = null,
        videoThumb: Any? = null,
        videoDescription: String? = null,
        onSuccess: ((platform: String) -> Unit)? = null,
        onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
        onCancel: ((platform: String) -> Unit)? = null,
    ) {
        // Here shareText has no default, unlike shareText and shareWeb, so callers must pass it
        // explicitly, even if only as null.
        UmengSdk.shareVideo(
            context = activity,
            shareText = shareText,
            videoUrl = videoUrl,
            videoTitle = videoTitle,
            videoThumb = videoThumb,
            videoDescription = videoDescription,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel,
        )
    }

    /**
     * 分享音乐
     *
     * @param activity : Activity.
     * @param shareText : 分享说明文字.
     * @param musicUrl : 音乐链接.
     * @param musicTitle : 标题.
     * @param musicThumb : 缩略图.
     * @param musicDescription : 描述.
     * @param musicTargetUrl : 音乐详情链接.
     */
    fun shareMusic(
        activity: Activity?,
        shareText: String?,
        musicUrl: String,
        musicTitle: String? = null,
        musicThumb: Any? = null,
        musicDescription: String? = null,
        musicTargetUrl: String? = null,
        onSuccess: ((platform: String) -> Unit)? = null,
        onError: ((platform: String, throwable: Throwable) -> Unit)? = null,
        onCancel: ((platform: String) -> Unit)? = null,
    ) {
        // Only musicUrl is required; the other fields, including musicTargetUrl, default to null
        // and are still forwarded by name.
        UmengSdk.shareMusic(
            context = activity,
            shareText = shareText,
            musicUrl = musicUrl,
            musicTitle = musicTitle,
            musicThumb = musicThumb,
            musicDescription = musicDescription,
            musicTargetUrl = musicTargetUrl,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel,
        )
    }
}
