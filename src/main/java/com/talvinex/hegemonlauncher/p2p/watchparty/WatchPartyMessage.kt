/*
 * Encodes and decodes Watch Party signalling messages as one type byte followed by the message's
 * big-endian fields. encode writes each subclass through a DataOutputStream after checking fixed
 * key sizes and length caps with require, so bad values throw IllegalArgumentException. decode
 * does the reverse: it dispatches on the type byte and parses the rest with a DataInputStream. It
 * returns null for an unknown type, an out-of-range flag or length, truncated input or leftover
 * bytes. The companion's limits are shared by both directions, and a zero length or a 0/0 episode
 * marks an optional field as absent.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty

import com.talvinex.hegemonlauncher.p2p.rec.EpisodeRef
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

/**
 * Scrie un șir UTF-8 cu lungimea pe un octet; null sau gol se scrie ca șir vid.
 * Aruncă dacă depășește 64 de bytes.
 */
fun DataOutputStream.writeBoundedString(value: String?) {
    // Null and empty both become a zero-length array, so they encode as the same single 0x00
    // length byte and decode back as null.
    val bytes = value?.takeIf { it.isNotEmpty() }?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
    // The 64-byte cap matches readOptString's limit and keeps the length within the one byte
    // written next; exceeding it throws IllegalArgumentException.
    require(bytes.size <= WatchPartyMessage.MAX_KEY_BYTES) { "șir prea lung" }
    writeByte(bytes.size); write(bytes)
}

/**
 * Mesajele semnalizării Watch Party.
 *
 * Fiecare mesaj începe cu un octet de tip, urmat de câmpuri big-endian de lungime fixă;
 * string-urile au lungimea scrisă în față.
 *
 * La decodare se refuză orice mesaj ai cărui octeți nu sunt consumați până la capăt.
 */
sealed class WatchPartyMessage {

    /** Mesaj text de chat, fără expeditor și fără identificator. */
    class ChatSend(val text: String) : WatchPartyMessage()

    /** Mesaj de chat cu cheia expeditorului, identificatorul mesajului și momentul trimiterii. */
    class ChatText(
        val sentAtMillis: Long,
        val text: String,
        val fromUserKey: ByteArray,
        val msgId: ByteArray,
    ) : WatchPartyMessage()

    /** Anunță schimbarea episodului curent. */
    class EpisodeChange(val episode: EpisodeRef) : WatchPartyMessage()

    /** `userKey` identifică utilizatorul care intră în partid. */
    class Join(val userKey: ByteArray) : WatchPartyMessage()

    /** Utilizatorul identificat de `userKey` părăsește partidul. */
    class Leave(val userKey: ByteArray) : WatchPartyMessage()

    /**
     * `resume` se transmite ca bit în octetul de flag-uri; `sourceUid` e opțional.
     */
    class Hello(
        val version: Int,
        val roomId: ByteArray,
        val partyId: ByteArray,
        val resume: Boolean,
        val sourceUid: String?,
    ) : WatchPartyMessage()

    /**
     * Starea redării: poziție, stare, durată, membrii partidului și, opțional,
     * `versionKey` și episodul curent.
     */
    class Welcome(
        val positionMs: Long,
        val playing: Boolean,
        val durationMs: Long,
        val members: List<ByteArray>,
        val versionKey: String?,
        val episode: EpisodeRef?,
    ) : WatchPartyMessage()

    /** Refuz, cu motivul lui. */
    class Reject(val reason: RejectReason) : WatchPartyMessage()

    /** Poziția curentă a redării, cu momentul trimiterii. */
    class Position(val positionMs: Long, val sentAtMillis: Long, val playing: Boolean) : WatchPartyMessage()

    /**
     * Encoded as the type byte plus an 8-byte position, 9 bytes in all.
     */
    class Play(val positionMs: Long) : WatchPartyMessage()

    /** `by` e opțional; când e prezent are 32 de octeți. */
    class Pause(val positionMs: Long, val by: ByteArray?) : WatchPartyMessage()

    /**
     * Ten bytes on the wire; decode rejects a playing byte other than 0 or 1.
     */
    class Seek(val positionMs: Long, val playing: Boolean) : WatchPartyMessage()

    /**
     * Same 9-byte layout as Play, differing only in the type byte.
     */
    class PauseRequest(val positionMs: Long) : WatchPartyMessage()

