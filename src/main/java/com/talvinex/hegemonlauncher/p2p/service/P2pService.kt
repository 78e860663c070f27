package com.talvinex.hegemonlauncher.p2p.service

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Foreground service that keeps the P2P node reachable while social sync is on. Started by
 * P2pBootstrap.setEnabled(true) and stopped when the switch is turned off.
 */
class P2pService : Service() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // startForegroundService requires startForeground soon after, on channel p2p_node_visible.
        if (Build.VERSION.SDK_INT >= 26) {
            val channel = P2pServiceUtils.createNodeChannel()
            P2pServiceUtils.disableChannelVibration(channel)
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
            val notification = P2pServiceUtils.createNodeNotificationBuilder(this)
                .setSmallIcon(applicationInfo.icon)
                .setContentTitle(channel.name)
                .setOngoing(true)
                .build()
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The runtime start is idempotent; a failure leaves the service up and the next start retries.
        scope.launch { runCatching { P2pRuntime.getOrCreate(this@P2pService).start() } }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    private companion object {
        const val NOTIFICATION_ID = 0x50325020
    }
}
