package com.talvinex.hegemonlauncher.database

import V3.a_2
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionDao_Impl
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileDao_Impl
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootDao_Impl
import com.talvinex.hegemonlauncher.fileshare.db.ShareRootEntity
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanService
import com.talvinex.hegemonlauncher.fileshare.scan.ShareScanner
import com.talvinex.hegemonlauncher.imagepreloader.ImagePreloader
import com.talvinex.hegemonlauncher.imagepreloader.PreloadPriority
import com.talvinex.hegemonlauncher.mediaserver.MediaServerStreamBridge
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountDao_Impl
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlDao_Impl
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerCrawlEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDao_Impl
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerSnapshotDao_Impl
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerSnapshotEntity
import com.talvinex.hegemonlauncher.model.weather.WeatherData
import com.talvinex.hegemonlauncher.p2p.db.DeviceDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.FriendDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.FriendDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.FriendEntity
import com.talvinex.hegemonlauncher.p2p.db.InboxEntity
import com.talvinex.hegemonlauncher.p2p.db.KnownDeviceEntity
import com.talvinex.hegemonlauncher.p2p.db.LocalProfileEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.MailboxEnvelopeEntity
import com.talvinex.hegemonlauncher.p2p.db.MailboxTombstoneEntity
import com.talvinex.hegemonlauncher.p2p.db.OutboxEntity
import com.talvinex.hegemonlauncher.p2p.db.PendingOpDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.PendingOpEntity
import com.talvinex.hegemonlauncher.p2p.db.ProfileDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.RoomDao_Impl
import com.talvinex.hegemonlauncher.p2p.db.RoomEventEntity
import com.talvinex.hegemonlauncher.p2p.db.RoomKeyEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinInboxEntity
import com.talvinex.hegemonlauncher.p2p.db.SkinOutboxEntity
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.update
import x0.x_2
import x0.y_2

/**
 * Single-argument callback whose action is selected by [opcode];
 * [target] and [argument] are the values it works on.
 */
