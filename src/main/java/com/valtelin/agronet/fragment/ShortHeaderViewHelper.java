/*
 * Builds and fills a reusable header card that shows a banner image, a title, and the live state
 * with a countdown or elapsed time. It also sends a tap on the card into a live room through the
 * live-play SDK. getView inflates the layout once and caches the child views in an ItemHolder kept
 * as the view's tag. Later calls reuse the cached views and reapply the state text. A tap while
 * the stored state is "直播中" starts a chain: getDataList fetches the first feed, jumpWatch builds
 * an encrypted id for either the logged-in user or a random guest, and loginHJ logs in before
 * opening the room.
 */
package com.valtelin.agronet.fragment;

import android.app.Activity;
import android.content.Context;
import androidx.percentlayout.widget.PercentRelativeLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huajiao.sdk.hjbase.env.PartnerResultCallback;
import com.huajiao.sdk.hjbase.partner.PartnerInitInfo;
import com.huajiao.sdk.hjbase.partner.PartnerLivePlayMessageCallback;
import com.huajiao.sdk.hjbase.partner.PartnerMessage;
import com.huajiao.sdk.hjbase.partner.PartnerMsgChannel;
import com.huajiao.sdk.hjdata.bean.FocusData;
import com.huajiao.sdk.hjdata.bean.FocusInfo;
import com.huajiao.sdk.liveplay.HJLivePlaySDK;
import com.huajiao.sdk.shell.HJSDK;
import com.valtelin.agronet.R;
import com.valtelin.agronet.activity.MainActivity;
import com.valtelin.agronet.activity.login.OnceClickListener;
import com.valtelin.agronet.append.factory.imageloader.ImageLoaderFactory;
import com.valtelin.agronet.bean.HeaderImageBean;
import com.valtelin.agronet.custom.LouisApplication;
import com.valtelin.agronet.interfaces.JumpALoginListener;
import com.valtelin.agronet.utils.DesUtil;
import com.valtelin.agronet.utils.ToastUtil;
import com.valtelin.agronet.utils.ViewUtil;

import java.util.List;
import java.util.Random;

public class ShortHeaderViewHelper implements PartnerLivePlayMessageCallback{
    public static String userid = "140726640";
    private Activity activity;
    private Context mContext;
    private HeaderImageBean mInfo;
    private View convertView;
    private String state, time, flashTime;

    /**
     * Replaced with the instance stored in the view's tag whenever getView reuses convertView.
     */
    private ItemHolder holder = new ItemHolder();
    /**
     * width is the screen width in pixels and height is half of it. Both are fixed once in the
     * constructor.
     */
    private int pagesize = 10, width, height;
    private String mOffsetId = null;
    private JumpALoginListener jumpALoginListener;//跳转登录监听
    /**
     * Set by noLoginDesStr and read right after it by jumpWatch, so those two calls must stay in
     * that order.
     */
    private String noLoginId;

