/*
 * Holds the signed-in user in two places: the token and user id live in Profile, and the user row
 * lives in the database. loadUser joins them by reading the id from Profile and querying that row.
 * saveUser inserts the first user and writes its id and token into Profile; if a user already
 * loads, it merges the incoming fields into that stored user. Most entry points are @Synchronized
 * on this object, so loads and merges do not interleave.
 */
package com.valtelin.agronet.lib.common.base.model

import android.text.TextUtils

import com.valtelin.agronet.lib.common.event.UserRefreshEvent
import com.valtelin.agronet.lib.common.framework.EventBus
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.queryUser
import com.valtelin.agronet.lib.common.framework.database.extension.saveUser
import com.valtelin.agronet.lib.common.isNotSame
import com.valtelin.agronet.lib.common.model.entity.UserEntity
import com.valtelin.agronet.lib.common.preference.Profile

/**
 * 用户 Model 数据存取层
 */
object UserModel {

    @JvmStatic
    @Synchronized
    fun UserEntity?.saveUser() {
        this?.also {
            val entity = loadUser()
            // A user is only inserted when none loads and it carries a userId. An incoming user
            // without an id, while none is loaded, is dropped.
            if (entity == null && it.userId != null) {
                DatabaseManager.instance.saveUser(it)
                Profile.userId = it.userId.toString()
                Profile.token = it.token ?: ""
            } else if (entity != null) {
                // The stored row keeps its userId, and only the incoming non-null values that
                // differ replace its fields. Profile is not written on this path.
                DatabaseManager.instance.saveUser(updateUser(it, entity))
            }
        }
    }

    @Synchronized
    @Suppress("DEPRECATION", "UNCHECKED_CAST", "IMPLICIT_CAST_TO_ANY")
    private fun updateUser(newUser: UserEntity,
                           oldUser: UserEntity): UserEntity {
        // Reflection over UserEntity's declared fields copies each non-null, differing value from
        // newUser onto oldUser, skipping userId. For example, a new nickName "b" over an old "a"
        // becomes "b", while a null new phone keeps the old phone. On IllegalAccessException, the
        // partly updated oldUser is returned at once.
        val fields = newUser.javaClass.declaredFields
        for (field in fields) {
            if ("userId" != field.name) {
                try {
                    field.isAccessible = true
                    val newValue = field.get(newUser)
                    val oldValue = field.get(oldUser)
                    if (newValue != null && newValue.isNotSame(oldValue)) {
                        field.set(oldUser, newValue)
                    }
                    field.isAccessible = false
                } catch (e: IllegalAccessException) {
                    return oldUser
                }
            }
        }
        return oldUser
    }

    @JvmStatic
    @Synchronized
    fun loadUser(): UserEntity? {
        // Returns null unless Profile holds both a non-blank token and a numeric user id.
        // Otherwise the result is whatever the database returns for that id.
        if (Profile.token.isBlank()) {
            return null
        } else {
            val userId = Profile.userId
            if (TextUtils.isEmpty(userId)) {
                return null
            } else {
                val id = try {
                    java.lang.Long.parseLong(userId)
                } catch (e: NumberFormatException) {
                    return null
                }
                return DatabaseManager.instance.queryUser(id)
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun clearUser() {
        // No database call is made here. The event is posted after Profile.clearUser returns.
        Profile.clearUser()
        EventBus.post(UserRefreshEvent(null))
    }

    @JvmStatic
    @Synchronized
    fun isUserLogin(): Boolean {
        // True needs a non-blank token, a numeric id in Profile and a stored row for it.
        return !(Profile.token.isBlank()) && loadUser() != null
    }

    @JvmStatic
    @Suppress("UNUSED")
    fun isPhoneBind(): Boolean {
        // When no user loads, this counts as not bound; isPasswordSetup treats a missing user the
        // same way.
        val entity = loadUser() ?: return false
        return entity.isBindPhone()
    }

    @JvmStatic
    @Suppress("UNUSED")
    fun isPasswordSetup(): Boolean {
        val entity = loadUser() ?: return false
        return entity.isBindPwd()
    }

    @JvmStatic
    @Synchronized
    fun saveUser(address: String? = null,
                 areaId: String? = null,
                 email: String? = null,
                 headImage: String? = null,
                 isBindPhone: Int? = null,
                 isBindPwd: Int? = null,
                 loginType: Int? = 1,
                 nickName: String? = null,
                 phone: String? = null) {
        // Builds a UserEntity with the current Profile user id, or null if that id is not numeric,
        // and passes it to the extension saveUser. As a result, an existing user is merged, while
        // a missing one is only inserted when the id parses.
        UserEntity(address, areaId, email, headImage, isBindPhone, isBindPwd, loginType,
                nickName, phone, try { Profile.userId.toLong() } catch (e: Exception) { null }).saveUser()
    }
}
