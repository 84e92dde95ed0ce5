/*
 * Server endpoint URLs, all rooted at INNER_BASE_URL except the three favorites paths, which have
 * no host. Some pair a readable version string with a URL built by getUrl, which Base64-encodes
 * that version into the query. Others embed an already-encoded version literal, and some carry no
 * version at all. The fields are set when the class is initialised, in declaration order, though
 * those not marked final can be reassigned later.
 */
package com.valtelin.agronet.info;

import com.valtelin.agronet.utils.Base64Util;

public class InnerUri {
    /**
     * 版本号 4.2 的 Base64 编码
     */
    public static final String VERSION_NC4Y = "NC4y";


    /**
     * 版本号 4.1 的 Base64 编码
     */
    private static final String VERSION_NC = "NC4x";


    /**
     * A literal constant declared before every getUrl call below, so static initialisation in
     * textual order already finds it set; a non-constant base declared after those calls would
     * make their URLs start with "null".
     */
    public static final String INNER_BASE_URL = "http://api.farmnews.example";
    /**
     * Holds the same host as INNER_BASE_URL.
     */
    public static final String TEST_BASE_Url = "http://api.farmnews.example";


    /**
     * 首页头条地址
     */
    public static final String DEFAULT_LIST_INFO_TT_VERSION = "4.2";
    /**
     * The version constant must be declared above, since referring to it before its declaration
     * will not compile; the result is INNER_BASE_URL, then
     * "/ajax/Headline/GetTopNewsList?version=", then the encoded "4.2".
     */
    public static final String DEFAULT_LIST_INFO_TT = getUrl("/ajax/Headline/GetTopNewsList", DEFAULT_LIST_INFO_TT_VERSION);


    /**
     * 独家首页地址
     */
    public static final String DEFAULT_LIST_INFO_DJ_VERSION = "4.1";
    public static final String DEFAULT_LIST_INFO_DJ = getUrl("/ajax/Exclusive/GetDefaultList", DEFAULT_LIST_INFO_DJ_VERSION);

    /**
     * 首页地址 4.1
     */
    public static final String RETURN_SUBSCRIPTIONS_JSON_VERSION = "4.1";
    public static final String RETURN_SUBSCRIPTIONS_JSON = getUrl("/ajax/Subscription/GetSubscriptionsJson", RETURN_SUBSCRIPTIONS_JSON_VERSION);

    /**
     * 设置栏目 4.1
     */
    public static final String OPERATE_SUBSCRIPTIONS_BY_JSON_VERSION = "4.1";
    public static final String OPERATE_SUBSCRIPTIONS_BY_JSON = getUrl("/ajax/Subscription/OperateSubscriptionsByJson", OPERATE_SUBSCRIPTIONS_BY_JSON_VERSION);


    /**
     * Joins the base, the path and a version query, Base64-encoding the version's bytes through
     * Base64Util first. getBytes uses the platform charset, but the digits and dot in these
     * versions give the same bytes in any ASCII-compatible charset. Being package-private, it can
     * only be called from classes in this package.
     */
    static String getUrl(String url, String version) {
        return INNER_BASE_URL + url + "?version=" + Base64Util.encodeToString(version.getBytes());
    }


    /**
     * Unlike the getUrl entries, these put a fixed, already-encoded version into the query, and
     * since they are not final any class may reassign them at runtime.
     */
    public static String URI_REGISTER = INNER_BASE_URL + "/ajax/UserInfo/Register?version=MS4w";
    public static String URI_LOGON = INNER_BASE_URL + "/ajax/UserInfo/Logon?version=MS4x";

    public static String URI_RETRIEVEUSER = INNER_BASE_URL + "/ajax/UserInfo/RetrieveUser?version=MS4w";

    /** 接口和下面版本不一致 **/
    public static final String DEFAULT_LIST_INFO_GS_VERSION = "4.1";
    public static final String DEFAULT_LIST_INFO_GS = getUrl("/ajax/VegFruit/GetDefaultList", DEFAULT_LIST_INFO_GS_VERSION);
    public static final String DEFAULT_LIST_INFO_GS_MORE_VERSION = "4.0";
    public static final String DEFAULT_LIST_INFO_GS_MORE = getUrl("/ajax/VegFruit/GetMoreNewsList", DEFAULT_LIST_INFO_GS_MORE_VERSION);