    /**
     * Carries the reason as one code byte; decode returns null for a code that matches no
     * EndReason.
     */
    class End(val reason: EndReason) : WatchPartyMessage()

    /** Serializează mesajul: octetul de tip, apoi câmpurile lui. */
    fun encode(): ByteArray {
        /**
         * Writes go through DataOutputStream into an in-memory buffer, so multi-byte fields come
         * out big-endian.
         */
        val out = ByteArrayOutputStream()
        val o = DataOutputStream(out)
        when (this) {
            is Hello -> {
                // Both ids are fixed 32-byte fields because decode reads exactly 32 bytes for
                // each, with no length prefix.
                require(roomId.size == 32 && partyId.size == 32)
                o.writeByte(TYPE_HELLO)
                // Only the low 8 bits of version are written, and decode reads them back as 0 to
                // 255, so VERSION 3 becomes the single byte 0x03.
                o.writeByte(version)
                o.write(roomId)
                o.write(partyId)
                o.writeByte(if (resume) FLAG_RESUME else 0)
                // The optional uid goes last, so a Hello spans 68 bytes with an empty uid and up
                // to 132 with a 64-byte one.
                o.writeBoundedString(sourceUid)
            }
            is Welcome -> {
                // Capping at MAX_MEMBERS keeps the count in one byte and matches decode's check;
                // two members with no versionKey and no episode give 1+8+1+8+1+64+1+4 = 88 bytes.
                require(members.size <= MAX_MEMBERS) { "prea mul\u021bi membri" }
                require(members.all { it.size == 32 })
                o.writeByte(TYPE_WELCOME)
                o.writeLong(positionMs)
                o.writeByte(if (playing) 1 else 0)
                o.writeLong(durationMs)
                o.writeByte(members.size)
                members.forEach { o.write(it) }
                o.writeBoundedString(versionKey)
                // A null episode is written as season 0, episode 0, which readOptEpisode reads
                // back as absent.
                o.writeShort(episode?.season ?: 0)
                o.writeShort(episode?.episode ?: 0)
            }
            is Reject -> { o.writeByte(TYPE_REJECT); o.writeByte(reason.code) }
            is Position -> {
                o.writeByte(TYPE_POSITION)
                // Wire order is position, playing, sentAt, unlike the constructor's (positionMs,
                // sentAtMillis, playing); the message totals 18 bytes.
                o.writeLong(positionMs)
                o.writeByte(if (playing) 1 else 0)
                o.writeLong(sentAtMillis)
            }
            is Play -> { o.writeByte(TYPE_PLAY); o.writeLong(positionMs) }
            is Pause -> {
                require(by == null || by.size == 32)
                o.writeByte(TYPE_PAUSE)
                o.writeLong(positionMs)
                // A presence byte of 1 precedes the 32-byte key, while 0 stands alone; decode
                // rejects any other value.
                if (by != null) { o.writeByte(1); o.write(by) } else o.writeByte(0)
            }
            is Seek -> { o.writeByte(TYPE_SEEK); o.writeLong(positionMs); o.writeByte(if (playing) 1 else 0) }
            is PauseRequest -> { o.writeByte(TYPE_PAUSE_REQUEST); o.writeLong(positionMs) }
            is End -> { o.writeByte(TYPE_END); o.writeByte(reason.code) }
            is EpisodeChange -> {
                o.writeByte(TYPE_EPISODE)
                o.writeShort(episode.season)
                o.writeShort(episode.episode)
            }
            is ChatSend -> {
                val bytes = text.toByteArray(Charsets.UTF_8)
                // The limit is in UTF-8 bytes, not characters: 480 ASCII characters fit, but only
                // 160 three-byte characters.
                require(bytes.size <= MAX_CHAT_TEXT_BYTES) { "mesaj chat prea lung" }
                o.writeByte(TYPE_CHAT_SEND)
                o.writeShort(bytes.size)
                o.write(bytes)
            }
            is ChatText -> {
                val bytes = text.toByteArray(Charsets.UTF_8)
                // These sizes match the fixed 32- and 8-byte reads in decode, which have no length
                // prefix.
                require(fromUserKey.size == 32 && msgId.size == 8)
                require(bytes.size <= MAX_CHAT_TEXT_BYTES) { "mesaj chat prea lung" }
                o.writeByte(TYPE_CHAT_TEXT)
                o.write(fromUserKey)
                o.write(msgId)
                o.writeLong(sentAtMillis)
                o.writeShort(bytes.size)
                o.write(bytes)
            }
            is Join -> {
                // Join and Leave are 33 bytes each: the type byte and the raw 32-byte key.
                require(userKey.size == 32)
                o.writeByte(TYPE_JOIN)
                o.write(userKey)
            }
            is Leave -> {
                require(userKey.size == 32)
                o.writeByte(TYPE_LEAVE)
                o.write(userKey)
            }
        }
        return out.toByteArray()
    }

