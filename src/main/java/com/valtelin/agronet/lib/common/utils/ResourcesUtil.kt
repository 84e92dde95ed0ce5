/*
 * Reads an array resource through a TypedArray into an IntArray of either resource IDs or colors,
 * recycling the TypedArray once every entry has been read.
 */
package com.valtelin.agronet.lib.common.utils

import android.content.res.Resources
import androidx.annotation.ArrayRes

/**
 * 获取资源ID数组
 * @param arrayResId
 */
fun Resources.getResourceIdArray(@ArrayRes arrayResId: Int) = getArrayByType(arrayResId, "resourceId")

/**
 * 获取颜色资源数组
 * @param arrayResId
 */
fun Resources.getColorArray(@ArrayRes arrayResId: Int) = getArrayByType(arrayResId, "color")

private fun Resources.getArrayByType(@ArrayRes arrayResId: Int, type: String): IntArray {
    val array = obtainTypedArray(arrayResId)
    val size = array.length()
    val ids = IntArray(size)
    for (i in 0 until size) {
        // An entry that is neither a reference nor a color becomes 0, through the default argument
        // of getResourceId or getColor.
        ids[i] = when (type) {
            "resourceId" -> array.getResourceId(i, 0)
            "color" -> array.getColor(i, 0)
            else -> break
        }
    }
    array.recycle()
    return ids
}
