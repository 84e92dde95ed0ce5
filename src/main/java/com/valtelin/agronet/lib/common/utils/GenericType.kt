/*
 * Finds generic type arguments at run time. For a collection it returns the class of the first
 * element; for any other object it returns the arguments its class passes to a parameterized
 * superclass.
 */
package com.valtelin.agronet.lib.common.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// com.example.room.Hello<String,List<String>>
fun Any?.getGenericTypeArray(): Array<Type>? {
    if (this == null) return null
    if (this is Collection<*>) {
        val iterator = this.iterator()
        val value = if (iterator.hasNext()) iterator.next() else null
        return if (value == null) null else arrayOf(value.javaClass) // 集合元素的类型
    }
    // 当前类的超类的泛型类型
    val superClass = this.javaClass.genericSuperclass
    return if (superClass is ParameterizedType) {
        val parameterizedType = superClass
        parameterizedType.actualTypeArguments // 泛型的类型  [class java.lang.String, java.util.List<java.lang.String>]
    } else null
}

fun Any?.getGenericType(): Class<*>? {
    val genericTypeArray = this.getGenericTypeArray()
    if (genericTypeArray != null) {
        return genericTypeArray[0] as Class<*> // 第一个泛型的类型
    }
    return null
}
