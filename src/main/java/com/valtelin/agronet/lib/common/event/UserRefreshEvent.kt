package com.valtelin.agronet.lib.common.event

import com.valtelin.agronet.lib.common.model.entity.UserEntity

/**
 * 功能描述：用户信息刷新事件
 */
data class UserRefreshEvent(val user: UserEntity?,val tag: String = UserRefreshEvent::class.java.simpleName)
