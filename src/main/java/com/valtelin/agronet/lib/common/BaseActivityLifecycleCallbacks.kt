/*
 * Registered as the application's activity lifecycle callbacks, it feeds AppManager's stack and
 * foreground count. For activities that implement ICheckNetwork and ask for it, it also reports
 * network availability. On creation it posts an initial check and subscribes either through
 * ConnectivityManager callbacks or a connectivity broadcast receiver. Every event becomes a
 * delayed message on a main-looper handler whose obj is the activity, and the handler calls
 * networkAvailable or networkUnavailable. Three activity-keyed maps hold the registrations so that
 * onActivityDestroyed can undo them, drop pending messages and remove the activity from
 * AppManager.
 */
package com.valtelin.agronet.lib.common

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.valtelin.agronet.lib.common.base.interfaces.ICheckNetwork
import com.valtelin.agronet.lib.common.utils.NetworkUtil

/**
 * 所有Activity的onCreate()被调用的时候，调用：
 *
 * <pre>
 * registerActivityLifecycleCallbacks(callback);
</pre> *
 *
 */
open class BaseActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Each of the three maps holds at most one registration per activity; they are filled by the
     * subscribe methods and emptied only in onActivityDestroyed.
     */
    private val mBroadcastReceiverMap = HashMap<Activity, BroadcastReceiver>()//监听网络状态的广播在所有需要的activity注册的集合
    private val mNetworkCallbackMap = HashMap<Activity, ConnectivityManager.NetworkCallback>()
    private val mActiveListenerMap = HashMap<Activity, ConnectivityManager.OnNetworkActiveListener>()
    /**
     * Bound to the main looper, so the ICheckNetwork callbacks run on the UI thread whatever
     * thread posted the message.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        //用于当网络重连的时候，网络未连接上时会频繁收到广播，导致状态多次改变为true、false、true...等的情况。为了做到网络实际已连接而接口回调为false时，接口也是正确回调为true。
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                // msg.obj is the subscribed activity itself, which implements ICheckNetwork
                // because only such activities get subscribed.
                MSG_AVAILABLE -> (msg.obj as ICheckNetwork).networkAvailable()
                MSG_UNAVAILABLE -> (msg.obj as ICheckNetwork).networkUnavailable()
            }
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        if (activity == null) {
            return
        }

        AppManager.addActivity(activity)

        if (activity is ICheckNetwork) {
            val checker = activity as ICheckNetwork

            if (checker.needCheckNetwork()) {
                // The initial check is posted before subscribing, so the activity receives a first
                // state 250 ms after creation even if no change event ever arrives.
                checkNetwork(checker)

                if (isSdkAbove(24)) {
                    subscribeNetworkStateAboveN(activity)
                } else {
                    subscribeNetworkStateBelowN(activity)
                }
            }
        }
    }

    override fun onActivityStarted(activity: Activity?) {
        activity ?: return
        AppManager.increaseForegroundCount()
    }

    override fun onActivityResumed(activity: Activity?) {
    }

    override fun onActivityPaused(activity: Activity?) {
    }

    override fun onActivityStopped(activity: Activity?) {
        activity ?: return
        AppManager.reduceForegroundCount()
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity?) {
        if (activity == null) {
            return
        }

        val receiver = mBroadcastReceiverMap[activity]
        if (receiver != null) {
            activity.unregisterReceiver(receiver)
            mBroadcastReceiverMap.remove(activity)
        }

        val networkCallback = mNetworkCallbackMap.remove(activity)
        val activeListener = mActiveListenerMap.remove(activity)
        // The ConnectivityManager is fetched only when there is a callback or listener to undo.
        if (networkCallback != null || activeListener != null) {
            val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            networkCallback?.let { manager.unregisterNetworkCallback(it) }
            activeListener?.let { manager.removeDefaultNetworkActiveListener(it) }
        }
        // Removes queued messages whose obj is this activity; both checkNetwork and the callbacks
        // use the activity as obj, so a pending delayed message cannot reach a destroyed activity.
        mHandler.removeCallbacksAndMessages(activity)

        AppManager.remove(activity)
    }

    /**
     * 异步监测网络状态，延迟250毫秒回调接口。
     *
     */
    private fun checkNetwork(checker: ICheckNetwork) {
        /* 网络改变的时候，收到广播后需要创建操作。数据拉取等操作：有网络的时候进行操作，没有网络的时候提示用户网络变化。 */
        mHandler.let {
            val message = Message.obtain()
            message.what = MSG_AVAILABLE
            message.obj = checker
            // The state is read from NetworkUtil when the message is posted, not when it is
            // delivered 250 ms later.
            message.what = if (NetworkUtil.isAvailable()) MSG_AVAILABLE else MSG_UNAVAILABLE

            //因为在重连网络的时候会收到两到三次网络连接的消息，为了减少网络监听的通知次数。
            mHandler.sendMessageDelayed(message, 250)
        }
    }


    /**
     * 适用于Android 7.0及以上系统，自带网络状态的监听。
     * 当网络开启、关闭或切换网络时, 都会有回调.
     *
     */
    private fun subscribeNetworkStateAboveN(activity: Activity) {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        //网络打开或关闭时会有回调.
        val activeListener = ConnectivityManager.OnNetworkActiveListener {
        }
        // The listener is stored so that onActivityDestroyed can remove it.
        manager.addDefaultNetworkActiveListener(activeListener)
        mActiveListenerMap[activity] = activeListener

        //ConnectivityManager提供的监听网络状态的方法，addDefaultNetworkActiveListener(OnNetworkActiveListener l)只有网络开启或关闭时会有回调，并不会像广播那样只要网络变化就会收到通知
        val builder = NetworkRequest.Builder()
        val networkCallback =
            object: ConnectivityManager.NetworkCallback() {
                // The activity is captured directly as obj, so this path does not go through
                // checkNetwork.
                override fun onAvailable(network: Network) {
                    /* 网络改变的时候，收到广播后需要创建操作。数据拉取等操作：有网络的时候进行操作，没有网络的时候提示用户网络变化。 */
                    mHandler.let {
                        val message = Message.obtain()
                        message.what = MSG_AVAILABLE
                        message.obj = activity

                        //因为在重连网络的时候会收到两到三次网络连接的消息，为了减少网络监听的通知次数。
                        mHandler.sendMessageDelayed(message, 250)
                    }
                }

                override fun onLost(network: Network) {
                    /* 网络改变的时候，收到广播后需要创建操作。数据拉取等操作：有网络的时候进行操作，没有网络的时候提示用户网络变化。 */
                    mHandler.let {
                        val message = Message.obtain()
                        message.what = MSG_UNAVAILABLE
                        message.obj = activity

                        //因为在重连网络的时候会收到两到三次网络连接的消息，为了减少网络监听的通知次数。
                        mHandler.sendMessageDelayed(message, 250)
                    }
                }
            }
        // The callback is kept in mNetworkCallbackMap so that unregisterNetworkCallback can be
        // called on destroy.
        manager.requestNetwork(builder.build(), networkCallback)
        mNetworkCallbackMap[activity] = networkCallback
    }

    /**
     * 适用于Android 7.0以下系统网络状态的监听。
     * 在API低于7.0的系统上，Android仍然可以使用广播的方式，只不过实现的方式最好还是在register和unregister两个方法中。这里放在onActivityCreated()函数中，是为了方便，其实是不太符合的.
     *
     */
    private fun subscribeNetworkStateBelowN(activity: Activity) {
        // The guard keeps the same activity from registering a second receiver.
        if (mBroadcastReceiverMap[activity] == null) {
            val receiver = object : BroadcastReceiver() {//监听网络的广播.
                override fun onReceive(context: Context?, intent: Intent?) {
                    // The context is checked before the cast, so broadcasts with any other context
                    // are ignored.
                    if (context is ICheckNetwork) {
                        checkNetwork(context as ICheckNetwork)
                    }
                }
            }

            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)//"android.net.conn.CONNECTIVITY_CHANGE"
            activity.registerReceiver(receiver, intentFilter)

            mBroadcastReceiverMap[activity] = receiver
        }
    }

    companion object {
        /**
         * Message what codes that the handler maps to networkAvailable and networkUnavailable.
         */
        private const val MSG_AVAILABLE: Int = 0
        private const val MSG_UNAVAILABLE: Int = 1
    }
}
