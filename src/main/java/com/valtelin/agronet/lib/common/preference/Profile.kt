/*
 * Holds app-wide settings as properties delegated to Preference, each tied to a group name
 * (common, app or user), a key and a default returned when nothing is stored. Callers read and
 * assign the properties directly, and the clear functions wipe a whole group at once. The property
 * name and the stored key can differ, as systemTime is kept under systemTimeMillis.
 */
package com.valtelin.agronet.lib.common.preference

object Profile {

    /**
     * 地域大小
     */
    var areaSize: Int by Preference("common", "areaSize", 0)

    /**
     * 首页banner集合
     */
    var superiorBanners: String by Preference("common", "superiorBanners", "")

    /**
     * 页面-页眉广告
     */
    var superiorAdvertisement: String by Preference(
        "common",
        "superiorAdvertisement",
        ""
    )

    /**
     * 页眉宣传
     */
    var superiorPropaganda: String by Preference(
        "common",
        "superiorPropaganda",
        ""
    )

    //增产增效 - 搜索记录
    var productionSearchHistoryWords: String by Preference(
        "app",
        "productionSearchHistoryWords",
        ""
    )

    //企业新闻 - 搜索记录
    var newsSearchHistoryWords: String by Preference("app", "newsSearchHistoryWords", "")

    //视频点播 - 搜索记录
    var videoSearchHistoryWords: String by Preference("app", "videoSearchHistoryWords", "")

    //综合信息 - 搜索记录
    var enterpriseSearchHistoryWords: String by Preference(
        "app",
        "enterpriseSearchHistoryWords",
        ""
    )

    /**
     * 记录时间
     */
    var systemTime: Long by Preference("app", "systemTimeMillis", 0L)

    /**
     * 首次访问
     * true：是，false：否
     */
    var firstVisit by Preference("app", "firstVisit", true)
    /**
     * 启动页图片地址
     */
    var splashImageUrl by Preference("app", "splashImageUrl", "")
    /**
     * 经纬度与地址信息
     */
    var lonlatStr by Preference("app", "lonlatStr", "")

    /**
     * Login values sit in the user group, so clearUser removes refreshToken, userId and token
     * together.
     */
    var refreshToken: String by Preference("user", "refresh_token", "")
    var userId: String by Preference("user", "userId", "")
    var token: String by Preference("user", "token", "")
    /**
     * 清除公共配置存储
     */
    fun clearCommon() {
        Preference.clear("common")
    }

    fun clearUser() {
        Preference.clear("user")
    }

    /**
     * Only delegates to clearCommon, so the app and user groups stay as stored.
     */
    fun clearAll() {
        clearCommon()
    }
}
