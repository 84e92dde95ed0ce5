/*
 * Application entry point that installs MultiDex as soon as the base context is attached, then
 * records the elapsed-realtime moment of that attach.
 */
package com.valtelin.agronet

import android.content.Context
import android.os.SystemClock
import androidx.multidex.MultiDex
import com.valtelin.agronet.lib.common.base.BaseApplication

class AgronetApplication : BaseApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
        // elapsedRealtime counts from device boot, so later uptime comparisons ignore wall-clock
        // changes.
        APP_START_TIME_MILLIS = SystemClock.elapsedRealtime()
    }

    companion object {
        internal var APP_START_TIME_MILLIS: Long = 0L
    }
}
