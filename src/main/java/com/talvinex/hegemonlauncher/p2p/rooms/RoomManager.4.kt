package com.talvinex.hegemonlauncher.p2p.rooms

import com.talvinex.hegemonlauncher.p2p.crypto.bytesToHex
import com.talvinex.hegemonlauncher.p2p.crypto.hexToBytes
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

class RoomManager
{
    
    suspend fun scheduleWatchParty(
        roomId: ByteArray,
        masterHex: String,
        season: Int,
        episode: Int,
        startMillis: Long,
        allowUsersToPause: Boolean,
        enableChat: Boolean
    ): String?  {
        lock.withLock {
            val payload = RoomPayloads.encodeSchedule(
                masterHex.hexToBytes(),
                season,
                episode,
                startMillis,
                allowUsersToPause,
                enableChat
            )
            return publishEvent(roomId, RoomEventType.PARTY_SCHEDULE, payload, listOf(masterHex.hexToBytes()))
        }
    }
    /** Subscribe/unsubscribe to a watch party, chaining on our previous RSVP head. */
    suspend fun setRsvp(roomId: ByteArray, masterHex: String, rsvp: Boolean): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            val isSubscribed = party.subscribers.contains(signingKeyBytes.bytesToHex())
            // Already in the requested state, so nothing is published and the call still reports
            // success.
            if (isSubscribed == rsvp) return true
            val payload: ByteArray = run {
                val bytes = masterHex.hexToBytes()
                // Payload is the 32-byte party id plus one flag byte (1 subscribe, 0 unsubscribe),
                // 33 bytes in all; a master id of any other length throws here.
                require(bytes.size == 32)
                val arrayBos = ByteArrayOutputStream()
                val out = DataOutputStream(arrayBos)
                out.write(bytes)
                out.writeByte(if (rsvp) 1 else 0)
                arrayBos.toByteArray()
            }
            // Parents are the master event and this key's previous RSVP head, if any, so our RSVPs
            // chain; a first RSVP has only the master as parent.
            val parents = listOfNotNull(masterHex.hexToBytes(), party.rsvpHeads[signingKeyBytes.bytesToHex()]?.hexToBytes())
            return publishEvent(roomId, RoomEventType.PARTY_RSVP, payload, parents) != null
        }
    }

    suspend fun setWatchPartyEpisode(
        roomId: ByteArray, masterHex: String, season: Int, episode: Int,
    ): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            // An unchanged episode publishes nothing.
            if (party.season == season && party.episode == episode) return true
            val payload = RoomPayloads.encodeKeyIndices(masterHex.hexToBytes(), season, episode)
            // Parents include the current master head so this change follows earlier party
            // updates.
            return publishEvent(
                roomId,
                RoomEventType.PARTY_EPISODE,
                payload,
                listOf(masterHex.hexToBytes(), party.masterHead.hexToBytes())
            ) != null
        }
    }

    suspend fun startWatchParty(roomId: ByteArray, masterHex: String): Boolean {
        lock.withLock {
            val state = stateLocked(roomId.bytesToHex())
            val party = state?.watchParties?.get(masterHex) ?: return false
            return publishEvent(
                roomId,
                RoomEventType.PARTY_START,
                masterHex.hexToBytes(),
                listOf(masterHex.hexToBytes(), party.masterHead.hexToBytes())
            ) != null
        }
    }

    suspend fun state(roomId: ByteArray): RoomState? {
        lock.withLock {
            return stateLocked(roomId.bytesToHex())
        }
    }

    // Every public method holds this mutex while reading state and publishing.
    private val lock = Mutex()
}
