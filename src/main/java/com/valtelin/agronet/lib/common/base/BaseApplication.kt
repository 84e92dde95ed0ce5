/*
 * Application base that initialises shared services in three stages. Immediate setup runs on the
 * main thread, then the empty initDelay hook for subclasses runs. Routing, area data, Umeng and
 * the X5 web kernel are then set up on a separate thread. Subclasses override the open stages to
 * add their own work.
 */
package com.valtelin.agronet.lib.common.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtelin.agronet.lib.common.BaseActivityLifecycleCallbacks
import com.valtelin.agronet.lib.common.CrashHandler
import com.valtelin.agronet.lib.common.constant.Constant
import com.valtelin.agronet.lib.common.framework.database.DatabaseManager
import com.valtelin.agronet.lib.common.framework.database.extension.getAreaSize
import com.valtelin.agronet.lib.common.framework.database.extension.saveArea
import com.valtelin.agronet.lib.common.model.entity.AreaEntity
import com.valtelin.agronet.lib.common.preference.Preference
import com.valtelin.agronet.lib.common.preference.Profile
import com.valtelin.agronet.lib.common.utils.ContextUtil
import com.valtelin.agronet.lib.common.utils.FileUtil
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.RxUtil
import com.valtelin.agronet.lib.common.utils.UmengUtil
import com.tencent.smtt.sdk.QbSdk

/**
 * BaseApplication
 */
open class BaseApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    initImmediately()
    initDelay()
    // Runs alongside the main thread, so ARouter and the database may not be ready when the first
    // activity starts.
    Thread { initOnWorkThread() }.start()
  }

  open fun initImmediately() {
    ContextUtil.init(this)
    // Before the first activity: the splash reads Profile as soon as its window has focus.
    Preference.init(this)
    CrashHandler.init()
    RxUtil.unifiedErrorHandler()
    registerActivityLifecycleCallbacks(BaseActivityLifecycleCallbacks())
  }

  /**
   * Debug logging and debug mode are switched on before ARouter.init, so they apply to its setup.
   */
  open fun initOnWorkThread() {
    if (Constant.IS_DEBUG) {
      ARouter.openLog()
      ARouter.openDebug()
    }
    ARouter.init(this)
    initDatabase()
    UmengUtil.init(this)
    initTBS()
  }

  open fun initDatabase() {
    initArea()
  }

  /**
   * Re-reads area.json from assets when no count is stored or the stored count differs from the
   * rows in the database. For example, a stored 3000 against 2950 in the table triggers a reload.
   * The new count is saved before the rows are written.
   */
  private fun initArea() {
    if (Profile.areaSize == 0 || Profile.areaSize != DatabaseManager.instance.getAreaSize()) {
      val areas = Gson().fromJson<List<AreaEntity>>(
        with(FileUtil) { readFileFromAssets("area.json") },
        object : TypeToken<List<AreaEntity>>() {}.type)
      Profile.areaSize = areas.size
      DatabaseManager.instance.saveArea(*areas.toTypedArray())
    }
  }

  /**
   * Starts X5 kernel setup. The callback only logs whether the X5 view loaded or the system kernel
   * is used instead.
   */
  private fun initTBS() {
    val cb = object : QbSdk.PreInitCallback {
      override fun onViewInitFinished(isSuccess: Boolean) {
        if (isSuccess) {
          L.e("----------------X5内核加载成功--------------")
        } else {
          L.e("----------------X5内核加载失败，切换到系统内核--------------")
        }
      }

      override fun onCoreInitFinished() {
      }
    }

    QbSdk.initX5Environment(this, cb)
  }

  open fun initDelay() {

  }
}
