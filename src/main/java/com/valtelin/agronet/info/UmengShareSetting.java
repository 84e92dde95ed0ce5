/*
 * Opens the Umeng share panel for a web link from the host Activity. addCustomPlatforms
 * substitutes a default title when none is usable and builds the link card with title, thumbnail
 * and description. It then turns on the share edit page through the share config and opens the
 * panel limited to displaylist, reporting the outcome with short toasts.
 */
package com.valtelin.agronet.info;

import android.app.Activity;
import android.text.TextUtils;

import com.valtelin.agronet.lib.common.utils.L;
import com.valtelin.agronet.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享类
 */
public class UmengShareSetting {
    private final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
            {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.SINA, SHARE_MEDIA.EMAIL,
                    SHARE_MEDIA.SMS};

    private Activity activity = null;

    public UmengShareSetting(Activity activity) {
        this.activity = activity;
    }

    /**
     * 自定义分享
     */
    public void addCustomPlatforms(String title, String content, String img, String dwzurl, String changurl) {
        L.i("分享内容\ntitle: " + title + "\ncontent: " + content + "\nimg: " + img + "\ndwz: " + dwzurl + "\nchangurl: " + changurl);
        // A null or empty title, or the placeholder text tested here, is replaced by the fixed
        // share title, so the card always has a title.
        if (TextUtils.isEmpty(title) || TextUtils.equals(title, "正文"))
            title = "中国农业网分享";
        // changurl is the address the shared card links to.
        UMWeb web = new UMWeb(changurl);
        // The title is wrapped in 【】 brackets, while the description joins title and content with
        // no separator: title "A" and content "B" give "AB".
        web.setTitle("【" + title + "】");//标题
        web.setThumb(new UMImage(activity, img));  //分享缩略图
        web.setDescription(title + content);//描述

        ShareContent shareContent = new ShareContent();
        shareContent.mMedia = new UMImage(activity, img);
        shareContent.mText = "【" + title + "】" + content + changurl;

        // Set on the UMShareAPI for this activity before the panel opens, so the panel picks up
        // the edit-page setting.
        UMShareConfig config = new UMShareConfig();
        //开启分享编辑页面
        config.isOpenShareEditActivity(true);
        UMShareAPI.get(activity).setShareConfig(config);

        // The callbacks only show short toasts: onStart does nothing, and onError appends the
        // throwable's message to the failure text.
        new ShareAction(activity).withMedia(web).setDisplayList(displaylist).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                ToastUtil.showShort(activity, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                ToastUtil.showShort(activity, "抱歉，分享失败了，请重试！" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                ToastUtil.showShort(activity, "分享取消");
            }
        }).open();
    }

}
