package com.valtelin.agronet.lib.common.base.interfaces

/**
 * 界面实现此接口，当按下返回键时，首先第一次会提示将会退出应用，如果第二次还是按返回键，则将会退出应用！
 */
interface IDoubleClickBack
