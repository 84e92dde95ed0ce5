/*
 * Reports the state of the active network: whether it is connected or available, whether it is
 * Wi-Fi or mobile, a coarse generation label, and a local IPv4 address string. Every member reads
 * the context and system services fresh through getter properties, so no state is kept between
 * calls. The public string methods build on the private type checks, and both return "未知" when
 * nothing matches. The missing-permission lint is suppressed for the whole object.
 */
package com.valtelin.agronet.lib.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

@SuppressLint("MissingPermission")
object NetworkUtil {

    /**
     * Custom getters are evaluated on every access, so each call looks up the current context and
     * service again.
     */
    private val context: Context
        get() = ContextUtil.getContext()

    private val connectivityManager: ConnectivityManager
        get() = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val telephonyManager: TelephonyManager
        get() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    //是否已连接
    fun isConnected(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo?.isConnected ?: false
    }

    //是否是WiFi连接
    fun isWifiConnected(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // This is true only when the network is connected and its type is TYPE_WIFI; a null active
        // network gives false.
        return isConnected() && activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    //是否是移动数据连接
    private fun isMobileConnected(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return isConnected() && activeNetworkInfo != null && activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE
    }

    //是否可用
    fun isAvailable(): Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo?.isAvailable ?: false
    }

    enum class NetworkType {
        UnKnown,
        Wifi,
        Net2G,
        Net3G,
        Net4G
    }

    //获取网络类型
    private fun getNetworkType(): NetworkType {
        // If there is no active network, the method returns UnKnown at once without consulting
        // telephony.
        val activeNetworkInfo: NetworkInfo = connectivityManager.activeNetworkInfo ?: return NetworkType.UnKnown
        return when (activeNetworkInfo.type) {
            // 0 and 4 are ConnectivityManager.TYPE_MOBILE and TYPE_MOBILE_DUN, and 1 is TYPE_WIFI.
            // Mobile connections are then classified by the TelephonyManager network type code.
            0, 4 -> {
                return when (telephonyManager.networkType) {
                    1, 2, 4, 7, 11 -> {
                        NetworkType.Net2G
                    }

                    3, 5, 6, 8, 9, 10, 12, 14, 15 -> {
                        NetworkType.Net3G
                    }

                    // 13 is TelephonyManager.NETWORK_TYPE_LTE; any code not listed in these
                    // branches gives UnKnown.
                    13 -> {
                        NetworkType.Net4G
                    }

                    else -> {
                        NetworkType.UnKnown
                    }
                }
            }

            1 -> {
                NetworkType.Wifi
            }

            else -> {
                NetworkType.UnKnown
            }
        }
    }

    fun getNetworkTypeStr(): String {
        return when (getNetworkType()) {
            NetworkType.Wifi -> {
                "Wifi"
            }

            NetworkType.Net2G -> {
                "2G"
            }

            NetworkType.Net3G -> {
                "3G"
            }

            NetworkType.Net4G -> {
                "4G"
            }

            else -> {
                "未知"
            }
        }
    }

    @Throws(SocketException::class)
    fun getIpAddressStr(): String {
        //通过getSystemService方法获取一个WifiManager对象
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Uses the Wi-Fi address only while Wi-Fi is the connected network; otherwise mobile
        // interfaces are scanned.
        if (isWifiConnected()) {
            //当前处于连接Wifi的状态下
            val connectionInfo: WifiInfo = wifiManager.connectionInfo;
            //IP地址，需转换
            return intToIp(connectionInfo.ipAddress);
        }

        // This returns the first non-loopback IPv4 address in interface enumeration order, which
        // is not necessarily the mobile interface's own address.
        if (isMobileConnected()) {
            //当前处于移动数据的状态下
            val ipAddressEnumeration: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            while (ipAddressEnumeration.hasMoreElements()) {
                val networkInterface: NetworkInterface = ipAddressEnumeration.nextElement()
                val inetAddressEnumeration: Enumeration<InetAddress> = networkInterface.inetAddresses
                while (inetAddressEnumeration.hasMoreElements()) {
                    val inetAddress: InetAddress = inetAddressEnumeration.nextElement()
                    if (inetAddress is Inet4Address && inetAddress.run { !isLoopbackAddress }) {
                        return inetAddress.hostAddress
                    }
                }
            }
        }

        //无网络状态下
        return "未知"
    }

    //IP地址需转换
    private fun intToIp(i: Int): String {
        return (i and 0xFF).toString() + "." +
                (i shr 8 and 0xFF) + "." +
                (i shr 16 and 0xFF) + "." +
                (i shr 24 and 0xFF)
    }

}
