/*
 * Holds one lazily built OkHttpClient that callers share, and empties its connection pool whenever
 * Android reports that an internet-capable network has appeared or been lost. After that, later
 * requests open new connections instead of reusing sockets from the old network.
 * registerConnectivityCallback must be called with any Context to start the monitoring.
 * refreshClient can also be called directly.
 */
package com.talvinex.hegemonlauncher.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.talvinex.hegemonlauncher.util.AppLogger
import okhttp3.OkHttpClient

// 单例 HTTP 客户端
// 监听 NetworkCallback 在网络丢失/恢复时自动刷新连接池
object HttpClientProvider {
    private const val TAG = "HttpClientProvider"
    /**
     * Set only after registration succeeds, so a failed attempt leaves it false and a later call
     * tries again.
     */
    @Volatile private var registered = false
    @JvmStatic
    val client: OkHttpClient by lazy { OkHttpClient() }

    fun refreshClient() {
        try {
            // Reading client here builds it if it does not exist yet. The count is taken before
            // eviction only for the log line, and evictAll closes idle connections.
            val count = client.connectionPool.connectionCount()
            client.connectionPool.evictAll()
            AppLogger.i(TAG, "HttpClient connection pool refreshed (was $count connections)")
        } catch (e: Exception) {
            AppLogger.w(TAG, "Failed to refresh HttpClient: ${e.message}")
        }
    }

    fun registerConnectivityCallback(context: Context) {
        if (registered) {
            return
        }
        try {
            // Uses the application context so the callback does not hold an Activity. If the
            // lookup does not yield a ConnectivityManager, the method returns and registered stays
            // false.
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // Gaining and losing a network both trigger the same pool refresh, and capability
            // changes are ignored.
            cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    AppLogger.i(TAG, "Network available, refreshing client")
                    refreshClient()
                }
                override fun onLost(network: Network) {
                    AppLogger.w(TAG, "Network lost, refreshing client")
                    refreshClient()
                }
                override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {}
            })
            registered = true
            AppLogger.i(TAG, "Connectivity callback registered")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to register connectivity callback: ${e.message}")
        }
    }
}
