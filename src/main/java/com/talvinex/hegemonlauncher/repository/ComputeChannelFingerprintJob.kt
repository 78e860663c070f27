/*
 * Computes a change fingerprint for one channel by finding it in the repository's channel list and
 * reading its preview programs. It builds two text signatures that sha1Hex turns into hashes. The
 * channel signature holds the channel's own fields plus each program's position, id, normalized
 * title, intent and poster URI. The playback signature holds each program's id, resume position
 * and duration. The result is null when the channel is absent, the query fails or yields no
 * cursor, or anything throws.
 */
package com.talvinex.hegemonlauncher.repository

import android.media.tv.TvContract
import com.talvinex.hegemonlauncher.util.AppLogger

internal class ComputeChannelFingerprintJob(
    private val channelId: Long,
    private val repository: AndroidChannelRepository,
) {
    suspend operator fun invoke(): AndroidChannelRepository.ChannelFingerprint? {
        return try {
            // A non-null cached list is used even when it is empty, so loadChannels runs only when
            // nothing is cached. An empty list makes find fail, and the job returns null.
            val channels = repository.cachedChannels ?: repository.loadChannels()
            val channel = channels.find { it.id == channelId } ?: return null

            val channelSig = StringBuilder()
            channelSig.append("chan:").append(channel.id).append('|')
                .append(channel.packageName).append('|')
                .append(channel.name).append('|')
                .append(channel.type).append('|')
                .append(channel.logoUri)
                .append('\n')

            val playbackSig = StringBuilder()
            // The query gets its own catch so its failure is logged with a distinct message. The
            // resulting null cursor then ends the job below.
            val programCursor = try {
                repository.context.contentResolver.query(
                    TvContract.buildPreviewProgramsUriForChannel(channelId),
                    arrayOf(
                        "_id",
                        "title",
                        "intent_uri",
                        "poster_art_uri",
                        "last_playback_position_millis",
                        "duration_millis",
                    ),
                    null,
                    null,
                    null,
                )
            } catch (e: Exception) {
                AppLogger.w(repository.tag, "Program query failed: ${e.message}")
                null
            }
            if (programCursor == null) {
                AppLogger.w(repository.tag, "Program query returned no cursor")
                return null
            }

            var programCount = 0
            programCursor.use { cursor ->
                val idIdx = cursor.getColumnIndex("_id")
                val titleIdx = cursor.getColumnIndex("title")
                val intentIdx = cursor.getColumnIndex("intent_uri")
                val logoIdx = cursor.getColumnIndex("poster_art_uri")
                val resumeIdx = cursor.getColumnIndex("last_playback_position_millis")
                val durationIdx = cursor.getColumnIndex("duration_millis")

                while (cursor.moveToNext()) {
                    // getColumnIndex gives -1 for an absent column. Missing fields then fall back
                    // to -1, an empty string or 0, so each row still adds the same number of
                    // fields.
                    val id = if (idIdx >= 0) cursor.getLong(idIdx) else -1L
                    val title = if (titleIdx >= 0) cursor.getString(titleIdx).orEmpty() else ""
                    val intentUri = if (intentIdx >= 0) cursor.getString(intentIdx).orEmpty() else ""
                    val logoUri = if (logoIdx >= 0) cursor.getString(logoIdx).orEmpty() else ""
                    val resumeMs = if (resumeIdx >= 0) cursor.getLong(resumeIdx) else 0L
                    val durationMs = if (durationIdx >= 0) cursor.getLong(durationIdx) else 0L

                    // The running index makes order part of the hash. Programs A then B give lines
                    // starting 0 and 1, so swapping them changes the fingerprint.
                    channelSig.append(programCount).append('|')
                        .append(id).append('|')
                        .append(repository.normalizeTitle(title)).append('|')
                        .append(intentUri).append('|')
                        .append(logoUri)
                        .append('\n')

                    // Playback data goes into a separate signature, so a new resume position
                    // changes metadataHash while channelFingerprint stays the same.
                    playbackSig.append(id).append('|')
                        .append(resumeMs).append('|')
                        .append(durationMs)
                        .append('\n')

                    programCount++
                }
            }

            val channelFingerprint = repository.sha1Hex(channelSig.toString())
            val metadataHash = repository.sha1Hex(playbackSig.toString())
            AndroidChannelRepository.ChannelFingerprint(programCount, channelFingerprint, metadataHash)
        } catch (e: Exception) {
            AppLogger.w(repository.tag, "computeChannelFingerprint failed: ${e.message}")
            null
        }
    }
}
