/*
 * Keeps a stack of live activities, each tagged with its class's simple name, which
 * BaseActivityLifecycleCallbacks fills through addActivity and drains through remove. Finishing
 * always works from the top down through currentActivity. An activity implementing
 * IDoubleClickBack at the top is never finished here; the request goes to the double-click exit
 * instead, which uses lastClickTime to kill the process on a second call within two seconds. It
 * also counts started-but-not-stopped activities and runs logout and re-login against whichever
 * activity is on top.
 */
package com.valtelin.agronet.lib.common

import android.app.Activity
import android.os.Process
import android.os.SystemClock
import com.valtelin.agronet.lib.common.base.interfaces.IDoubleClickBack
import com.valtelin.agronet.lib.common.base.model.UserModel
import com.valtelin.agronet.lib.common.framework.router.Router
import com.valtelin.agronet.lib.common.http.ApiManager
import com.valtelin.agronet.lib.common.utils.ContextUtil
import com.valtelin.agronet.lib.common.utils.L
import com.valtelin.agronet.lib.common.utils.UmengUtil
import java.util.Stack
import kotlin.system.exitProcess

/**
 * 管理Activity堆栈和当前显示界面<br></br>
 */
object AppManager {
    /**
     * Elapsed-realtime stamp of the last call that showed the exit tip. Because it starts at 0 and
     * elapsedRealtime counts from boot, the first call shows the tip once the device has been up
     * more than two seconds.
     */
    private var lastClickTime: Long = 0
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so a value above zero means at
     * least one activity is between onStart and onStop.
     */
    private var foregroundActivityCount = 0
    private val activityStack: Stack<Activity> by lazy { Stack<Activity>()}//存放所有Activity的栈
    /**
     * Several instances of one class share a tag, so getActivityByTag returns whichever of them
     * the HashMap yields first.
     */
    private val activityTagMap: HashMap<Activity, String> by lazy {  HashMap<Activity, String>()}//存放Activity Tag的Hash Map

    /**
     * 添加Activity到栈中
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
        setActivityTag(activity)
    }


    /**
     * addActivity pushes before calling this, so the contains check passes there; it only guards
     * other callers.
     */
    private fun setActivityTag(c: Activity) {
        if (activityStack.contains(c)) {
            val key = c.javaClass.simpleName
            activityTagMap[c] = key
        }
    }


    /**
     * 获取当前最后的activity
     */
    fun currentActivity(): Activity? {
        // add appends to the end of the Stack, so lastElement is the most recently added activity.
        return if (activityStack.empty()) null else activityStack.lastElement()
    }


    /**
     * 结束堆栈中靠近栈顶的lastSize个Activity，跳过双击返回的Activity
     * 无参数时默认结束所有Activity，从栈顶开始
     *
     * @param lastSize 　需要结束栈中Activity的个数
     */
    fun finishLastActivity(lastSize: Int = -1) {
        finishLastActivity(lastSize, true)
    }

    /**
     * 结束堆栈中靠近栈顶的lastSize个Activity
     * lastSize为-1时结束所有Activity，从栈顶开始
     *
     * @param lastSize 　需要结束栈中Activity的个数
     * @param filterHome 是否跳过实现了IDoubleClickBack的Activity
     */
    fun finishLastActivity(lastSize: Int = -1, filterHome: Boolean) {
        // A positive value is a count, -1 means the whole stack, and 0 or anything below -1 does
        // nothing.
        val size = when {
            lastSize > 0 -> lastSize
            lastSize == -1 -> activityStack.size
            else -> return
        }

        // Each pass re-reads the top, and finishActivity on the top activity pops exactly that
        // one. For example, with [Home(IDoubleClickBack), A, B] and -1: B is finished, then A,
        // then Home is skipped and the loop breaks. With filterHome false, Home is passed on and
        // triggers doubleClickToExit.
        for (i in 0 until size) {
            val activity = currentActivity()
            // If an IDoubleClickBack is on top, the top never changes, so the loop stops there.
            if (!filterHome || activity !is IDoubleClickBack) {
                finishActivity(activity)
            }
            if (activity is IDoubleClickBack) {
                break
            }
        }
    }

