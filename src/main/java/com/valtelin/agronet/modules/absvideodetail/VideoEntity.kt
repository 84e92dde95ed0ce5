/*
 * Converts news, enterprise and landmark records into one video-detail model through extension
 * functions in the companion object. Each transform copies the source fields into the matching
 * video fields and takes the first image as the thumbnail. News and enterprise transforms also
 * build a share payload from the same fields, while the landmark transform leaves the share field
 * null.
 */
package com.valtelin.agronet.modules.absvideodetail

import com.valtelin.agronet.lib.common.model.entity.EnterpriseEntity
import com.valtelin.agronet.lib.common.model.entity.ImageEntity
import com.valtelin.agronet.lib.common.model.entity.LandmarkEntity
import com.valtelin.agronet.lib.common.model.entity.NewsEntity
import com.valtelin.agronet.lib.common.model.entity.ShareEntity

/**
 * Used only as the fixed page title for videos built from news records.
 */
private const val VIDEO_STR = "视频"

/**
 * 视频详情实体
 */
data class VideoEntity(
    val id: Long,
    val pageTitle: String,  //页面标题
    val videoName: String,  //视频名称
    val videoSubTitle: String,//视频副标题
    val videoThumbUrl: String,//视频缩略图
    val videoSource: String,  //视频来源
    val videoKeyword: String, //视频关键字
    val videoDate: String,   //视频日期
    val videoReadNum: Int,        //阅读量
    val videoUrl: String,         //视频播放地址
    val videoShare: ShareEntity? = null
) {
    companion object {
        /**
         * The page title is always the constant above rather than the news title, which goes into
         * videoName instead.
         */
        fun NewsEntity.transform(): VideoEntity {
            return VideoEntity(
                id = newsId,
                pageTitle = VIDEO_STR,
                videoName = title,
                videoSubTitle = subTitle,
                videoThumbUrl = images.getVideoThumbUrl(),
                videoSource = source,
                videoKeyword = getKeywords(),
                videoDate = releaseDate,
                videoReadNum = readNum,
                videoUrl = videoLink,
                videoShare = createShareEntity()
            )
        }

        private fun NewsEntity.createShareEntity(): ShareEntity {
            return ShareEntity(
                shareTitle = title,
                shareUrl = if (videoHref.isNotBlank()) videoHref else videoLink,
                shareThumb = images.getVideoThumbUrl(),
                shareDescription = subTitle
            )
        }

        /**
         * The organization name fills both the page title and the video name, and the thumbnail
         * comes from the mapImage list.
         */
        fun EnterpriseEntity.transform(): VideoEntity {
            return VideoEntity(
                id = organizationId,
                pageTitle = organizationName,
                videoName = organizationName,
                videoSubTitle = profile,
                videoThumbUrl = mapImage.getVideoThumbUrl(),
                videoSource = videoSource,
                videoKeyword = getKeywords(),
                videoDate = createDate,
                videoReadNum = readNum,
                videoUrl = videoPath,
                videoShare = createShareEntity()
            )
        }

        /**
         * The share URL is the same videoPath used for playback, with no fallback.
         */
        private fun EnterpriseEntity.createShareEntity(): ShareEntity {
            return ShareEntity(
                shareTitle = organizationName,
                shareUrl = videoPath,
                shareThumb = mapImage.getVideoThumbUrl(),
                shareDescription = profile
            )

        }

        /**
         * No share entity is passed, so videoShare keeps its null default, and keywords are copied
         * directly.
         */
        fun LandmarkEntity.transform(): VideoEntity {
            return VideoEntity(
                id = venueId,
                pageTitle = name,
                videoName = videoInfo,
                videoSubTitle = intro,
                videoThumbUrl = this.images.getVideoThumbUrl(),
                videoSource = videoSource,
                videoKeyword = keywords,
                videoDate = createDate,
                videoReadNum = readNum,
                videoUrl = videoPath
            )
        }

        /**
         * Only the first image counts, and an empty list gives an empty string instead of
         * throwing.
         */
        private fun List<ImageEntity>.getVideoThumbUrl(): String {
            return if (isEmpty()) "" else this[0].imgPath
        }
    }
}
