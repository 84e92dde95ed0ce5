/*
 * Turns an area id string into a full area name. It walks parent ids in the database from the
 * given area up to the top and joins the names with the top first.
 */
package com.valtelin.agronet.lib.common.base.model

import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.queryArea
import com.valtelin.agronet.lib.common.model.entity.AreaEntity

/**
 * 地区 Model 数据存取层
 */
object AreaModel {

    @Synchronized
    fun String?.loadCompleteAreaName(): String? {
        this?.let {
            val areaId = try {
                it.toLong()
            } catch (e: Exception) {
                // A string that does not parse as a number yields null, not an empty name.
                return null
            }
            // For example, if area 3 has pid 2, area 2 has pid 1, and no row exists for area 1's
            // pid, the result is [1, 2, 3] and the names are appended in that order.
            val result = recursionQueryArea(areaId, emptyArray())
            val builder = StringBuilder()
            result.forEach { entity -> builder.append(entity.name) }
            return builder.toString()
        }
        return null
    }

    private fun recursionQueryArea(id: Long,
                                   array: Array<AreaEntity>): Array<AreaEntity> {
        val entity = DatabaseManager.instance.queryArea(id)
        if (entity != null && entity.id != null) {
            // Putting each found entity in front of the collected array keeps the topmost area
            // first. The walk stops at the first id with no row.
            return recursionQueryArea(entity.pid!!, arrayOf(entity, *array))
        }
        return array
    }
}
