/*
 * Shared static constants: debug defaults, labels for the top category tabs, home layout keys,
 * registration, binding and feedback field names with input rules, the agreement page address,
 * list API type codes and live-stream status labels. Nothing here is instantiated or changed at
 * runtime.
 */
package com.valtelin.agronet.info;

import com.valtelin.agronet.activity.MainActivity;

public class InnerContacts {
    /**
     * Compile-time constants like this are copied into the classes that use them, so changing one
     * needs those classes recompiled.
     */
    public static final boolean DEFAULT_DEBUG = false;
    public static final String DEFAULT_TAG = "Valtelin";

    /**
     * 顶部标签
     **/
    public static final String CHINESE_TAG_GS = "果蔬";
    public static final String CHINESE_TAG_DY = "地域";
    public static final String CHINESE_TAG_NH = "农化";
    public static final String CHINESE_TAG_DJ = "独家";
    public static final String CHINESE_TAG_WS = "温室";
    public static final String CHINESE_TAG_TT = "头条";
    public static final String CHINESE_TAG_QY = "前沿";
    public static final String CHINESE_TAG_ZC = "政策";
    public static final String CHINESE_TAG_XQ = "畜禽";
    public static final String CHINESE_TAG_HLW = "互联网+";
    public static final String CHINESE_TAG_NBH = "农博会";
    public static final String CHINESE_TAG_ZMT = "自媒体";

    /**
     * 首页的Layout
     */
    public static final String Layout_GS_NH_XQ_More = "Layout_GS_NH_XQ_More";
    public static final String Layout_TT_ZC_HLWJ_More = "Layout_TT_ZC_HLWJ_More";
    public static final String Layout_DY_More = "Layout_DY_More";
    public static final String Layout_DJ_ZMT_More = "Layout_DJ_ZMT_More";
    public static final String Layout_More_DefaultList = "Layout_More_DefaultList";
    public static final String Layout_More_DJ_ZMT_NewsList = "Layout_More_DJ_ZMT_NewsList";

    /** 注册 **/
    public static final String RegexUsername = "^\\w{6,25}$";
    /**
     * Same character rule with a length of 6 to 32, so a password containing a space or a hyphen
     * is rejected.
     */
    public static final String RegexPassword = "^\\w{6,32}$";
    public static final String Zhuce_Mobile = "Mobile";
    public static final String Zhuce_Password = "Password";
    public static final String Zhuce_Email = "Email";
    public static final String Zhuce_Type = "Type";
    public static final String Zhuce_ComWorkUnits = "ComWorkUnits";
    /**
     * The two values the Type field can hold.
     */
    public static final String Zhuce_Type_Person = "1";
    public static final String Zhuce_Type_Company = "2";

    /** 绑定 **/
    public static final String Bing_Mobile = "Mobile";
    public static final String Bing_LoginID = "LoginID";

    /** 反馈 **/
    public static final String FeedBack_Content = "Content";

    /** 注册协议 **/
    public static final String RegAgreement = MainActivity.webAppBaseUrl+"/User/Agreement";

    /** 独家，自媒体更多使用 **/
    public static final int API_URL_TYPE_SCOOP_NEXT = 1;
    public static final int API_URL_TYPE_LEFT = 2;
    public static final int API_URL_TYPE_AREA = 3;


    //直播状态
    public static final String WEI_KAIBO = "未开播";
    public static final String ZHIBO_ZHONG = "直播中";
    public static final String YI_JIESHU = "已结束";
}
