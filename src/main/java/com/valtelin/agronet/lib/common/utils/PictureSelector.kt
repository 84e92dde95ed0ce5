/*
 * Wraps the com.luck.picture.lib picker behind one configuration that opens a gallery or the
 * camera and delivers the result to onActivityResult under a request code. Nullable Activity and
 * Fragment extensions forward their arguments to a private builder, and a null receiver opens
 * nothing. The builder maps this object's own mime-type and crop-type codes onto library settings
 * and fixes the remaining picker options. getImagePathList then reads the result Intent and picks
 * one path per item, choosing between the compressed, cropped and original files.
 */
package com.valtelin.agronet.lib.common.utils

import android.app.Activity
import android.content.Intent
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.valtelin.agronet.lib.common.R

object PictureSelector {
    const val MIME_TYPE_ALL = 1000
    const val MIME_TYPE_IMAGE = 1001
    const val MIME_TYPE_VIDEO = 1002
    const val MIME_TYPE_AUDIO = 1003
    @IntDef(MIME_TYPE_ALL, MIME_TYPE_IMAGE, MIME_TYPE_VIDEO, MIME_TYPE_AUDIO)
    annotation class MimeType

    /**
     * The crop type sets enableCrop, circleDimmedLayer, showCropFrame and showCropGrid; NONE turns
     * cropping off, and both CIRCLE and SQUARE crop at a 1:1 aspect ratio.
     */
    const val CROP_TYPE_NONE = 2001
    const val CROP_TYPE_CIRCLE = 2002
    const val CROP_TYPE_SQUARE = 2003
    @IntDef(CROP_TYPE_NONE, CROP_TYPE_CIRCLE, CROP_TYPE_SQUARE)
    annotation class CropType

    /**
     * Used when the caller passes no requestCode; the picker result comes back to onActivityResult
     * under this code.
     */
    private const val REQUEST_CODE_PICTURE_SELECTOR = 999

    fun Activity?.showPictureSelector(
        isBrowse: Boolean = true,
        @MimeType mimeType: Int = MIME_TYPE_ALL,
        @CropType cropType: Int = CROP_TYPE_NONE,
        maxSelectNum: Int = 9,
        minSelectNum: Int = 0,
        showCameraButton: Boolean = true,
        needCompress: Boolean = true,
        showGif: Boolean = false,
        requestCode: Int = REQUEST_CODE_PICTURE_SELECTOR,
    ) {
        // With a null activity, ?.run skips the block and no picker opens.
        this
            ?.run {
                // Passing the receiver as the first argument resolves this call to the private
                // overload that takes Any.
                showPictureSelector(
                    this, isBrowse, mimeType, cropType, maxSelectNum, minSelectNum,
                    showCameraButton, needCompress, showGif, requestCode
                )
            }
    }


    fun Fragment?.showPictureSelector(
        isBrowse: Boolean = true,
        @MimeType mimeType: Int = MIME_TYPE_ALL,
        @CropType cropType: Int = CROP_TYPE_NONE,
        maxSelectNum: Int = 9,
        minSelectNum: Int = 0,
        showCameraButton: Boolean = true,
        needCompress: Boolean = true,
        showGif: Boolean = false,
        requestCode: Int = REQUEST_CODE_PICTURE_SELECTOR,
    ) {
        this
            ?.run {
                showPictureSelector(
                    this, isBrowse, mimeType, cropType, maxSelectNum, minSelectNum,
                    showCameraButton, needCompress, showGif, requestCode
                )
            }

    }

    /**
     * context is typed Any so that one builder serves both Activity and Fragment; any other type
     * returns before the library is touched.
     */
    private fun showPictureSelector(
        context: Any,
        isBrowse: Boolean,
        @MimeType mimeType: Int,
        @CropType cropType: Int,
        maxSelectNum: Int,
        minSelectNum: Int,
        showCameraButton: Boolean,
        needCompress: Boolean,
        showGif: Boolean,
        requestCode: Int,
    ) {
        when (context) {
            is Activity -> com.luck.picture.lib.PictureSelector.create(context)
            is Fragment -> com.luck.picture.lib.PictureSelector.create(context)
            else -> return
        }.let {
            (if (isBrowse) it.openGallery(mimeType.getMimeType())
            else it.openCamera(mimeType.getMimeType()))
                .run {
                    // Allowing more than one item selects the multiple theme and mode. For
                    // example, the default of 9 gives multiple selection, while 1 or less gives
                    // single selection.
                    if (maxSelectNum > 1)
                        theme(R.style.picture_multiple_style)
                            .selectionMode(PictureConfig.MULTIPLE)
                    else
                        theme(R.style.picture_single_style)
                            .selectionMode(PictureConfig.SINGLE)
                }
                .imageEngine(PictureImageEngine)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(minSelectNum)
                .imageSpanCount(4)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(showCameraButton)
                .imageFormat(".png")
                .isZoomAnim(true)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(cropType != CROP_TYPE_NONE)
                .compress(needCompress)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(showGif)
                .compressSavePath(Disk.instance.compressDirPath)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(cropType == CROP_TYPE_CIRCLE)
                .showCropFrame(cropType == CROP_TYPE_SQUARE)
                .showCropGrid(cropType == CROP_TYPE_SQUARE)
                .openClickSound(false)
                .selectionMedia(null)
                .previewEggs(true)
                .cropCompressQuality(90)
                .minimumCompressSize(100)          // 小于100KB的图片不压缩
                .synOrAsy(true)
                .cropWH(0, 0)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .videoQuality(0)
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .recordVideoSecond(60)
                .isDragFrame(false)
                .forResult(requestCode)
        }
    }

    /**
     * Translates this object's mime codes to library values; any code other than image, video or
     * audio falls back to all media.
     */
    private fun @receiver:MimeType Int.getMimeType() =
        when (this) {
            MIME_TYPE_IMAGE -> PictureMimeType.ofImage()
            MIME_TYPE_VIDEO -> PictureMimeType.ofVideo()
            MIME_TYPE_AUDIO -> PictureMimeType.ofAudio()
            else -> PictureMimeType.ofAll()
        }

    fun Intent.getImagePathList(): List<String> =
        com.luck.picture.lib.PictureSelector.obtainMultipleResult(this)
            .map { media ->
                when {
                    // The compressed path takes priority over the cropped path, so an item that
                    // was cropped and then compressed returns the compressed file; an item with
                    // neither returns its original path.
                    media.isCompressed -> media.compressPath
                    media.isCut -> media.cutPath
                    else -> media.path
                }
            }
}
