/*
 * Holds one image's id, path and size strings. It writes them to a Parcel as a long followed by
 * three strings, and Creator reads them back in that order.
 */
package com.valtelin.agronet.lib.common.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 图片实体
 */
data class ImageEntity(
    val attachmenId: Long = -1L,
    val height: String = "",
    val imgPath: String = "",
    val width: String = "") : Parcelable {

    /**
     * EnterpriseEntity writes each image through this method inline, so this field order is also
     * part of that entity's parcel layout.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(attachmenId)
        parcel.writeString(height)
        parcel.writeString(imgPath)
        parcel.writeString(width)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageEntity> = Creator()
    }

    class Creator : Parcelable.Creator<ImageEntity> {
        /**
         * Reads in exactly the order writeToParcel writes, so changing one side alone misaligns
         * every following field.
         */
        override fun createFromParcel(parcel: Parcel): ImageEntity {
            return ImageEntity(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageEntity?> {
            return arrayOfNulls(size)
        }
    }
}