    /** 找回密码第一步发送手机 **/
    public static final String FIND_PASSWORD_VERSION = "1.0";
    public static final String FIND_PASSWORD = getUrl("/ajax/UserInfo/SendCode", FIND_PASSWORD_VERSION);
    /** 找回密码第二步验证码验证 **/
    public static final String FIND_PASSWORD_VERIFICATION_VERSION = "1.0";
    public static final String FIND_PASSWORD_VERIFICATION = getUrl("/ajax/UserInfo/GetVerificationCode", FIND_PASSWORD_VERIFICATION_VERSION);
    /** 找回密码第三步输入新密码 **/
    public static final String FIND_PASSWORD_CHANGE_VERSION = "1.0";
    public static final String FIND_PASSWORD_CHANGE = getUrl("/ajax/UserInfo/GetChangePassword", FIND_PASSWORD_CHANGE_VERSION);
    /** 授权登录接口 **/
    public static final String AUTHORIZE_LOGIN_VERSION = "1.0";
    public static final String AUTHORIZE_LOGIN = getUrl("/ajax/ThirdPartyLogin/AuthorizedLogin", AUTHORIZE_LOGIN_VERSION);
    /** 授权登录绑定已有账号 **/
    public static final String AUTHORIZE_LOGIN_BINDING_VERSION = "1.0";
    public static final String AUTHORIZE_LOGIN_BINDING = getUrl("/ajax/ThirdPartyLogin/BindAgronetUser", AUTHORIZE_LOGIN_BINDING_VERSION);
    /** 授权登录绑定新账号 **/
    public static final String AUTHORIZE_LOGIN_BINDING_NEW_VERSION = "1.0";
    public static final String AUTHORIZE_LOGIN_BINDING_NEW = getUrl("/ajax/ThirdPartyLogin/BindRegister", AUTHORIZE_LOGIN_BINDING_NEW_VERSION);
    /** 启动广告接口 **/
    public static final String MAIN_AD_VERSION = "4.1";
    public static final String MAIN_AD = getUrl("/ajax/UserInfo/GuidePageImage", MAIN_AD_VERSION);
    /** 标题推荐使用的新闻接口 **/
    public static final String NEWS_COMMEND_VERSION = "4.0";
    public static final String NEWS_COMMEND = getUrl("/ajax/General/CommendNews", NEWS_COMMEND_VERSION);

    /**
     * Already holds the encoded form, the same string as VERSION_NC4Y, so it is concatenated
     * directly; passing it to getUrl would encode it a second time.
     */
    public static final String NEWS_COLLECTION_VERSION = "NC4y";
    /**
     * These three are paths only, with no host, so a caller must put a base URL in front before
     * requesting them.
     */
    public static final String NEWS_COLLECTION_URL = "/ajax/Favorite/GetFavoriteJson?version=" + NEWS_COLLECTION_VERSION;
    public static final String NEWS_VOD_COLLECTION = "/ajax/Favorite/FavoriteByJson?version=" + NEWS_COLLECTION_VERSION;
    public static final String DELETE_NEWS_MORE = "/ajax/Favorite/DeleteFavoriteByNewsID?version=" + VERSION_NC4Y;
    /** 地域首页接口 **/
    public static final String AREA_VERSION = "4.1";
    /**
     * The query takes VERSION_NC4Y, and AREA_VERSION is not part of this string, so editing it
     * alone leaves the request unchanged; CHANGE_AREA and NAVIGATION_MENU likewise ignore their
     * version constants.
     */
    public static final String AREA = INNER_BASE_URL + "/ajax/Regional/GetNewDefaultList?version=" + VERSION_NC4Y;
    /** 地域切换接口 **/
    public static final String CHANGE_AREA_VERSION = "4.0";
    public static final String CHANGE_AREA = INNER_BASE_URL + "/ajax/Regional/GetRegionalSwitch?version=" + VERSION_NC4Y;
    /** 导航菜单接口 **/
    public static final String NAVIGATION_MENU_VERSION = "4.2";
    public static final String NAVIGATION_MENU = INNER_BASE_URL + "/ajax/Navigation/GetMenuList?version=NC4z";
    /** 订阅接口 **/
    public static final String POST_SUBSCRIPTION = INNER_BASE_URL + "/ajax/Subscription/OperateSubscriptionsByJson?version=NC4z";
    public static final String SUBSCRIPTION = INNER_BASE_URL + "/ajax/Subscription/GetSubscriptionsJson?version=NC4z";
    /**
     * Targets the same path as URI_REGISTER but with a different version literal.
     */
    public static final String AGREGISTER = INNER_BASE_URL + "/ajax/UserInfo/Register?version=" + VERSION_NC;

