/*
 * Carries one landmark record with its image lists, logo list and video fields, and flattens it
 * into an Android Parcel and back. writeToParcel writes every field in a fixed order, with each
 * image list preceded by its size, and Creator reads them back in that same order. Any field added
 * or reordered must change in both places at once. The keywords property gives a display form of
 * videoKeyWord.
 */
package com.valtelin.agronet.lib.common.model.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * 江苏省
 * 全省地标实体
 * 景点实体类
 */
data class LandmarkEntity(
        //日期
        val createDate: String = "",
        //封面图片地址集合
        val images: MutableList<ImageEntity> = mutableListOf(),
        //景区简介
        val intro: String = "",
        //Logo地址集合
        val logo: MutableList<ImageEntity> = mutableListOf(),
        //景区名
        val name: String = "",
        //浏览量
        val readNum: Int = 0,
        //其他
        val secName: String = "",
        //景点id
        val venueId: Long = -1L,
        //景区视频介绍
        val videoInfo: String = "",
        //景区关键词
        val videoKeyWord: String = "",
        //景区视频地址
        val videoPath: String = "",
        //景区视频地址来源
        val videoSource: String = ""
) : Parcelable {

    /**
     * If videoKeyWord holds a comma, each piece is followed by two spaces, so "a,b" becomes "a  b
     * ". Without a comma the text is returned unchanged, with no trailing spaces.
     */
    val keywords: String
        get() {
            //统一关键字的形式，每个关键字后跟两个空格
            return if (videoKeyWord.contains(SPLIT)) {
                val sb = StringBuilder()
                for (keyword in videoKeyWord.split(SPLIT)) {
                    sb.append(keyword)
                    sb.append("  ")
                }
                sb.toString()
            } else {
                videoKeyWord
            }
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(createDate)
        // The size goes first so the reader knows how many ImageEntity records to read before the
        // next string.
        writeInt(images.size)
        for (image in images) {
            image.writeToParcel(this, 0)
        }
        writeString(intro)
        writeInt(logo.size)
        for (image in logo) {
            image.writeToParcel(this, 0)
        }
        writeString(name)
        writeInt(readNum)
        writeString(secName)
        writeLong(venueId)
        writeString(videoInfo)
        writeString(videoKeyWord)
        writeString(videoPath)
        writeString(videoSource)
    }

    class Creator : Parcelable.Creator<LandmarkEntity> {
        override fun createFromParcel(source: Parcel): LandmarkEntity {
            // Reading must follow the writer's order exactly. The non-null assertions hold because
            // writeToParcel only writes non-null Strings.
            val createDate = source.readString()!!
            var imageCount = source.readInt()
            val images = ArrayList<ImageEntity>(imageCount)
            // The loop counts down, reading exactly the number of images written, so zero reads
            // none.
            while (imageCount != 0) {
                images.add(ImageEntity.CREATOR.createFromParcel(source) as ImageEntity)
                imageCount--
            }
            val intro = source.readString()!!
            var logoCount = source.readInt()
            val logo = ArrayList<ImageEntity>(logoCount)
            while (logoCount != 0) {
                logo.add(ImageEntity.CREATOR.createFromParcel(source) as ImageEntity)
                logoCount--
            }
            val name = source.readString()!!
            val readNum = source.readInt()
            val secName = source.readString()!!
            // venueId is a Long, matching writeLong. Reading it as an Int would shift every later
            // field.
            val venueId = source.readLong()
            val videoInfo = source.readString()!!
            val videoKeyWord = source.readString()!!
            val videoPath = source.readString()!!
            val videoSource = source.readString()!!
            return LandmarkEntity(createDate, images, intro, logo, name, readNum, secName, venueId,
                    videoInfo, videoKeyWord, videoPath, videoSource)
        }

        override fun newArray(size: Int): Array<LandmarkEntity?> = arrayOfNulls(size)
    }

    companion object {
        //分隔规则
        const val SPLIT = ","

        @JvmField
        val CREATOR: Parcelable.Creator<LandmarkEntity> = Creator()
    }

}
