/*
 * Bitmap helpers: a rounded centred crop, scaling, drawing drawables into bitmaps, finding an
 * image Uri's file path through MediaStore's DATA column, reading the Exif rotation, rotating, and
 * decoding from a Uri. getBitmapDegree takes a file path such as getImagePathByUriNew returns, and
 * its degrees fit rotateBitmapByDegree. Every method except getImagePathByUriNew and
 * getBitmapFromUri returns a new bitmap or a number, and those two return null rather than throw
 * when the image can't be reached.
 */
package com.valtelin.agronet.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the avatar screens.
 */
public class ImageUtil {

    /**
     * The bitmap cut to a centred square with rounded corners of the radius (half the side gives
     * a circle).
     */
    public static Bitmap getRoundedCornerBitmapAlwaysSquare(Bitmap bitmap, float roundPx) {
        // The side is the shorter edge. For a 300x200 bitmap the side is 200, left is 50 and top
        // is 0, so the middle 200x200 is kept.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect dst = new Rect(0, 0, side, side);
        // Clears to transparent, so the corners outside the rounded rectangle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle is drawn first as a mask. With SRC_IN set afterwards, the bitmap
        // is kept only where the mask is opaque. Setting the mode before drawing the mask would
        // leave the whole square filled.
        canvas.drawRoundRect(new RectF(dst), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source is the centred square and the destination has the same size, so the pixels
        // are copied without scaling.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), dst, paint);
        return output;
    }

    /** The bitmap scaled to the width and height; the bitmap itself when either is not positive. */
    public static Bitmap zoomBitmapWithWidthHeight(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // The x and y factors are set separately, so the aspect ratio is not kept. For example,
        // 200x100 scaled to 50x50 uses factors of 0.25 and 0.5.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A drawable resource decoded and scaled to the width and height. */
    public static Bitmap zoomBitmapWithWidthHeightFromResources(Resources res, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // decodeResource returns null when the resource is not image data, such as a vector or
        // shape drawable, so the drawable is drawn into a bitmap instead.
        if (bitmap == null) {
            Drawable drawable = res.getDrawable(resId);
            bitmap = drawable2Bitmap(drawable);
        }
        return zoomBitmapWithWidthHeight(bitmap, width, height);
    }

    /** The drawable drawn into a bitmap of its intrinsic size (1x1 when it has none). */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // Returns the same bitmap the drawable draws, so changing it changes the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Colour and shape drawables can report -1 as their size; the minimum of 1 keeps
        // createBitmap from getting a size that isn't positive.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The file path of an image content or file Uri; null when it has none. */
    public static String getImagePathByUriNew(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids have the form "image:42", and the part after the last colon
                // is the _ID row in MediaStore's images table.
                String[] split = docId.split(":");
                return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[]{split[split.length - 1]});
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // A download id that isn't a number makes parseLong throw, which gives null.
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryData(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        // Document Uris from other providers, and plain content Uris, ask the provider for the
        // DATA column directly.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return null;
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs on every path, including the early return above, so the cursor is always
            // closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The rotation in degrees (0, 90, 180 or 270) the photo's Exif data asks for; 0 when unknown. */
    public static int getBitmapDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing tag reads as ORIENTATION_NORMAL and gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only plain rotations are mapped; mirrored and transposed orientations fall through
            // to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned clockwise by the degrees. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The result is sized to the rotated bounds, so a 400x300 bitmap turned by 90 degrees
        // becomes 300x400.
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The image the Uri points at; null when it can't be read. */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            // Closed here on every path; a failure while closing is ignored, so it can't replace
            // the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
