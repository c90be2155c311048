package com.privifen.tvboxhub.core.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Log

/**
 * Tracks the SSID of the current Wi-Fi connection and reports connect and disconnect broadcasts to
 * the listener.
 */
class NetworkConnectionMonitor(context: Context, listener: NetworkListener) {
    // 当前连接的 WiFi 的 SSID
    var currentSSid: String? = null
    // 之前的 WiFi 网络状态
    var wifiNetworkState: NetworkInfo.State? = null
    var wifiManager: WifiManager? = null
    lateinit var listener: NetworkListener

    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val info =
                    intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                // A missing network-info extra throws here and is caught below, so nothing is
                // updated for that broadcast.
                Log.d("NetworkConnectionMonitor", "TAG.WIFI: onReceive: " + info!!.state)
                val wifiInfo = wifiManager?.connectionInfo
                currentSSid = wifiInfo?.ssid
                // 去掉 SSID 两边的双引号
                currentSSid = unquoted(currentSSid)
                Log.d(
                    "NetworkConnectionMonitor",
                    "TAG.WIFI: onReceive: " + info.state + "ssid: " + currentSSid
                )

                // 检查 WiFi 状态变化
                if (info.state == NetworkInfo.State.CONNECTED || info.state == NetworkInfo.State.DISCONNECTED)
                    listener.onWifiChanged(currentSSid)

                wifiNetworkState = info.state
            } catch (e: Exception) {
                Log.e("NetworkConnectionMonitor", "onReceive: ", e)
            }
        }
    }

    init {
        // 注册广播接收器，监听 WiFi 状态变化
        val filter = IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        context.registerReceiver(receiver, filter)
        wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 获取当前连接的 WiFi 的 SSID
        val wifiInfo = wifiManager?.connectionInfo
        currentSSid = wifiInfo?.ssid
        // 去掉 SSID 两边的双引号
        currentSSid = unquoted(currentSSid)
        this.listener = listener
    }

    /**
     * 回调接口，用于通知 WiFi 的网络状态变化
     */
    interface NetworkListener {
        /**
         * WiFi 网络状态变化回调
         * @param ssid 当前连接的 WiFi 的 SSID
         */
        fun onWifiChanged(ssid: String?)

    }

    /**
     * Returns the SSID unstripped, still in quotes, unlike getCurrentSsid. On Q and above it
     * returns null when no network has Wi-Fi transport, and the SSID itself is always read from
     * WifiManager.
     */
    fun getCurrentWifiInfo(context: Context): String? {
        val manager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        var ssid: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networks = cm.allNetworks
            for (network in networks) {
                val networkCapabilities = cm.getNetworkCapabilities(network)
                if (networkCapabilities != null && networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    )
                ) {
                    cm.getLinkProperties(network)
                    val networkInfo = manager.connectionInfo
                    ssid = networkInfo.ssid
                    break
                }
            }
        } else {
            val networkInfo = manager.connectionInfo
            ssid = networkInfo.ssid
        }
        return ssid
    }
    /**
     * Overwrites currentSSid as a side effect. Null when there is no connection info or the system
     * reports no quoted SSID (e.g. the unquoted placeholder while disconnected).
     */
    fun getCurrentSsid(): String? {
        val wifiInfo = wifiManager?.connectionInfo
        currentSSid = wifiInfo?.ssid
        // 去掉 SSID 两边的双引号
        currentSSid = unquoted(currentSSid)
        Log.d(
            "NetworkConnectionMonitor",
            "TAG.WIFI: getCurrentSsid: " + "onWifiChanged: " + currentSSid
        )
        return currentSSid
    }

    /**
     * The SSID without the quotes the system puts around it; null for none or for an unquoted
     * placeholder such as the one reported while disconnected.
     */
    private fun unquoted(ssid: String?): String? =
        ssid?.takeIf { it.length >= 2 && it.startsWith("\"") && it.endsWith("\"") }?.let { it.substring(1, it.length - 1) }

    companion object {
        private const val TAG = "NetworkConnectionMonitor"
    }
}
