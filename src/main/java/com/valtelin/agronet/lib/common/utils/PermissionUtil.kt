/*
 * Extension helpers that check Android runtime permissions, request the missing ones and report
 * the outcome through optional grant and deny callbacks. Each request helper passes a fixed list
 * of permissions to requestPermission. requestPermission first asks checkPermission: when every
 * permission is already held it calls the grant callback at once, and otherwise it asks through
 * RxPermissions. RxPermissions is bound to the first added, visible fragment when there is one,
 * and to the activity itself otherwise, so the activity must be a FragmentActivity.
 */
package com.valtelin.agronet.lib.common.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import androidx.fragment.app.FragmentActivity
import com.valtelin.agronet.lib.common.isSdkBelow
import com.tbruyelle.rxpermissions2.RxPermissions

fun Activity.requestAllPermission(
    grantConsumer: (() -> Unit)? = null,
    denyConsumer: (() -> Unit)? = null
) =
    requestPermission(
        grantConsumer, denyConsumer, Manifest.permission.CALL_PHONE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.CHANGE_NETWORK_STATE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

fun Activity.requestCameraPermission(
    grantConsumer: (() -> Unit)? = null,
    denyConsumer: (() -> Unit)? = null
) =
    requestPermission(
        grantConsumer, denyConsumer, Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

fun Activity.requestLocationPermission(
    grantConsumer: (() -> Unit)? = null,
    denyConsumer: (() -> Unit)? = null
) =
    requestPermission(
        grantConsumer, denyConsumer, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

/**
 * The result is null when nothing has to be requested; otherwise it is the Disposable returned by
 * subscribe, which a caller can keep to cancel the pending request.
 */
fun Activity.requestPermission(
    grantConsumer: (() -> Unit)? = null,
    denyConsumer: (() -> Unit)? = null,
    vararg permissions: String
) =
    if (checkPermission(*permissions)) {
        grantConsumer?.invoke()
        null
    } else {
        // Counts granted results across the per-permission emissions of requestEach. Once the
        // stream completes, the count is compared with permissions.size, so with two of three
        // granted denyConsumer runs.
        var grantCount = 0
        getRxPermissions().requestEach(*permissions)
            .doOnComplete {
                if (grantCount == permissions.size) {
                    grantConsumer?.invoke()
                } else {
                    denyConsumer?.invoke()
                }
            }
            .subscribe { permission ->
                if (permission.granted) {
                    grantCount++
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 拒绝了权限，但仍可再次申请
                } else {
                    // 拒绝了权限，且不会再提示
                }
            }
    }

/**
 * True below API 23, or when every listed permission is granted; an empty list also gives true,
 * because all over no elements is true.
 */
fun Context.checkPermission(vararg permissions: String) =
    isSdkBelow(23) || permissions.all {
        PermissionChecker.checkCallingOrSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

fun Context.checkLocationPermission() =
    checkPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

private fun Activity.getRxPermissions(): RxPermissions {
    // RxPermissions needs a FragmentActivity or a Fragment, so a plain Activity throws here before
    // any request is made.
    if (this !is FragmentActivity) throw IllegalArgumentException("this activity must be FragmentActivity")
    val fragments = supportFragmentManager.fragments
    return if (fragments.isEmpty()) {
        RxPermissions(this)
    } else {
        supportFragmentManager.fragments.find { fm ->
            fm.isAdded && fm.isVisible
        }?.let { RxPermissions(it) } ?: RxPermissions(this)
    }
}
