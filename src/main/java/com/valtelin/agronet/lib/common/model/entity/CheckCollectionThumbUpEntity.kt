/*
 * Wraps integer collection and thumb-up flags and exposes them as booleans, where only the value 1
 * counts as true.
 */
package com.valtelin.agronet.lib.common.model.entity

data class CheckCollectionThumbUpEntity(
        private val isCollection: Int = -1,
        private val isThumbUp: Int = -1) {
    fun isCollection(): Boolean = isCollection == 1

    fun isThumbUp(): Boolean = isThumbUp == 1

    companion object {

        /**
         * Both flags are 0, so both checks return false.
         */
        fun createNegative(): CheckCollectionThumbUpEntity {
            return CheckCollectionThumbUpEntity(0, 0)
        }
    }
}
