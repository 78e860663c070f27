/*
 * Finds started watch parties across the user's rooms where the user is a subscriber but not the
 * host, and posts a notification for each one not notified before. The notified party ids live in
 * per-profile preferences and are rewritten after each pass, so they only ever hold parties that
 * were running at the last check.
 */
package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.rooms.WatchPartyStatus
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.LocalNotificationService

/**
 * Posts one notification for each started watch party this user subscribed to (and does not
 * host). The stored ids are then replaced by the parties currently running.
 */
object WatchPartyJoinNotifier {

    private const val PREFS = "hegemon_social"
    private const val KEY_NOTIFIED = "watch_party_notified_ids"

    suspend fun notifyPending(context: Context) {
        val runtime = RecsGlue.runtime(context) ?: return
        val prefs = context.profilePrefs(PREFS)
        val notified = prefs.getStringSet(KEY_NOTIFIED, emptySet()).orEmpty()
        val state = runtime.socialSnapshot().reload()
        // Without a user key nothing is posted and the stored set is left as it is.
        val me = state.myUserKey?.let { bytesToHex(it) } ?: return
        val running = state.rooms.flatMap { room ->
            room.state.watchParties.values
                .filter { it.status == WatchPartyStatus.STARTED && me in it.subscribers && it.masterHex != me }
                .map { room.state.name to it.id }
        }
        for ((roomName, partyId) in running) {
            // Checked against the set read before this pass. The notification id includes the
            // party id, so each party maps to one notification.
            if (notified.contains(partyId)) continue
            LocalNotificationService.getInstance(context).showNotification(
                content = context.getString(R.string.watch_party_in_progress),
                title = roomName,
                id = "watch_party_$partyId",
            )
        }
        // A party that stops drops out of the set, so if it later shows as started again it is
        // notified again.
        prefs.edit().putStringSet(KEY_NOTIFIED, running.map { it.second }.toSet()).apply()
    }
}
