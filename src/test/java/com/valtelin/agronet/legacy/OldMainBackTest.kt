/*
 * Checks the older main screen's back key: a first press shows a toast and leaves MainActivity
 * open, and a second press finishes it and exits with status 0. ExitRecordingRunner loads
 * MainActivity through Robolectric's instrumenting class loader and redirects its System.exit
 * calls to ExitRecorder.record, which stores the status in a system property instead of ending the
 * JVM. The test clears that property first, registers the play-state service binding, and launches
 * the screen. It then reads the property after each press to see whether an exit happened.
 */
package com.valtelin.agronet.legacy

import android.content.ComponentName
import android.content.Intent
import android.view.KeyEvent
import com.valtelin.agronet.AppTest
import com.valtelin.agronet.service.VodPlayStateListenerService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.widget.LinearLayout
import com.valtelin.agronet.R
import com.valtelin.agronet.activity.MainActivity
import com.valtelin.agronet.launch
import com.valtelin.agronet.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.Function
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Back twice on the older main screen exits the app (finish, then System.exit(0)). The test JVM must
 * live on: this runner sends the older main screen's System.exit calls to [ExitRecorder], which keeps
 * the status in a system property (shared across Robolectric's class loaders) instead of exiting.
 */
class ExitRecordingRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * Adds MainActivity to the classes Robolectric instruments and marks System.exit as
     * intercepted, so exit calls made from MainActivity are rewritten instead of ending the test
     * JVM.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedClass("com.valtelin.agronet.activity.MainActivity")
            .addInterceptedMethod(MethodRef("java.lang.System", "exit"))
            .build()

    /**
     * Keeps Robolectric's default interceptors and adds ExitRecorder, so the rewritten exit calls
     * land in record.
     */
    override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + ExitRecorder()
}

class ExitRecorder : Interceptor(MethodRef("java.lang.System", "exit")) {
    /**
     * Path for calls dispatched through a Function: params holds the call's arguments, so
     * params[0] is the exit status; it returns null because System.exit returns nothing.
     */
    override fun handle(signature: MethodSignature): Function<Any?, Any?> =
        Function { _, _, params -> record(params[0] as Int); null }

    /**
     * Path for call sites linked by method handle: the requested type, (int)void for System.exit,
     * has to match record's signature, or findStatic throws.
     */
    override fun getMethodHandle(methodName: String, type: MethodType): MethodHandle =
        MethodHandles.lookup().findStatic(ExitRecorder::class.java, "record", type)

    companion object {
        const val PROPERTY = "test.exitStatus"

        // @JvmStatic gives record a real static method on ExitRecorder, which findStatic above
        // looks up by name.
        @JvmStatic
        fun record(status: Int) {
            System.setProperty(PROPERTY, status.toString())
        }
    }
}

@RunWith(ExitRecordingRunner::class)
class OldMainBackTest : AppTest() {

    @Test
    fun backOnceWarnsBackTwiceFinishesAndExits() {
        // Clears any status left by an earlier run, so the null check after the first press speaks
        // only for this test.
        System.clearProperty(ExitRecorder.PROPERTY)
        val app = RuntimeEnvironment.getApplication()
        // The screen binds to the play-state service when it starts, so a service built by
        // Robolectric answers that bind with its own binder.
        val service = Robolectric.buildService(VodPlayStateListenerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VodPlayStateListenerService::class.java), service.onBind(Intent()))
        val main = launch(MainActivity::class.java)
        // Waits until the channel tabs are in the row, so the screen has finished loading before
        // back is pressed.
        waitUntil { main.findViewById<LinearLayout>(R.id.mRadioGroup_content).childCount > 0 }

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // First press: a toast, the activity is not finishing, and no exit status has been
        // recorded.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        assertNull(System.getProperty(ExitRecorder.PROPERTY))

        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Second press: the activity finishes and exit status 0 is stored in the property.
        assertTrue(main.isFinishing)
        assertEquals("0", System.getProperty(ExitRecorder.PROPERTY))
    }
}
