package com.valtelin.agronet.lib.common.base.interfaces

/**
 * 检测网络接口，需要检测网络一定要实现
 */
interface ICheckNetwork {

    /**
     * 是否检查网络
     *
     * @return true 开启检测 false 关闭检测
     */
    fun needCheckNetwork(): Boolean

    /**
     * 当网络没有问题的时候调用，有些数据需要重新读取时调用
     */
    fun networkAvailable()

    /**
     * 当网络不可用的时候调用
     */
    fun networkUnavailable()
}
