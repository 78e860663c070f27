package com.talvinex.hegemonlauncher.mediaserver

import android.app.PendingIntent
import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.service.SystemNotificationService
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Re-scans connected media accounts for newly added servers and posts a notification naming
 * them.
 */
object PlexAccountMonitor {

    private const val TAG = "PlexAccountMonitor"
    const val RESCAN_INTERVAL_MS: Long = 24L * 60 * 60 * 1000
    private const val NOTIFICATION_ID = 4101

    /**
     * Rescans every account whose `lastScanAt` is older than [RESCAN_INTERVAL_MS], or every
     * account if [force] is true. Accounts whose `needsReauth` flag is set are skipped.
     */
    suspend fun rescanDue(context: Context, force: Boolean, now: Long) {
        val registry = MediaServerRegistry.forContext(context)
        val dao = MediaServerDatabase.getOrCreate(context).mediaAccountDao()
        val accounts = dao.getAccounts()
        val passNames = mutableListOf<String>()

        for (acct in accounts) {
            if (acct.needsReauth) continue
            // Due once at least 86,400,000 ms have passed, so a difference exactly equal to the
            // interval triggers a rescan.
            if (!force && now - acct.lastScanAt < RESCAN_INTERVAL_MS) continue

            // A null diff skips the account without a notification.
            val diff = registry.rescanAccount(acct.id) ?: continue
            if (diff.toNotify.isEmpty()) continue

            passNames += diff.toNotify.map { it.name }
            val names = passNames.toList()
            // A single new server is named; for two or more only the count is shown.
            val body = if (names.size == 1) {
                context.getString(
                    R.string.mediaservers_new_server_one,
                    names[0],
                )
            } else {
                context.getString(
                    R.string.mediaservers_new_server_many,
                    names.size,
                )
            }
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val pending = launchIntent?.let {
                // FLAG_UPDATE_CURRENT reuses the same request code, and recent Android versions
                // require the immutability flag.
                PendingIntent.getActivity(
                    context,
                    NOTIFICATION_ID,
                    it,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }
            AppLogger.d(TAG, "notifying ${names.size} new server(s)")
            // Every account posts under one id, so a later account's notice replaces an earlier
            // one from the same pass and names every new server found so far in that pass.
            SystemNotificationService.postNotification(
                context = context,
                title = context.getString(R.string.mediaservers_new_server_title),
                text = body,
                id = NOTIFICATION_ID,
                pendingIntent = pending,
            )
        }
    }
}
