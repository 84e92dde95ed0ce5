package com.valtelin.agronet.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.utils.DialogUtil;
import com.valtelin.agronet.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Crops the new avatar to the middle square (AVATAR_SIZE pixels) and uploads it. The picture comes
 * in the extra "imagePath" (a file), the extra "imageBitmap", or else LouisApplication.nowBitmapTemp.
 * The upload is a multipart POST of LoginID, Password and the PNG "headImage" to UPLOAD_URL; when it
 * is done the profile screen (UserInfoActivity, message 112099, which closes this screen) and the
 * main screen (MainActivity, message 1120) get the new picture.
 */
public class CroppedPhotoActivity extends Activity {

    public static final String UPLOAD_URL = MainActivity.webAppBaseUrl + "/ajax/user/UploadHeadImage";
    public static final int AVATAR_SIZE = 300;

    public static CroppedPhotoActivity instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Bitmap source = null;
        String imagePath = getIntent().getStringExtra("imagePath");
        if (imagePath != null) {
            source = BitmapFactory.decodeFile(imagePath);
        }
        if (source == null) {
            source = getIntent().getParcelableExtra("imageBitmap");
        }
        if (source == null) {
            source = LouisApplication.nowBitmapTemp;
        }
        if (source == null) {
            ToastUtil.showShort(this, "图片读取失败");
            finish();
            return;
        }
        cropped = cropSquare(source, AVATAR_SIZE);

        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        int side = (int) (240 * density);
        root.addView(preview, new LinearLayout.LayoutParams(side, side));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** The middle square of the bitmap, scaled to size x size. */
    static Bitmap cropSquare(Bitmap source, int size) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    private void upload() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(LouisApplication.WEB_POST_USER_KEY_LOGINID, LouisApplication.getAppNowUserLoginID())
                .addFormDataPart(LouisApplication.WEB_POST_USER_KEY_PASSWORD, LouisApplication.getAppNowUserPassWord())
                .addFormDataPart("headImage", "head.png",
                        RequestBody.create(png.toByteArray(), MediaType.get("image/png")))
                .build();
        DialogUtil.showLoadingGif(this, "正在上传...");
        client.newCall(new Request.Builder().url(UPLOAD_URL).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                done(ok);
            }
        });
    }

    private void done(final boolean uploaded) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.hideLoadingGif();
                if (!uploaded) {
                    ToastUtil.showShort(CroppedPhotoActivity.this, "头像上传失败，请稍后再试");
                    return;
                }
                LouisApplication.userPhotoBitmap = cropped;
                if (MainActivity.instance != null) {
                    MainActivity.instance.generalHandler.obtainMessage(MainActivity.FINISH_UPLOAD_HEAD_PHOTO, cropped).sendToTarget();
                }
                if (UserInfoActivity.instance != null && !UserInfoActivity.instance.isFinishing()) {
                    UserInfoActivity.instance.generalHandler.obtainMessage(UserInfoActivity.FINISH_UPLOAD_HEAD_PHOTO_USERINFO, cropped).sendToTarget();
                } else {
                    finish();
                }
            }
        });
    }
}
