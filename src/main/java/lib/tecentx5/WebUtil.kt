/*
 * Helpers for page actions: copying text to the clipboard, opening http links, and handing
 * custom-scheme URLs to another app. openThirdApp maps a few known URL substrings to an app
 * package and checks with hasPackage that the package is installed. It then launches the URL
 * through the private String overload of startActivity, which catches every failure.
 */
package lib.tecentx5

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

/**
 * X5WebView 的一些方法
 */
object WebUtil {
    /**
     * 复制
     *
     * @receiver Context
     * @param content 要复制到剪切板的链接
     */
    @Suppress("DEPRECATION")
    fun Context.copy(content: String?) {
        // Null, empty or whitespace-only content is ignored, so the clipboard keeps its previous
        // value.
        if (!content.isNullOrBlank()) {
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Older platforms only offer the plain text setter. Newer ones take a ClipData whose
            // label and text are both the content.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                cmb.text = content
            } else {
                val clipData: ClipData = ClipData.newPlainText(content, content)
                cmb.setPrimaryClip(clipData)
            }
        }
    }

    /**
     * 打开web/h5地址
     *
     * @receiver Context
     * @param content 要打开的web/h5地址
     */
    fun Context.openLink(content: String?) {
        // Only strings beginning with "http" (which includes "https") are opened. Unlike
        // openThirdApp, an exception from startActivity is not caught here.
        if (!content.isNullOrBlank() && content.startsWith("http")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
            startActivity(intent)
        }
    }

    /**
     * 判断是否安装了第三方app
     *
     * @receiver Context
     * @param packageName 第三方app的包名
     * @return 是否存在指定包名的app
     */
    private fun Context.hasPackage(packageName: String): Boolean {
        if (packageName.isBlank()) {
            return false
        }
        return try {
            // The lookup serves only as an existence test: a missing package throws
            // NameNotFoundException, which is mapped to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开第三方app
     *
     * @receiver Context
     * @param url web/h5传递过来的url参数
     */
    fun Context.openThirdApp(url: String?) {
        // The first matching branch wins. A URL that matches no known substring is launched at
        // once, with no install check.
        val packageName = when {
            url == null -> {
                return
            }
            url.contains("alipays") -> {
                "com.eg.android.AlipayGphone" // 支付宝
            }
            url.contains("weixin://wap/pay") -> {
                "com.tencent.mm" // 微信
            }
            url.contains("openapp.jdmobile") -> {
                "com.jingdong.app.mall" // 京东
            }
            else -> {
                startActivity(url)
                return
            }
        }

        // For a mapped URL, nothing happens when the app is absent.
        if (hasPackage(packageName)) {
            startActivity(url)
        }
    }

    private fun Context.startActivity(url: String) {
        try {
            if (url.startsWith("will://")) {
                val uri = Uri.parse(url)
                Log.e(
                    "---------scheme",
                    "${uri.scheme}; host: ${uri.host}; Id: ${uri.pathSegments.firstOrNull()}"
                )
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            // NEW_TASK lets a Context that is not an activity start the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
