/*
 * Stores area records and finds provinces, cities and districts among them by id or by name, where
 * each level links to its parent through pid. The three level queries call one another: a filter
 * on another level is turned into a set of rows by querying that level, and their ids become OR-ed
 * conditions on the level asked for. Each nested call passes only arguments that the callee
 * resolves without calling back, so the recursion ends after at most two hops. Results come back
 * sorted by code.
 */
package com.valtelin.agronet.lib.common.framework.database.extension

import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.greendao.AreaEntityDao
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.query.WhereCondition

fun DatabaseManager.saveArea(vararg area: AreaEntity) {
    getAreaDao().insertOrReplaceInTx(
        *area.map {
            // A center such as "116.4,39.9" sets longitude 116.4 and latitude 39.9 on the passed
            // entity itself before the insert; a non-numeric part makes toFloat throw, and then
            // nothing is saved.
            if (it.center?.contains(",") == true) {
                val split = it.center.split(",")
                it.longitude = split[0].toFloat()
                it.latitude = split[1].toFloat()
            }
            it
        }.toTypedArray()
    )
}

fun DatabaseManager.deleteAllArea() {
    getAreaDao().deleteAll()
}

/**
 * Returns null when no row has this id.
 */
fun DatabaseManager.queryArea(id: Long): AreaEntity? {
    return getAreaDao()
        .queryBuilder()
        .where(AreaEntityDao.Properties.Id.eq(id))
        .query()
        .firstOrNull()
}

//province package
fun DatabaseManager.queryProvince(
    provinceId: Long? = null,
    provinceName: String? = null,
    cityId: Long? = null,
    cityName: String? = null,
    districtId: Long? = null,
    districtName: String? = null,
): List<AreaEntity> {
    val areaDao = getAreaDao()
    val query = areaDao.queryBuilder()

    val conditionProperty = AreaEntityDao.Properties.Level
    // Only the first matching branch applies, so a province id wins over every other argument, and
    // a city or district id wins over any name.
    val conditionQuery: WhereCondition? = when {
        provinceId != null -> query.andById(provinceId)

        // Looks up the matching cities, then keeps provinces whose id equals any of their pids; if
        // no city matches, the condition is null and the query falls back to all provinces.
        cityId != null || districtId != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryCity(cityId = cityId, districtId = districtId).map {
                query.andById(it.pid)
            }
        )

        // A province name narrows by substring; when a city or district name is also given, the
        // name match is ANDed with the parents of the matching cities, or kept alone if none
        // match.
        provinceName != null -> {
            query.andByName(provinceName).let { nameCondition ->
                if (cityName != null || districtName != null) {
                    getAndCondition(
                        queryBuilder = query,
                        orConditions = queryCity(cityName = cityName, districtName = districtName).map {
                            query.andById(it.pid)
                        }
                    )?.let { query.and(nameCondition, it) } ?: nameCondition
                } else {
                    nameCondition
                }
            }
        }

        cityName != null || districtName != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryCity(cityName = cityName, districtName = districtName).map {
                query.andById(it.pid)
            }
        )

        else -> null
    }
    // The level must be province in every case; the extra condition is added only when one was
    // built.
    return conditionQuery?.run {
        query.where(
            conditionProperty.eq("province"),
            conditionQuery
        ).query()
    } ?: run { query.where(conditionProperty.eq("province")).query() }
}

private fun QueryBuilder<AreaEntity>.andById(id: Long): WhereCondition {
    return and(
        AreaEntityDao.Properties.Id.isNotNull,
        AreaEntityDao.Properties.Id.eq(id)
    )
}

/**
 * The name is wrapped in wildcards, so "an" matches any name containing it, and the empty default
 * matches every non-null name.
 */
private fun QueryBuilder<AreaEntity>.andByName(name: String = ""): WhereCondition {
    return and(
        AreaEntityDao.Properties.Name.isNotNull,
        AreaEntityDao.Properties.Name.like("%$name%")
    )
}

private fun QueryBuilder<AreaEntity>.andByPid(pid: Long): WhereCondition {
    return and(
        AreaEntityDao.Properties.Pid.isNotNull,
        AreaEntityDao.Properties.Pid.eq(pid)
    )
}

/**
 * By default this sorts ascending by code; any properties passed replace that order.
 */
private fun QueryBuilder<AreaEntity>.query(vararg orderProperty: Property = arrayOf(AreaEntityDao.Properties.Code)): List<AreaEntity> {
    return orderAsc(*orderProperty).list()
}

