/*
 * Configures Umeng's PushAgent for a context through one shared instance: init gets the agent,
 * creates a Handler bound to the context's main looper, and then sets the notification sound,
 * light and vibration modes.
 */
package lib.umsdk.push

import android.content.Context
import android.os.Handler

import com.umeng.message.PushAgent

class Push private constructor() {
    private var pushHandler: Handler? = null

    fun init(context: Context) {
        val mPushAgent = PushAgent.getInstance(context)

        pushHandler = Handler(context.mainLooper)

        // 通知的声音、指示灯、震动模式
        mPushAgent.setNotificationPlaySound(2)
        mPushAgent.setNotificationPlayLights(2)
        mPushAgent.setNotificationPlayVibrate(2)
    }

    companion object {
        val instance: Push
            get() = Holder.instance
    }

    private object Holder {
        val instance: Push = Push()
    }

}