    public static final String AGAUTHOR_LOGIN = INNER_BASE_URL + "/ajax/ThirdPartyLogin/AuthorizedLogin?version=" + VERSION_NC;

    public static final String AGPWD_FIND_CODE = INNER_BASE_URL + "/ajax/UserInfo/SendCode?version=" + VERSION_NC;
    public static final String AGPWD_PASSWORD_RESET = INNER_BASE_URL + "/ajax/UserInfo/GetChangePassword?version=" + VERSION_NC;

    /**
     * These endpoints have no version parameter at all.
     */
    public static String getDayOrNightUrl = INNER_BASE_URL + "/ajax/SetModel/GetCurrentModel";
    public static String changeDayOrNightUrl = INNER_BASE_URL + "/ajax/SetModel/ChangeCurrentModel";
    public static String setNightUrl = INNER_BASE_URL + "/ajax/SetModel/SetNightModel";
    public static String setDayUrl = INNER_BASE_URL + "/ajax/SetModel/SetDayModel";
    public static String titleBarJsonPath = INNER_BASE_URL + "/ajax/BannerTitle/GetTopBannerJsonData";
    /**
     * This one already has a query string, so extra parameters must be joined with "&";
     * getAppNewsList4Two has none, so its first parameter needs "?".
     */
    public static String getAppNewsList4TouTiao = INNER_BASE_URL + "/Ajax/AppNews/GetAppNewsList1?pcid=24382";
    public static String getAppNewsList4Two = INNER_BASE_URL + "/Ajax/AppNews/GetAppNewsList1";
    public static String getAppNewsPhoto = INNER_BASE_URL + "/Ajax/BannerTitle/GetAdRowData";
    public static String getAppNewsHasCategoryListAll = INNER_BASE_URL + "/Ajax/AppNews/GetAllDefaultNews1";
    public static String getAppNewsHasCategoryListPage4One = INNER_BASE_URL + "/Ajax/AppNews/GetSingleNews";
    public static String sendLeftJsonPath = INNER_BASE_URL + "/ajax/Subscriptions/OperateLeftSubscriptionsJson";

    public static String sendChangePasswordPath = INNER_BASE_URL + "/ajax/user/UpdatePassword";
    public static String checkLoginUrl = INNER_BASE_URL + "/ajax/user/islogin";
    public static String getSoonChannelData = INNER_BASE_URL + "/ajax/AppNews/GetSoonData";
    public static String sendMobile = INNER_BASE_URL + "/Mobile/SendMobile";
    public static String addFeedBack = INNER_BASE_URL + "/SecondInterface/AddFeedBack";
    public static String sendEmailRetrieve = INNER_BASE_URL + "/Mobile/SendEmailRetrieve";

    public static String isUpdatePassword = INNER_BASE_URL + "/ajax/User/IsUpdatePassword";
    /** 绑定手机号 **/
    public static String uri_bindingMobile = INNER_BASE_URL + "/ajax/user/BindingMobile";

    // 自动绑定登录
    public static final String AGAUTHOR_CODE_BIND = INNER_BASE_URL + "/ajax/ThirdPartyLogin/SendCode?version=" + VERSION_NC;
    public static final String AGPWD_CODE_NEXT = INNER_BASE_URL + "/ajax/UserInfo/GetVerificationCode?version=" + VERSION_NC;
    public static final String AGPWD_EMAIL = INNER_BASE_URL + "/ajax/UserInfo/SendCodeByEmail?version=" + VERSION_NC;
    public static final String AGPWD_EMAIL_CODE_NEXT = INNER_BASE_URL + "/ajax/UserInfo/EmailCaptchaValidation?version=" + VERSION_NC;
    public static final String AGAUTHOR_BIND_PHONE = INNER_BASE_URL + "/ajax/ThirdPartyLogin/CheckMSMAndBindAgronet?version=" + VERSION_NC;
    public static final String AGAUTHOR_BIND_PASS = INNER_BASE_URL + "/ajax/ThirdPartyLogin/BindingAutoAccount?version=" + VERSION_NC;
}