class DeferredActionInvoker(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val opcode: Int
) : (Any?) -> Any? {

    // Focus callback that preloads the image at [url]; the first argument is not used.
    constructor(kind: Int, url: String?, preloader: ImagePreloader) : this(url, preloader, 11)

    /**
     * Every cast is unchecked against opcode. The target, argument and p must have the types named
     * in that opcode's branch, or a ClassCastException is thrown. Opcodes outside 0 to 28,
     * including negative ones, fall through to the else branch.
     */
    override fun invoke(p: Any?): Any? = when (opcode) {
        0 -> {
            val t = target as TraktCalendarDao_Impl
            // Only the ArrayList type is checked at runtime. Because of erasure, a list holding
            // other element types passes this cast and fails later, where an element is read.
            val a = argument as ArrayList<TraktCalendarEpisodeEntity>
            val db = p as a_2
            TraktCalendarDao_Impl.insertEpisodeList(t, a, db)
            Unit
        }
        1 -> {
            val t = target as TraktCalendarDao_Impl
            val a = argument as TraktCalendarSyncStateEntity
            val db = p as a_2
            TraktCalendarDao_Impl.insertSyncState(t, a, db)
            Unit
        }
        2 -> {
            val t = target as TraktDao_Impl
            val a = argument as TraktSyncStateEntity
            val db = p as a_2
            TraktDao_Impl.insertSyncStateRow(t, a, db)
        }
        3 -> {
            val t = target as TraktDao_Impl
            val a = argument as TraktLastActivitiesEntity
            val db = p as a_2
            TraktDao_Impl.insertLastActivitiesRow(t, a, db)
        }
        4 -> {
            val t = target as WatchNextDao_Impl
            val a = argument as WatchNextEntity
            val db = p as a_2
            WatchNextDao_Impl.insertRow(t, a, db)
            Unit
        }
        5 -> {
            val t = target as WatchNextDao_Impl
            // Same erasure rule as opcode 0: element types are not checked here.
            val a = argument as ArrayList<WatchNextEntity>
            val db = p as a_2
            WatchNextDao_Impl.insertAllRow(t, a, db)
            Unit
        }
        6 -> {
            val t = target as WeatherDao_Impl
            val a = argument as WeatherData
            val db = p as a_2
            WeatherDao_Impl.insertWeatherRow(t, a, db)
            Unit
        }
        7 -> {
            val t = target as ShareConnectionDao_Impl
            val a = argument as ShareConnectionEntity
            val db = p as a_2
            ShareConnectionDao_Impl.insertEntity(t, a, db)
            Unit
        }
        8 -> {
            val t = target as ShareFileDao_Impl
            // List element types are not checked by this cast either.
            val a = argument as List<ShareFileEntity>
            val db = p as a_2
            ShareFileDao_Impl.bindFiles(t, a, db)
            Unit
        }
        9 -> {
            val t = target as ShareRootDao_Impl
            val a = argument as ShareRootEntity
            val db = p as a_2
            ShareRootDao_Impl.bindRoot(t, a, db)
            Unit
        }
        10 -> {
            val service = target as ShareScanService
            // Here p is the scan progress, not a DAO argument, and argument is the scan name used
            // as the map key.
            val progress = p as ShareScanner.Progress
            val name = argument as String
            // update may run the lambda more than once when writes race, so it must stay free of
            // side effects. Adding a pair whose key is already present replaces that entry, so
            // each name keeps only its latest progress, always with the flag false.
            service.mutableState.update { map ->
                map + (name to ShareScanService.ScanState(progress, false))
            }
            Unit
        }
        11 -> {
            // For this opcode the secondary constructor stores the url in target and the preloader
            // in argument.
            val preloader = argument as ImagePreloader
            val focusState = p as x_2
            val tag = target as String?
            if ((focusState as y_2).b()) {
                AppLogger.javaClass
                // Any Exception thrown by preload is caught and dropped, so a failed preload never
                // propagates out of this callback.
                try {
                    // A null, empty or whitespace-only url is skipped without calling preload.
                    if (tag?.isNotBlank() == true) {
                        preloader.preload(tag, PreloadPriority.HIGH)
                    }
                } catch (e: Exception) {
                    e.message
                    AppLogger.javaClass
                }
            }
            Unit
        }
        12 -> {
            // Example: uid "u1", target "abc" and argument 5 give "u1|m|abc|5". A null target and
            // a null argument give "u1|m||0". A non-Int argument throws ClassCastException.
            val handle = p as MediaServerStreamBridge.Handle
            // Stream key in the form "<uid>|m|<target>|<argument>"
            StringBuilder(handle.uid).append("|m|").append((target as String?) ?: "").append('|')
                .append((argument as Int?) ?: 0).toString()
        }
        13 -> {
            val t = target as MediaAccountDao_Impl
            val a = argument as MediaAccountEntity
            val db = p as a_2
            MediaAccountDao_Impl.bindAccount(t, a, db)
            Unit
        }
        14 -> {
            val t = target as MediaServerCrawlDao_Impl
            val a = argument as MediaServerCrawlEntity
            val db = p as a_2
            MediaServerCrawlDao_Impl.bindCrawlState(t, a, db)
            Unit
        }
        15 -> {
            val t = target as MediaServerDao_Impl
            val a = argument as MediaServerEntity
            val db = p as a_2
            MediaServerDao_Impl.bindServer(t, a, db)
            Unit
        }
        16 -> {
            val t = target as MediaServerSnapshotDao_Impl
            val a = argument as MediaServerSnapshotEntity
            val db = p as a_2
            MediaServerSnapshotDao_Impl.bindSnapshot(t, a, db)
            Unit
        }
        17 -> {
            val t = target as DeviceDao_Impl
            val a = argument as KnownDeviceEntity
            val db = p as a_2
            DeviceDao_Impl.bindDeviceInsert(t, a, db)
            Unit
        }
        18 -> {
            val t = target as FriendDao_Impl
            val a = argument as FriendEntity
            val db = p as a_2
            FriendDao_Impl.bindFriendInsert(t, a, db)
            Unit
        }
        19 -> {
            val t = target as FriendDao_Impl
            val a = argument as FriendDeviceEntity
            val db = p as a_2
            FriendDao_Impl.bindFriendDeviceInsert(t, a, db)
            Unit
        }
        20 -> {
            val t = target as MailboxDao_Impl
            val a = argument as MailboxTombstoneEntity
            val db = p as a_2
            MailboxDao_Impl.insertTombstone(t, a, db)
            Unit
        }
        21 -> {
            val t = target as MailboxDao_Impl
            val a = argument as SkinInboxEntity
            val db = p as a_2
            MailboxDao_Impl.insertSkinInbox(t, a, db)
        }
        22 -> {
            val t = target as MailboxDao_Impl
            val a = argument as OutboxEntity
            val db = p as a_2
            MailboxDao_Impl.insertOutbox(t, a, db)
            Unit
        }
        23 -> {
            val t = target as MailboxDao_Impl
            val a = argument as InboxEntity
            val db = p as a_2
            MailboxDao_Impl.insertInbox(t, a, db)
        }
        24 -> {
            val t = target as MailboxDao_Impl
            val a = argument as SkinOutboxEntity
            val db = p as a_2
            MailboxDao_Impl.insertSkinOutbox(t, a, db)
            Unit
        }
        25 -> {
            val t = target as MailboxDao_Impl
            val a = argument as MailboxEnvelopeEntity
            val db = p as a_2
            MailboxDao_Impl.insertMailboxEnvelope(t, a, db)
        }
        26 -> {
            val t = target as PendingOpDao_Impl
            val a = argument as PendingOpEntity
            val db = p as a_2
            PendingOpDao_Impl.insertPendingOp(t, a, db)
        }
        27 -> {
            val t = target as ProfileDao_Impl
            val a = argument as LocalProfileEntity
            val db = p as a_2
            ProfileDao_Impl.insertLocalProfile(t, a, db)
            Unit
        }
        28 -> {
            val t = target as RoomDao_Impl
            val a = argument as RoomKeyEntity
            val db = p as a_2
            RoomDao_Impl.insertRoomKeyEntity(t, a, db)
            Unit
        }
        else -> {
            // Reached for opcode 29 and for every value not matched above.
            val t = target as RoomDao_Impl
            val a = argument as RoomEventEntity
            val db = p as a_2
            RoomDao_Impl.insertEventEntity(t, a, db)
        }
    }
}