// Joins the conditions with OR; null when there are none.
private fun getAndCondition(
    orConditions: List<WhereCondition>,
    queryBuilder: QueryBuilder<AreaEntity>
): WhereCondition? {
    // greenDAO's or needs at least two conditions, so a single condition is returned as is and an
    // empty list yields null.
    return if (orConditions.size > 2) {
        queryBuilder.or(
            orConditions[0],
            orConditions[1],
            *(orConditions.subList(1, orConditions.size).toTypedArray())
        )
    } else if (orConditions.size == 2) {
        queryBuilder.or(orConditions[0], orConditions[1])
    } else if (orConditions.size == 1) {
        orConditions[0]
    } else {
        null
    }
}

//city package
fun DatabaseManager.queryCity(
    provinceId: Long? = null,
    provinceName: String? = null,
    cityId: Long? = null,
    cityName: String? = null,
    districtId: Long? = null,
    districtName: String? = null,
): List<AreaEntity> {
    val areaDao = getAreaDao()
    val query = areaDao.queryBuilder()

    val conditionProperty = AreaEntityDao.Properties.Level
    val conditionQuery: WhereCondition? = when {
        // City id takes priority, then province id, which matches the cities whose pid is that
        // province.
        cityId != null -> query.andById(cityId)

        provinceId != null -> query.andByPid(provinceId)

        // A district id resolves to that district, whose pid picks its parent city.
        districtId != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryDistrict(districtId = districtId).map {
                query.andById(it.pid)
            }
        )

        cityName != null -> {
            query.andByName(cityName).let { nameCondition ->
                if (districtName != null) {
                    getAndCondition(
                        queryBuilder = query,
                        orConditions = queryDistrict(districtName = districtName).map {
                            query.andById(it.pid)
                        }
                    )?.let { query.and(nameCondition, it) } ?: nameCondition
                } else {
                    nameCondition
                }
            }
        }

        districtName != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryDistrict(districtName = districtName).map {
                query.andById(it.pid)
            }
        )

        // The province name goes through queryProvince with only that name, which resolves without
        // calling back here; the query then keeps cities whose pid is any matched province id.
        provinceName != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryProvince(provinceName = provinceName).map {
                query.andByPid(pid = it.id)
            }
        )

        else -> null
    }
    return conditionQuery?.run {
        query.where(
            conditionProperty.eq("city"),
            conditionQuery
        ).query()
    } ?: run { query.where(conditionProperty.eq("city")).query() }
}

//district package
fun DatabaseManager.queryDistrict(
    provinceId: Long? = null,
    provinceName: String? = null,
    cityId: Long? = null,
    cityName: String? = null,
    districtId: Long? = null,
    districtName: String? = null,
): List<AreaEntity> {
    val areaDao = getAreaDao()
    val query = areaDao.queryBuilder()

    val conditionProperty = AreaEntityDao.Properties.Level
    val conditionQuery: WhereCondition? = when {
        districtId != null -> query.andById(districtId)

        // Finds the city by id, or every city of the province when only a province id is given,
        // then keeps districts whose pid is one of those city ids.
        cityId != null || provinceId != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryCity(provinceId = provinceId, cityId = cityId).map {
                query.andByPid(pid = it.id)
            }
        )

        // A district name is matched by substring and, when a city or province name is also given,
        // restricted to children of the cities those names select.
        districtName != null -> {
            query.andByName(districtName).let { nameCondition ->
                if (cityName != null || provinceName != null) {
                    getAndCondition(
                        queryBuilder = query,
                        orConditions = queryCity(provinceName = provinceName, cityName = cityName).map {
                            query.andByPid(pid = it.id)
                        }
                    )?.let { query.and(nameCondition, it) } ?: nameCondition
                } else {
                    nameCondition
                }
            }
        }

        cityName != null || provinceName != null -> getAndCondition(
            queryBuilder = query,
            orConditions = queryCity(provinceName = provinceName, cityName = cityName).map {
                query.andByPid(pid = it.id)
            }
        )

        else -> null
    }

    // District queries also cover street-level areas
    val levelCondition = query.or(
        conditionProperty.eq("district"),
        conditionProperty.eq("street"),
    )
    // A call without filters returns every district and street row.
    return conditionQuery?.run {
        query.where(
            levelCondition,
            conditionQuery
        ).query()
    } ?: run { query.where(levelCondition).query() }
}

/**
 * Counts rows of every level, not only one.
 */
fun DatabaseManager.getAreaSize(): Int {
    return getAreaDao().count().toInt()
}

private fun DatabaseManager.getAreaDao() = getDaoSession().areaEntityDao
