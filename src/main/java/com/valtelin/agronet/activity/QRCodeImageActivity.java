package com.valtelin.agronet.activity;

import android.content.Intent;
import android.graphics.Bitmap;

import com.valtelin.agronet.qrcode.ui.CaptureActivity;
import com.valtelin.agronet.utils.ImageUtil;

/**
 * Reads a QR code from a picture of the album (CaptureActivity does the rest).
 */
public class QRCodeImageActivity extends CaptureActivity {

    @Override
    protected Intent pictureRequest() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    @Override
    protected Bitmap pictureFrom(Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        return ImageUtil.getBitmapFromUri(this, data.getData());
    }
}