    /**
     * 结束某个Activity
     *
     * 跳转后需要关闭或者跳转到双击后退的Activity时才调用
     * 如果当前是双击返回关闭的Activity，则执行双击退出逻辑
     */
    fun finishActivity(activity: Activity?) {
        // Finishes activities from the top down until the given one has been taken off or the
        // stack is empty. With null it keeps going until the stack is empty. An IDoubleClickBack
        // on top is not finished; it goes to doubleClickToExit instead and stops there.
        val currentActivity = currentActivity()

        if (currentActivity != null) {
            if (currentActivity is IDoubleClickBack) {//如果当前是双击返回关闭的Activity，则执行双击退出逻辑.
                AppManager.doubleClickToExit()
                return
            } else {
                currentActivity.finish()//默认结束掉当前Activity并且清除掉
                // Dropping it from both collections lets the recursive call below see the next
                // activity as the new top.
                remove(currentActivity)
            }
        }

        // The comparison is by reference, so an activity that is not on the stack makes this
        // unwind the whole stack, or stop at an IDoubleClickBack.
        if (currentActivity != null && currentActivity != activity) {  // 判断如果currentActivity和传进来的Activity不同，则递归调用本方法.
            finishActivity(activity)
        }
    }

    /**
     * 从堆栈中移除某个Activity
     * @param it
     */
    fun remove(it: Activity) {
        if (activityStack.contains(it)) {
            activityStack.remove(it)
        }
        if (activityTagMap.containsKey(it)) {
            activityTagMap.remove(it)
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    fun finishActivity(cls: Class<*>) {
        // Matches are collected first because finishActivity removes from activityStack, and
        // removing while iterating the stack would fail. Each call also finishes everything
        // stacked above the match.
        val result = ArrayList<Activity>()
        for (obj in activityStack) {
            if (obj.javaClass == cls) {
                result.add(obj)
            }
        }

        for (activity in result) {
            finishActivity(activity)
        }
    }


    /**
     * 结束所有Activity
     */
    fun finishAllActivity() {
        // If an IDoubleClickBack reaches the top, finishing stops there with the exit tip. The
        // clears below then empty both collections whatever was finished.
        finishLastActivity(activityStack.size, false)

        activityStack.clear()
        activityTagMap.clear()
    }

    fun getActivityByTag(dstTag: String?): Activity? {

        val entrySet = activityTagMap.entries
        for ((key, value) in entrySet) {
            // Tags are non-null class names, so a null dstTag never matches and the result is
            // null.
            if (value == dstTag) {
                return key
            }
        }

        return null
    }

    /**
     * 双击退出处理逻辑.
     */
    fun doubleClickToExit() {
        doubleClickToExit(R.string.app_exit_tip)
    }

    fun logout() {
        val activity = currentActivity()
        // Nothing is cleared when no activity is on the stack.
        if (null != activity) {
            UmengUtil.logout(activity, { platform, _ -> L.e("$platform 登出") })
            UserModel.clearUser()
        }
    }

    fun relogin() {
        if (null != currentActivity()) {
            logout()
            // Navigation uses the application context from ContextUtil, not the finishing
            // activity.
            Router.navigation(ContextUtil.getContext(), "/login/login")
        }
    }

    fun doubleClickToExit(toast: String) {
        doubleClickToExit { toast(toast) }
    }

    fun doubleClickToExit(toastRes: Int) {
        doubleClickToExit { toast(toastRes) }
    }

    private fun doubleClickToExit(toastFunc: () -> Unit) {
        val currentMS = SystemClock.elapsedRealtime()
        //2秒内连续按两次返回键，就会退出应用，否则提示用户再按一次返回键退出应用.
        if (currentMS - lastClickTime > 2 * 1000) {
            toastFunc()
            lastClickTime = currentMS
        } else {
            exitApp()
        }

    }

    /**
     * 应用程序退出<br></br>
     */
    fun exitApp() {
        // ApiManager is torn down before the process is killed.
        ApiManager.destroy()

        System.gc()
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    fun increaseForegroundCount() {
        foregroundActivityCount++
    }

    fun reduceForegroundCount() {
        foregroundActivityCount--
    }

    fun getForegroundCount(): Int {
        return foregroundActivityCount
    }
}
