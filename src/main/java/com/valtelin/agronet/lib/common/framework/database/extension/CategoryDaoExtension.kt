/*
 * Stores a category tree through greenDAO and reads it back. saveCategory flattens each nested
 * childrenList into rows that hold their parent's id in pid and their sibling position in sort.
 * queryChildrenCategoryList rebuilds the tree by querying one level at a time by pid, ordered by
 * sort.
 */
package com.valtelin.agronet.lib.common.framework.database.extension

import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.greendao.CategoryEntityDao
import com.valtelin.agronet.lib.common.framework.database.greendao.CategoryEntityDao.Properties
import com.valtelin.agronet.lib.common.model.entity.CategoryEntity

private val DatabaseManager.categoryDao: CategoryEntityDao get() = getDaoSession().categoryEntityDao

fun DatabaseManager.saveCategory(pid: Long, vararg category: CategoryEntity) {
    // Entries whose own id equals pid are dropped, so sort is the position after filtering. For
    // pid 5 and ids [5, 7, 9], 7 gets sort 0 and 9 gets sort 1.
    category.filterNot { it.categoryId == pid }.mapIndexed { index, categoryEntity ->
        categoryEntity.apply {
            this.pid = pid
            sort = index
            if (this.childrenList != null) {
                // Children are written recursively before this level's batch insert. A non-null
                // childrenList requires a non-null categoryId.
                saveCategory(this.categoryId!!, *this.childrenList!!.toTypedArray())
            }
        }
    }.run { categoryDao.insertOrReplaceInTx(*this.toTypedArray()) }
}

fun DatabaseManager.deleteAllCategory() = categoryDao.deleteAll()

/**
 * Top-level rows are those saved with pid -1.
 */
fun DatabaseManager.queryTopCategory() = queryChildrenCategoryList(-1L)

fun DatabaseManager.queryChildrenCategoryList(categoryId: Long): List<CategoryEntity> =
        if (categoryDao.queryBuilder().where(Properties.Pid.eq(categoryId)).count() > 0) {
            categoryDao.queryBuilder().where(Properties.Pid.eq(categoryId))
                .orderAsc(Properties.Sort).list().map { category ->
                    category.childrenList = queryChildrenCategoryList(category.categoryId!!)
                    category
                }
        } else {
            listOf()
        }
