package com.talvinex.hegemonlauncher.util

import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network utility to get the local IP address
 */
object NetworkUtils {
    /**
     * Get the local IP address of the device
     * Returns null if no suitable IP is found
     */
    fun getLocalIpAddress(): String? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            var backupIp: String? = null
            
            for (networkInterface in interfaces) {
                // Loopback and down interfaces are skipped before any address is read.
                if (networkInterface.isLoopback || !networkInterface.isUp) continue
                
                // Check if this is likely a WiFi or Ethernet interface
                val name = networkInterface.name.lowercase()
                // Matched by name prefix only, so any name starting with "en" counts.
                val isPreferredInterface = name.startsWith("wlan") || 
                                           name.startsWith("eth") || 
                                           name.startsWith("en")
                
                val addresses = networkInterface.inetAddresses
                for (address in addresses) {
                    // Only IPv4 is considered; IPv6 addresses are skipped on every interface.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        val ip = address.hostAddress ?: continue
                        
                        // The first IPv4 address on a preferred interface wins at once, ending the
                        // scan.
                        if (isPreferredInterface) {
                            AppLogger.d("NetworkUtils", "Using IP $ip from ${networkInterface.name}")
                            return ip
                        }
                        // Only the first non-preferred address is kept as the backup.
                        if (backupIp == null) {
                            AppLogger.d("NetworkUtils", "Backup IP $ip from ${networkInterface.name}")
                            backupIp = ip
                        }
                    }
                }
            }
            
            // Return backup IP if no preferred was found
            if (backupIp != null) {
                // 10.0.2.x is typically the emulator's network
                if (backupIp.startsWith("10.0.2.")) {
                    AppLogger.w("NetworkUtils", "Local IP looks like an emulator address")
                }
                return backupIp
            }
            return null
        } catch (e: Exception) {
            // Any exception during enumeration makes the function return null.
            AppLogger.e("NetworkUtils", "Error getting local IP address: ${e.message}")
        }
        return null
    }
}
