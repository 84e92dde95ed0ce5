/*
 * Wraps a list row as either a tag header holding a title or a data row holding a value; the
 * chosen constructor fixes the type that getItemType returns.
 */
package com.valtelin.agronet.lib.common.model

import com.valtelin.agronet.lib.common.model.entity.MultiItemEntity

class MultipleItemEntity<T> : MultiItemEntity {
    /**
     * Item type, TAG or DATA
     */
    private val type: Int

    override fun getItemType(): Int {
        return type
    }

    /**
     * Content text if item type is TAG
     */
    var tagName = ""
    /**
     * Data if item type is DATA
     */
    var data: T? = null
    var clickable = false

    constructor(data: T) {
        this.data = data
        type = TYPE_DATA
    }

    constructor(tagName: String) {
        this.tagName = tagName
        type = TYPE_TAG
    }

    val isTag: Boolean
        get() = getItemType() == TYPE_TAG

    companion object {
        const val TYPE_TAG = 0
        const val TYPE_DATA = 1
        private var preTagName = ""
        /**
         * Calls by reflection a no-argument method declared on the object's own class; a null
         * object, a missing method, a thrown exception or a non-String result gives "".
         */
        private fun <T> getTagByMethod(getTagMethodName: String, obj: T): String {
            return obj?.let {
                try {
                    it.javaClass.getDeclaredMethod(getTagMethodName).invoke(it) as? String
                } catch (e: Exception) {
                    null
                }
            } ?: ""
        }
    }
}
