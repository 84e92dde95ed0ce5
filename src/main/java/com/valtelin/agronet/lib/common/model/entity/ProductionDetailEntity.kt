/*
 * Describes the detail of one production item and adds fields to ProductionEntity.
 * specificationsList has no default, so every construction must pass it. transformDate passes
 * createDate to the transform extension with the output pattern yyyy-MM-dd.
 */
package com.valtelin.agronet.lib.common.model.entity

import com.valtelin.agronet.lib.common.utils.transform

data class ProductionDetailEntity(
    val areaId: String = "",
    val brand: String = "",
    val categoryId: Long = -1,
    val categoryStr: String = "",
    val createDate: String = "",
    val intro: String = "",
    /**
     * 是否收藏
     */
    private val isCollection: Int = -1,
    val mainProducts: String = "",
    val organizationId: Long = -1,
    val phone: String = "",
    val plantArea: String = "",
    private val showType: Int = -1,
    val specificationsList: MutableList<SpecificationsEntity>,
    val storageStr: String = "",
    val videoPath: String = ""
) : ProductionEntity() {
    /**
     * 将日期转换为字符串
     */
    fun transformDate(): String = createDate.transform(outPattern = "yyyy-MM-dd")


}
