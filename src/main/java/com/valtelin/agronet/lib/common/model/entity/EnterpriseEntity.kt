/*
 * Holds an enterprise record with its images and video details, shown as a single list item type
 * and passed between Android components through a Parcel. writeToParcel and
 * Creator.createFromParcel must use the same field order. The image list is stored as a count
 * followed by each ImageEntity's own fields written inline.
 */
package com.valtelin.agronet.lib.common.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 企业实体类
 */
data class EnterpriseEntity(
    val createDate: String = "",
    val mainProducts: String = "",
    val mapImage: List<ImageEntity> = ArrayList(),
    val organizationId: Long = -1L,
    val organizationName: String = "",
    val profile: String = "",
    val readNum: Int = 0,
    val shopUrl: String = "",
    val videoInfo: String = "",
    val videoKeyWord: String = "",
    val videoLook: Int = 0,
    val videoPath: String = "",
    val videoSource: String = "") : MultiItemEntity, Parcelable {

    /**
     * Always returns SHOW_TYPE_SINGLE, whatever the field values.
     */
    override fun getItemType(): Int {
        return SHOW_TYPE_SINGLE
    }

    /**
     * 获取格式化过的关键字字符串
     */
    fun getKeywords() = if(videoKeyWord.contains(SPLIT)) {
        // Each comma-separated piece is followed by two spaces, so "a,b" becomes "a  b  " with a
        // trailing gap, and an empty piece from ",," still adds two spaces.
        StringBuilder().apply {
            videoKeyWord.split(SPLIT).forEach {
                append(it).append("  ")
            }
        }.toString()
    } else {
        // Without a comma the raw string is returned unchanged, including when it is empty.
        videoKeyWord
    }

    companion object {
        /** 单条类型 */
        const val SHOW_TYPE_SINGLE = 0

        /** 关键字分隔符 */
        private const val SPLIT = ","

        @JvmField
        val CREATOR: Parcelable.Creator<EnterpriseEntity> = Creator()
    }

    class Creator : Parcelable.Creator<EnterpriseEntity> {
        override fun createFromParcel(parcel: Parcel): EnterpriseEntity {
            // Arguments follow the constructor's parameter order, which must match the write order
            // in writeToParcel field by field.
            return EnterpriseEntity(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().run {
                    // The count written by writeToParcel sizes the list and sets how many
                    // ImageEntity records are read next from the same parcel.
                    val l = ArrayList<ImageEntity>(this)
                    var i = this
                    while (i!=0){
                        l.add(ImageEntity.CREATOR.createFromParcel(parcel))
                        i--
                    }
                    l
                },
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<EnterpriseEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createDate)
        parcel.writeString(mainProducts)
        // Writing the size first tells the reader how many inline image records follow.
        parcel.writeInt(mapImage.size)
        mapImage.forEach {
            it.writeToParcel(parcel,0)
        }
        parcel.writeLong(organizationId)
        parcel.writeString(organizationName)
        parcel.writeString(profile)
        parcel.writeInt(readNum)
        parcel.writeString(shopUrl)
        parcel.writeString(videoInfo)
        parcel.writeString(videoKeyWord)
        parcel.writeInt(videoLook)
        parcel.writeString(videoPath)
        parcel.writeString(videoSource)
    }

    override fun describeContents(): Int {
        return 0
    }
}
