/*
 * Looks up resource ids by name at run time, one helper per resource type, each asking the
 * context's Resources for that name in the app's own package. The file-level JvmName makes Java
 * callers reach them as static methods of ContextUtilKt.
 */
@file:JvmName("ContextUtilKt")

package com.valtelin.agronet.lib.common.utils

import android.content.Context

/**
 * getIdentifier returns 0 when no resource of that name and type exists, so callers must check for
 * 0 before use.
 */
fun Context.getDrawableResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "drawable", packageName)

fun Context.getDimenResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "dimen", packageName)

fun Context.getRawResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "raw", packageName)

fun Context.getIdResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "id", packageName)

fun Context.getColorResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "color", packageName)

fun Context.getStringResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "string", packageName)

fun Context.getMipmapResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "mipmap", packageName)

fun Context.getLayoutResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "layout", packageName)

fun Context.getStyleResourceId(resIdName: String)
        = resources.getIdentifier(resIdName, "style", packageName)

fun Context.getResourceIdArray(arrayResId: Int) = resources.getResourceIdArray(arrayResId)

fun Context.getColorArray(arrayResId: Int) = resources.getColorArray(arrayResId)
