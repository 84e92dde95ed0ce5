/*
 * Wraps greenDAO for UserEntity rows: batch insert-or-replace, delete-all, and lookup by userId.
 */
package com.valtelin.agronet.lib.common.framework.database.extension

import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.greendao.UserEntityDao
import com.valtelin.agronet.lib.common.framework.database.greendao.UserEntityDao.Properties
import com.valtelin.agronet.lib.common.model.entity.UserEntity

private val DatabaseManager.userDao: UserEntityDao get() = getDaoSession().userEntityDao

fun DatabaseManager.saveUser(vararg user: UserEntity) = userDao.insertOrReplaceInTx(*user)

fun DatabaseManager.deleteAllUser() = userDao.deleteAll()

/**
 * Returns null when userId is null or no row matches. If several rows share the id, the first in
 * query order is returned.
 */
fun DatabaseManager.queryUser(userId: Long?) =
        userId?.run {
            userDao.queryBuilder().where(Properties.UserId.eq(this)).list().run {
                if (this.isNotEmpty()) {
                    this[0]
                } else {
                    null
                }
            }
        }