    companion object {
        /**
         * Type bytes: decode reads the first byte unsigned and returns null for any value not
         * listed here.
         */
        private const val TYPE_HELLO = 1
        private const val TYPE_WELCOME = 2
        private const val TYPE_REJECT = 3
        private const val TYPE_POSITION = 4
        private const val TYPE_PLAY = 5
        private const val TYPE_PAUSE = 6
        private const val TYPE_SEEK = 7
        private const val TYPE_PAUSE_REQUEST = 8
        private const val TYPE_JOIN = 9
        private const val TYPE_LEAVE = 10
        private const val TYPE_END = 11
        private const val TYPE_EPISODE = 12
        private const val TYPE_CHAT_SEND = 32
        private const val TYPE_CHAT_TEXT = 33
        /**
         * decode passes the Hello version byte through without comparing it to this constant.
         */
        const val VERSION = 3

        private const val FLAG_RESUME = 1
        const val MAX_MEMBERS = 64
        const val MAX_KEY_BYTES = 64
        const val MAX_CHAT_TEXT_BYTES = 480

        /**
         * Every failure yields null: short bodies raise EOFException from the reads, bad lengths
         * or flag values return null directly, and leftover bytes fail the final takeIf.
         */
        fun decode(bytes: ByteArray): WatchPartyMessage? {
            // An empty array has no type byte to dispatch on.
            if (bytes.isEmpty()) return null
            return try {
                // The body after the type byte is parsed separately, so available() at the end
                // counts only unread body bytes.
                val data = bytes.copyOfRange(1, bytes.size)
                val ins = DataInputStream(ByteArrayInputStream(data))
                when (bytes[0].toInt() and 0xFF) {
                    TYPE_CHAT_SEND -> {
                        // The length is checked before allocating, so a claimed 65535 is rejected
                        // without reading further.
                        val len = ins.readUnsignedShort()
                        if (len > MAX_CHAT_TEXT_BYTES) return null
                        val text = ByteArray(len).also(ins::readFully).toString(Charsets.UTF_8)
                        ChatSend(text)
                    }
                    TYPE_CHAT_TEXT -> {
                        val from = ByteArray(32).also(ins::readFully)
                        val msgId = ByteArray(8).also(ins::readFully)
                        val sentAt = ins.readLong()
                        val len = ins.readUnsignedShort()
                        if (len > MAX_CHAT_TEXT_BYTES) return null
                        val text = ByteArray(len).also(ins::readFully).toString(Charsets.UTF_8)
                        ChatText(sentAt, text, from, msgId)
                    }
                    // A key shorter than 32 bytes ends the stream early, and the resulting
                    // EOFException becomes null.
                    TYPE_JOIN -> Join(ByteArray(32).also(ins::readFully))
                    TYPE_LEAVE -> Leave(ByteArray(32).also(ins::readFully))
                    TYPE_HELLO -> {
                        val version = ins.readUnsignedByte()
                        val room = ByteArray(32).also(ins::readFully)
                        val party = ByteArray(32).also(ins::readFully)
                        val flags = ins.readUnsignedByte()
                        // sourceUid e opțional: body terminat exact aici înseamnă „absent”.
                        val uid = if (ins.available() == 0) OptStr(null) else ins.readOptString()
                            ?: return null
                        // Only the FLAG_RESUME bit is read, so other flag bits are ignored.
                        Hello(version, room, party, flags and FLAG_RESUME != 0, uid.value)
                    }
                    TYPE_WELCOME -> {
                        val position = ins.readLong()
                        val playing = ins.readUnsignedByte()
                        val duration = ins.readLong()
                        val count = ins.readUnsignedByte()
                        // Rejecting counts above 64 before the loop bounds the allocation at 64
                        // keys of 32 bytes.
                        if (count > MAX_MEMBERS) return null
                        val members = ArrayList<ByteArray>(count)
                        for (i in 0 until count) {
                            members += ByteArray(32).also(ins::readFully)
                        }
                        // The playing byte is checked only after the members are read; any value
                        // other than 0 or 1 voids the whole message.
                        if (playing !in 0..1) return null
                        val versionKey = ins.readOptString() ?: return null
                        val episode = ins.readOptEpisode() ?: return null
                        Welcome(position, playing == 1, duration, members, versionKey.value, episode.value)
                    }
                    TYPE_REJECT -> {
                        val code = ins.readUnsignedByte()
                        // An unrecognised reason code makes the whole message undecodable rather
                        // than falling back to a default.
                        val reason = RejectReason.values().firstOrNull { it.code == code }
                            ?: return null
                        Reject(reason)
                    }
                    TYPE_POSITION -> {
                        val pos = ins.readLong()
                        val playing = ins.readUnsignedByte()
                        val sentAt = ins.readLong()
                        if (playing !in 0..1) return null
                        Position(pos, sentAt, playing == 1)
                    }
                    TYPE_PLAY -> Play(ins.readLong())
                    TYPE_PAUSE -> {
                        val position = ins.readLong()
                        val hasBy = ins.readUnsignedByte()
                        val by = when (hasBy) {
                            0 -> null
                            1 -> ByteArray(32).also(ins::readFully)
                            else -> return null
                        }
                        Pause(position, by)
                    }
                    TYPE_SEEK -> {
                        val position = ins.readLong()
                        val playing = ins.readUnsignedByte()
                        if (playing !in 0..1) return null
                        Seek(position, playing == 1)
                    }
                    TYPE_PAUSE_REQUEST -> PauseRequest(ins.readLong())
                    TYPE_EPISODE -> {
                        // Unlike Welcome, an episode is mandatory here: 0/0 yields a null value
                        // and the message is rejected.
                        val episode = ins.readOptEpisode()?.value ?: return null
                        EpisodeChange(episode)
                    }
                    TYPE_END -> {
                        val code = ins.readUnsignedByte()
                        val reason = EndReason.values().firstOrNull { it.code == code }
                            ?: return null
                        End(reason)
                    }
                    else -> return null
                }.takeIf {
                    // Un octet în plus = un mesaj pe care nu-l înțelegem întreg.
                    ins.available() == 0
                }
            } catch (e: IOException) {
                // IOException covers truncated input, since readFully and the fixed-size reads
                // throw EOFException at the end of the body.
                null
            } catch (e: IllegalArgumentException) {
                // Any IllegalArgumentException raised while building a message also yields null
                // instead of propagating.
                null
            }
        }

        /**
         * These wrappers tell an absent field, a wrapper holding null, apart from an invalid one,
         * which is signalled by returning null itself.
         */
        private class OptStr(val value: String?)
        private class OptEpisode(val value: EpisodeRef?)

        /**
         * Câmp `u8 lungime + string`. Lungimea 0 înseamnă absent; peste 64 de octeți
         * mesajul e respins.
         */
        private fun DataInputStream.readOptString(): OptStr? {
            val len = readUnsignedByte()
            /**
             * A versionKey or sourceUid longer than 64 UTF-8 bytes
             * makes the whole message undecodable.
             */
            if (len > MAX_KEY_BYTES) return null
            /**
             * A zero length reads no further bytes and stands for absent, which is how
             * writeBoundedString encodes null or empty.
             */
            return if (len == 0) OptStr(null) else {
                val bytes = ByteArray(len).also(this::readFully)
                OptStr(bytes.toString(Charsets.UTF_8))
            }
        }

        /**
         * Sezon și episod pe câte doi octeți; 0/0 înseamnă absent, iar episodul 0
         * cu sezon nenul e respins.
         */
        private fun DataInputStream.readOptEpisode(): OptEpisode? {
            val season = readUnsignedShort()
            val episode = readUnsignedShort()
            return when {
                // For example, season 0 with episode 5 passes as EpisodeRef(0, 5); only the 0/0
                // pair means absent.
                episode == 0 && season == 0 -> OptEpisode(null)
                episode == 0 -> null
                else -> OptEpisode(EpisodeRef(season, episode))
            }
        }
    }
}