    /**
     * Casts the context to Activity, so it must be an Activity or a ClassCastException is thrown
     * here. The 220/440 ratio gives a 2:1 banner; for example, a 1080-pixel-wide screen gives 1080
     * * 220 / 440 = 540 pixels of height.
     */
    ShortHeaderViewHelper(Context context) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        // 根据屏幕宽度计算imageview控件的高度
        height = width * 220 / 440;
        mContext = context;
        activity = (Activity) context;

    }
    public void setJumpALogin(JumpALoginListener jumpALoginListener){
        this.jumpALoginListener = jumpALoginListener;
    }
    /**
     * Only stores the values. They take effect on the next getView, which passes them to
     * setStateAndView.
     */
    public void getPlayStateAndTime(String state, String time, String flashTime) {
        this.state = state;
        this.time = time;
        this.flashTime = flashTime;
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * On the first call it inflates the layout, looks up every child, sizes the image to width by
     * height, and stores the holder as the tag. On later calls it only reads the holder back, so
     * the sizing is done once.
     */
    public View getView(HeaderImageBean info) {
        mInfo = info;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.short_header_view, null);
            holder.louis_rl_tu_wen = (RelativeLayout) convertView.findViewById(R.id.louis_rl_tu_wen);
            holder.mHeadImageView = (ImageView) convertView.findViewById(R.id.daimajia_slider_image);
            holder.tab_director = convertView.findViewById(R.id.tab_director);
            holder.playState = (TextView) convertView.findViewById(R.id.playState);
            holder.vod_title = (TextView) convertView.findViewById(R.id.vod_title);
            holder.releaseTime = (TextView) convertView.findViewById(R.id.releaseTime);

            // 根据屏幕宽度设置imageview的整体高度
            holder.mHeadImageView.getLayoutParams().width = width;
            holder.mHeadImageView.getLayoutParams().height = height;

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(mInfo.getNewsUrl())) {
            // The listener is attached only when the news URL is non-empty. It reads the state
            // field when tapped, not when attached, so a later getPlayStateAndTime changes what a
            // tap does.
            holder.louis_rl_tu_wen.setOnClickListener(new OnceClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                        if ("直播中".equals(state)) {
                            getDataList(activity, pagesize);
                        } else {
                            ToastUtil.show(mContext, "主播不在家哦！", 0);
                        }
                }
            });
        }
        holder.tab_director.getLayoutParams().width = getWPix();
        if (!TextUtils.isEmpty(mInfo.getImageTitle())) {
            holder.vod_title.setText(mInfo.getImageTitle());
        }
        // The application-wide state is applied first and the state field second. Wherever both
        // are present, the field's texts win because they are written last.
        if (LouisApplication.i_state != null) {
            setStateAndView(LouisApplication.i_state, LouisApplication.i_time, LouisApplication.i_flashTime);
        }
        if (state != null) {
            setStateAndView(state, time, flashTime);
        }
        ImageLoaderFactory.getManager().displayImage(holder.mHeadImageView,mInfo.getImgUrl());

        return convertView;
    }

    /**
     * Parses time as hours, then "小时", then minutes. For the not-started state the last character
     * is dropped from the minutes. For the live state the minutes are kept to the end and "钟" is
     * appended. time must contain "小时" with an integer before it; otherwise indexOf returns -1 and
     * substring or parseInt throws. A state that matches neither branch only sets the state label.
     */
    private void setStateAndView(String state, String time, String flashTime) {
        Log.i("----penqun---", "   state--  " + state);
        Log.i("----penqun---", "   time--  " + time);
        Log.i("----penqun---", "   flashTime--  " + flashTime);
        if (state != null && !state.equals("")) {
            holder.playState.setText(state);
            int index;
            //未开播
            if (state.equals("未开播")) {
                index = time.indexOf("小时");
                String hourText = time.substring(0, index);
                int hours = Integer.parseInt(hourText);
                if (hours < 24) {  //<24 小时
                    // Example: time "0小时4分" gives index 1, hours 0 and minute "4". Since 4 is at
                    // most 5, the label reads "即将开播" and the release time is hidden. "0小时12分"
                    // instead shows "12分钟后开播".
                    if (hours < 1) {  //<1 小时
                        String minute = time.substring(index + 2, time.length() - 1);
                        if (Integer.parseInt(minute) <= 5) {
                            holder.playState.setText("即将开播");
                            holder.releaseTime.setVisibility(View.GONE);
                        } else {
                            holder.releaseTime.setVisibility(View.VISIBLE);
                            holder.releaseTime.setText(minute + "分钟后开播");
                        }
                    } else {
                        holder.playState.setText("未开播");
                        holder.releaseTime.setVisibility(View.VISIBLE);
                        holder.releaseTime.setText(hours + "小时后开播");
                    }
                } else if (hours >= 24 && hours < 168) { //超过24小时小于一个星期
                    // Subtracting the remainder before dividing gives whole days. For example, 50
                    // hours gives remainder 2 and (50 - 2) / 24 = 2 days.
                    int remainder = hours % 24;
                    int days = (hours - remainder) / 24;
                    holder.releaseTime.setVisibility(View.VISIBLE);
                    holder.releaseTime.setText(days + "天后开播");
                } else if (hours >= 168) {//超过一个星期
                    // From 168 hours (one week) up, the absolute flashTime is shown with its last
                    // three characters removed. This branch requires flashTime to be non-null and
                    // at least three characters long.
                    String flTime = flashTime.substring(0, flashTime.length() - 3);
                    holder.releaseTime.setVisibility(View.VISIBLE);
                    holder.releaseTime.setText(flTime + "开播");
                }
            }
            if (state.equals("直播中")) {//直播中
                index = time.indexOf("小时");
                String hourText = time.substring(0, index);
                String minuteText = time.substring(index + 2, time.length());
                int hours = Integer.parseInt(hourText);
                if (hours < 24) {  //<24 小时
                    if (hours < 1) {  //<1 小时
                        holder.releaseTime.setVisibility(View.VISIBLE);
                        holder.releaseTime.setText("已开播" + minuteText + "钟");
                    } else {
                        holder.releaseTime.setVisibility(View.VISIBLE);
                        holder.releaseTime.setText("已开播" + hours + "小时" + minuteText + "钟");
                    }
                } else if (hours >= 24) { //超过24小时
                    // Same whole-day rounding as above. For example, 30 hours shows "已开播1天", and
                    // the remaining hours are dropped.
                    int remainder = hours % 24;
                    int days = (hours - remainder) / 24;
                    holder.releaseTime.setVisibility(View.VISIBLE);
                    holder.releaseTime.setText("已开播" + days + "天");
                }
            }
        }
    }


    // tab宽度为屏幕宽度的一半
    private int getWPix() {
        // Read fresh on each call rather than taken from the width field. For example, 1080 pixels
        // gives a tab 540 pixels wide.
        int widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
        int height = widthPixels * 1 / 2;
        return height;
    }

    //封装一个对象,包含很多子视图
    private class ItemHolder {
        ImageView mHeadImageView;
        RelativeLayout louis_rl_tu_wen;
        View tab_director;
        /**
         * No value is assigned to this field in getView.
         */
        PercentRelativeLayout description_layout;
        TextView playState, vod_title, releaseTime;
    }

    /**
     * 生成一个随机的字符串
     *
     * @return String
     */
    private String redomValue() {
        // Returns a value in [0, 99999999) as a decimal string, so its length varies from one to
        // eight digits.
        int i = new Random().nextInt(99999999);
        String s = String.valueOf(i);
        return s;
    }

    /**
     * 获取未登陆的随机数后的userID_true,加密
     *
     * @return String
     */
    private String noLoginDesStr() {
        // If encryption throws, the trace is printed and an empty string is returned. noLoginId
        // has already been set by then.
        String nowDesStr = "";
        try {
            String randomValue = redomValue();
            noLoginId = randomValue;
            nowDesStr = DesUtil.encryptDES(randomValue + "_true", "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowDesStr;
    }

    /**
     * 获取登陆后的UserId_true加密
     *
     * @return String
     */
    public String getNowDesStr() {
        String nowDesStr = "";
        try {
            // Uses the same "_true" suffix and encryption call as the guest path, but with
            // LouisApplication.loginid.
            nowDesStr = DesUtil.encryptDES(LouisApplication.loginid + "_true", "YOUR_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowDesStr;
    }

    //跳转直播间
    private void jumpWatch(Activity activity, List<FocusInfo> list, FocusInfo focusInfo) {
        // The SDK view flags are set before login and room entry, so the room opens with the gift,
        // pocket, share and record controls hidden.
        HJSDK.UI.setViewShow(HJSDK.UI.UI_GIFT_VIEW, false);
        HJSDK.UI.setViewShow(HJSDK.UI.UI_POCKET_VIEW, false);
        HJSDK.UI.setViewShow(HJSDK.UI.UI_SHARE_BUTTON, false);
        // 隐藏录制按钮
        HJLivePlaySDK.Record.showRecord(false);
        String nowDesStr;
        // A user who is not logged in gets a new random guest id on every jump. A logged-in user
        // always uses loginid.
        if (!LouisApplication.isUserLoginedOffLine()) {
            nowDesStr = noLoginDesStr();
            String randomId = noLoginId;
            loginHJ(randomId, nowDesStr, activity, focusInfo);
            Log.i("xiaohaizi", "     noLoginDesStr  ------------ ");
        } else {
            nowDesStr = getNowDesStr();
            loginHJ(LouisApplication.loginid, nowDesStr, activity, focusInfo);
            Log.i("xiaohaizi", "    getNowDesStr   ------------ ");

        }
    }

    //登录后跳转至直播间
    private void loginHJ(String loginid, String nowDesStr, Activity activity, FocusInfo focusInfo) {
        // The room is opened only from onSuccess, after login completes. A failure only writes a
        // log entry, so the tap has no visible effect.
        HJSDK.Login.login(activity, loginid, nowDesStr, new PartnerResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                HJSDK.LivePlay.watchLive(activity, focusInfo.getContentBundle());
            }

            @Override
            public void onFailure(int i, String s) {
                Log.i("---agronet", " aBoolean " + s);
            }
        });
    }

    /**
     * 获取指定用户的作品列表并进入直播间
     */
    public void getDataList(final Activity activity, int pagesize) {

        // Requests up to pagesize feeds of LouisApplication.userid starting at offset "0". Only
        // the first feed of a non-null, non-empty result is used to enter the room; a null or
        // empty result does nothing.
        HJSDK.Square.getUserFeeds(LouisApplication.userid, pagesize, "0", new PartnerResultCallback<FocusData>() {
            @Override
            public void onSuccess(FocusData initData) {
                if (initData != null && !initData.feeds.isEmpty()) {
                    List<FocusInfo> list = initData.feeds;
                    FocusInfo focusInfo = list.get(0);
                    String offset = initData.offset;
                    jumpWatch(activity, list, focusInfo);
                    Log.i("pengqun", "---获取指定用户的作品列表----feeds------" + list);
                    Log.i("pengqun", "---获取指定用户的作品列表----offset------16844052");
                }
                Log.i("pengqun", "---getUserFeeds----initData------" + initData);

            }

            @Override
            public void onFailure(int errorCode, String alerMsg) {
                Log.i("pengqun", "-----获取指定用户的作品列表--onFailure------" + alerMsg);

            }
        });
    }

    /**
     * The SDK channel and message callbacks below have empty bodies, so no channel events are
     * handled here.
     */
    @Override
    public void onCreateLivePlayChannel(PartnerInitInfo partnerInitInfo, PartnerMsgChannel partnerMsgChannel) {

    }

    @Override
    public void onCreateReplayChannel(PartnerInitInfo partnerInitInfo, PartnerMsgChannel partnerMsgChannel) {

    }

    @Override
    public void onGetSDKMessage(PartnerMessage partnerMessage) {

    }

    @Override
    public void onDestroyChannel() {

    }

    /**
     * Returning null gives the SDK no custom partner view.
     */
    @Override
    public View onGetPartnerCustomizedView(Activity activity, ViewGroup viewGroup) {
        return null;
    }

    private void OpenUrl(String url) {
        if (ViewUtil.isFastDoubleClick()) return;
        if (!url.toLowerCase().contains("http://") && !url.toLowerCase().contains("https://")) {
            String url_fix = "http://m.portal.example";
            url = url_fix + url;
        }
        MainActivity.instance.goToWebBrowse(url);
    }
}
