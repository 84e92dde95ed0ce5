/*
 * Wraps a login outcome as an Int state, marked by a runtime annotation, with a tag that defaults
 * to the class's simple name.
 */
package com.valtelin.agronet.lib.common.event

/**
 * 功能描述：登录事件
 */
data class LoginEvent(@LoginEventState val loginEventState: Int, val tag: String = LoginEvent::class.java.simpleName) {
    /**获取LoginEvent状态的注解*/
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LoginEventState

    /**
     * The three constants, 1 to 3, are the states this event is expected to carry.
     */
    companion object {
        /**LoginEvent的成功状态*/
        const val LOGIN_EVENT_STATE_SUCCESS = 1
        /**LoginEvent的失败状态*/
        const val LOGIN_EVENT_STATE_FAIL = 2

        /**LoginEvent的失败状态(重置界面)*/
        const val LOGIN_EVENT_STATE_FAIL_RESET_UI = 3

    }
}
