package com.valtelin.agronet.lib.common.model.entity

/**
 *
 * 江苏省
 * 公共实体
 *
 */
interface MultiItemEntity :
    com.chad.library.adapter.base.entity.MultiItemEntity
