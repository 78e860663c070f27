package com.talvinex.hegemonlauncher.social

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import com.talvinex.hegemonlauncher.p2p.rec.SendResult
import com.talvinex.hegemonlauncher.p2p.rec.SkinPackage
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.LocalNotificationService
import com.talvinex.hegemonlauncher.ui.skin.store.SaveResult
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactoryController
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinTransfer
import com.talvinex.hegemonlauncher.util.AppLogger
import java.io.File

/**
 * Skin sharing over the mailbox: send one of your local skins to a friend, list received
 * skins, and accept them into the local `skins/` collection.
 */
object SkinShare {

    /** Friends that are not blocked, sorted by display name; empty on any failure. */
    suspend fun friends(context: Context): List<SkinFriend> {
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return emptyList()
        return try {
            runtime.friends.listAll()
                .filter { it.blockedAtMillis == null }
                .map {
                    // A blank alias falls back to the profile name, and sorting ignores case.
                    SkinFriend(
                        userKeyHex = it.userKeyHex,
                        name = it.alias.ifBlank { it.profileName },
                    )
                }
                .sortedBy { it.name.lowercase() }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /** Send the local skin [skinId] to [friend]. */
    suspend fun send(
        context: Context,
        skinId: String,
        friend: SkinFriend,
    ): SkinSendOutcome {
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return SkinSendOutcome.FAILED
        val store = SkinStore(File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins")))
        val json = store.readSkinJson(skinId) ?: return SkinSendOutcome.NO_SUCH_SKIN
        // Any result other than Prep.Ok is reported as NO_SUCH_SKIN, just like a missing file.
        val prepared = (SkinTransfer.prepareSkin(json) as? SkinTransfer.Prep.Ok)?.skin
            ?: return SkinSendOutcome.NO_SUCH_SKIN
        return try {
            val rx = runtime.sendSkin(hexToBytes(friend.userKeyHex), SkinPackage(prepared.name, prepared.json))
            // This when has no else branch, so every SendResult case must be listed here.
            when (rx) {
                is SendResult.Sent -> SkinSendOutcome.SENT
                is SendResult.AlreadySent -> SkinSendOutcome.ALREADY_SENT
                is SendResult.QuotaExceeded -> SkinSendOutcome.QUOTA
                is SendResult.TooLarge -> SkinSendOutcome.TOO_LARGE
                is SendResult.InvalidRecipient -> SkinSendOutcome.FAILED
            }
        } catch (t: Throwable) {
            AppLogger.w(TAG, "Skin send failed: ${t.message}")
            SkinSendOutcome.FAILED
        }
    }

    /**
     * Skins waiting in the inbox, with sender names resolved from the local friends list;
     * empty on any failure.
     */
    suspend fun received(context: Context): List<ReceivedSkin> {
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return emptyList()
        return try {
            // Blocked friends are kept here, so their skins still show a name. If two entries
            // share a key, the last one wins.
            val names = runtime.friends.listAll().associate {
                it.userKeyHex to it.alias.ifBlank { it.profileName }
            }
            // Senders missing from the friends list are shown with the generic skin_share_someone
            // text.
            runtime.mailbox.skinInbox().map {
                ReceivedSkin(
                    id = it.idHex,
                    name = it.name,
                    fromName = names[it.senderUserHex] ?: context.getString(
                        R.string.skin_share_someone,
                    ),
                )
            }
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * Validate the payload again, unwrap it and save the skin under a free id, named as in the
     * package; only an actual [SaveResult.Saved] marks the inbox item as accepted.
     * Returns the skin name, or null.
     */
    suspend fun accept(context: Context, idHex: String): String? {
        val runtime = RecsGlue.getRuntimeIfEnabled(context) ?: return null
        val entity = runtime.mailbox.skinInboxItem(idHex) ?: return null
        val pkg = SkinPackage.decode(entity.payload) ?: return null
        val prepared = (SkinTransfer.prepareSkin(pkg.json) as? SkinTransfer.Prep.Ok)?.skin
            ?: return null
        val store = SkinStore(File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "skins")))
        // The saved skin takes the name from the package, not the one prepareSkin returned.
        val skin = SkinTransfer.Prepared(pkg.name, prepared.json, prepared.issues)
        // A fresh id keeps an existing local skin with the same name from being overwritten.
        val id = SkinFactoryController.uniqueSkinId(skin.name, store.listSkinIds())
        return when (store.saveSkin(id, skin.json)) {
            is SaveResult.Saved -> {
                // The item is marked accepted only after the save succeeds, so a failed save
                // leaves it in the inbox to accept again.
                runtime.mailbox.onSkinAccepted(1, idHex)
                pkg.name
            }
            else -> null
        }
    }

    private const val TAG = "SkinShare"
    private const val PREFS = "hegemon_social"
    private const val KEY_NOTIFIED = "skin_notified_ids"

    /**
     * Post a notification for every received skin that was not notified before. The stored
     * ids are then replaced by the ids currently in the inbox.
     */
    suspend fun notifyNew(context: Context) {
        val prefs = context.profilePrefs(PREFS)
        // getStringSet can return null, so orEmpty() keeps the contains check below from failing.
        val notified = prefs.getStringSet(KEY_NOTIFIED, emptySet()).orEmpty()
        val received = received(context)
        for (skin in received) {
            if (notified.contains(skin.id)) continue
            LocalNotificationService.getInstance(context).showNotification(
                content = context.getString(
                    R.string.skin_share_notif,
                    skin.fromName,
                    skin.name,
                ),
                title = context.getString(R.string.skin_share_notif_title),
                id = "skin_${skin.id}",
            )
        }
        // A failed or empty received() call leaves the stored set as it is, so skins still in the
        // inbox are not notified again on the next call.
        if (received.isEmpty()) return
        val freshTail = received.map { it.id }.toSet()
        // Keeping only the current inbox ids stops the set from growing with skins that have left
        // the inbox.
        prefs.edit().putStringSet(KEY_NOTIFIED, freshTail).apply()
    }
}
