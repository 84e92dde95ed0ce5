/*
 * Routes page timing, account sign-in and sign-out, and SDK log switching to Umeng's MobclickAgent
 * and UMConfigure through one shared instance. Building that instance first sets page collection
 * to automatic mode, and onPageStart and onPageEnd take a page name that marks one page's start
 * and end.
 */
package lib.umsdk.analytics

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import lib.umsdk.UmengSdk

class Analytics private constructor() {
    init {
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    /**
     * 设置控制台是否打印sdk配置文档
     */
    fun setUmengLogEnabled(enabled: Boolean = false) {
        UMConfigure.setLogEnabled(enabled)
    }

    /**
     * 精确进入某个页面触发
     */
    fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    /**
     * 精确结束某个页面触发
     */
    fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * 账户登录
     */
    fun onLogin(account: String, @UmengSdk.LoginPlatform accountSource: String = "Agronet") {
        MobclickAgent.onProfileSignIn(account, accountSource)
    }

    /**
     * 账户登出
     */
    fun onLogout() {
        MobclickAgent.onProfileSignOff()
    }

    companion object {
        val instance: Analytics
            get() = Holder.instance
    }

    /**
     * The holder object is initialized on its first access, so the Analytics constructor and its
     * page-mode call run once, the first time instance is read.
     */
    private object Holder {
        val instance: Analytics = Analytics()
    }

}
