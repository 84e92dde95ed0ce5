/*
 * Starts one picture request on a fresh create and receives its answer under REQUEST_PICTURE in
 * onActivityResult. That answer goes to pictureFrom for a bitmap, and the bitmap goes to decode, a
 * ZXing read limited to QR codes. Text starting with an http or https prefix opens
 * WebBrowseActivity; any other text is shown in a dialog. Every path ends by finishing the
 * activity, the dialog path only once it is dismissed. A subclass that overrides pictureRequest
 * must override pictureFrom to match, because the answer of the first is read by the second.
 */
package com.valtelin.agronet.qrcode.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.WebBrowseActivity;
import com.valtelin.agronet.utils.ToastUtil;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code: the camera takes a picture, the code in it is read, and a web address opens in
 * the in-app browser while any other text is shown. Subclasses take the picture elsewhere
 * (pictureRequest / pictureFrom).
 */
public class CaptureActivity extends Activity {

    /**
     * Ties the answer in onActivityResult to this request; answers with any other code are
     * ignored.
     */
    private static final int REQUEST_PICTURE = 4001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, such as a rotation while the camera is open, the saved state is not
        // null, so the camera is not started a second time and the pending answer still arrives
        // here.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(pictureRequest(), REQUEST_PICTURE);
            } catch (ActivityNotFoundException e) {
                // No app can handle the request, so the activity closes instead of staying blank.
                ToastUtil.showShort(this, "请检查相机后重试");
                finish();
            }
        }
    }

    /** Where the picture comes from: the camera. */
    protected Intent pictureRequest() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** The picture in the answer; null when there is none. */
    protected Bitmap pictureFrom(Intent data) {
        // A camera started without EXTRA_OUTPUT returns a small thumbnail under the "data" extra,
        // which is what this reads.
        if (data == null || data.getExtras() == null) {
            return null;
        }
        Object picture = data.getExtras().get("data");
        return picture instanceof Bitmap ? (Bitmap) picture : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        // A cancelled capture and an answer with no picture are handled alike: the activity closes
        // without a message.
        Bitmap picture = resultCode == RESULT_OK ? pictureFrom(data) : null;
        if (picture == null) {
            finish();
            return;
        }
        String text = decode(picture);
        if (text == null) {
            ToastUtil.showShort(this, "未识别到二维码");
            finish();
        } else {
            showResult(text);
        }
    }

    /** The text of the QR code in the picture; null when none can be read. */
    public static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One ARGB int per pixel, read row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // These hints limit the search to QR codes, spend more time looking, and read the code's
        // bytes as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    private void showResult(String text) {
        if (text.startsWith("http://") || text.startsWith("https://")) {
            Intent intent = new Intent(this, WebBrowseActivity.class);
            intent.putExtra(getString(R.string.http_title), "");
            intent.putExtra(getString(R.string.http_address), text);
            startActivity(intent);
            // Finishing here means going back from the browser does not return to this empty
            // screen.
            finish();
            return;
        }
        // Pressing the button or going back dismisses the dialog, and dismissing it finishes the
        // activity.
        new AlertDialog.Builder(this)
                .setTitle("扫描结果")
                .setMessage(text)
                .setPositiveButton("确定", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
