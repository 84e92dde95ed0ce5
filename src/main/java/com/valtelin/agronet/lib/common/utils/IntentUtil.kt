/*
 * Holds extension helpers that start other screens with Intents: dialing, app settings, a QQ chat,
 * the camera, the photo picker and the APK installer. Launches made from a Context add
 * FLAG_ACTIVITY_NEW_TASK, which Android requires outside an Activity. The camera and the picker
 * use startActivityForResult with request codes 1 and 2, so the caller's onActivityResult has to
 * match those numbers.
 */
package com.valtelin.agronet.lib.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.valtelin.agronet.lib.common.toast
import java.io.File

/** 拨打电话 */
fun Context.callPhone(phone: String) {
    val mUri = Uri.parse("tel:$phone")
    // ACTION_CALL dials directly, so the start fails unless the CALL_PHONE permission has been
    // granted.
    val intent = Intent(Intent.ACTION_CALL, mUri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ContextCompat.startActivity(this, intent, null)
}

/** 跳转APP权限设置页面 */
fun Context.openPermission() {
    // The "package:" Uri points the details screen at this app.
    val uri: Uri = Uri.parse("$PACKAGE_URL_SCHEME$packageName")
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ContextCompat.startActivity(this, intent, null)
}

/** 跳转设置页 */
fun Context.openSetting() {
    val settingsPackage = "com.android.settings"
    val className = "$settingsPackage.Settings"
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.setClassName(settingsPackage, className)
    ContextCompat.startActivity(this, intent, null)
}

/** 调起QQ聊天窗口 */
fun Context.openQQ(uin: String) {
    if (uin.isBlank()) return
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val uri: Uri = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=$uin")
    intent.data = uri
    try {
        // If no app handles the mqqwpa scheme, startActivity throws and a toast is shown instead.
        startActivity(intent)
    } catch (e: Exception) {
        toast("请先安装手机QQ软件!")
    }
}

/** 拍照 */
fun Activity.camera(photoAbsolutePath: String) {
    // 请求授权
    requestCameraPermission { openCamera(photoAbsolutePath) } ?: openCamera(photoAbsolutePath)
}

/** 拍照 */
private fun Activity.openCamera(photoAbsolutePath: String) {
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // createFile replaces any old photo at the path, and if it returns null no camera is started.
    // The Uri from FileProvider7 is where the camera writes the full-size image.
    val file = FileUtil.createFile(photoAbsolutePath)
    file?.let {
        val uri = FileProvider7.getUriForFile(this, it)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }
}

/** 从相册中选择照片 */
fun Activity.choosePhoto() {
    val intent = Intent()
    /* 开启Pictures画面Type设定为image */
    intent.action = Intent.ACTION_PICK
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    /* 取得相片后返回到主画面 */
    startActivityForResult(intent, REQUEST_CODE_PHOTO)
}

/**
 * 安装APK.
 *
 * @param filePath APK文件路径
 */
fun Context.install(filePath: String) {
    // A missing or empty APK file makes this return without doing anything.
    if (!FileUtil.isFileExist(filePath)) return
    val file = File(filePath)
    val intent = Intent(Intent.ACTION_VIEW)
    FileProvider7.setIntentDataAndType(
        applicationContext, intent,
        "application/vnd.android.package-archive", file, true
    )
    // 执行意图进行安装
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}

private const val PACKAGE_URL_SCHEME = "package:" // 方案

private const val REQUEST_CODE_CAMERA = 1
private const val REQUEST_CODE_PHOTO = 2
