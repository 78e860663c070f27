/*
 * Turns each Android TV channel's programs into a list of Movie entries and saves one list per
 * channel through MovieCacheManager. writeAllChannelsToSlm loads the channels, keeps those with
 * numeric ids and passes each to writeChannelToSlm. That method probes the channel's programs,
 * maps each one through buildMovie and saves the result under a per-channel id. All work runs on
 * the IO dispatcher, and errors are logged rather than thrown.
 */
package com.talvinex.hegemonlauncher.repository

import android.content.Context
import com.talvinex.hegemonlauncher.cache.MovieCacheManager
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext

@Singleton
class AndroidChannelSlmWriter @Inject constructor(
    private val context: Context,
    private val androidChannelRepository: AndroidChannelRepository,
    private val movieCacheManager: MovieCacheManager
) {
    private val TAG = "AndroidChannelSlmWriter"

    /**
     * Probe all channels and write SLMs.
     * Writes one SLM per channel; channels without a numeric id are skipped.
     *
     * @param limit maximum number of channels to write SLMs for (default: all)
     */
    suspend fun writeAllChannelsToSlm(limit: Int = Int.MAX_VALUE): Int = withContext(AppDispatchers.IO) {
        // Any exception here, including the IllegalArgumentException that take throws for a
        // negative limit, makes the whole call return 0 and discards any count already made.
        try {
            val channels = androidChannelRepository.loadChannels()

            var count = 0
            for (channel in channels.take(limit)) {
                // The id is matched by its text, so an id that prints as "15" becomes 15L while
                // "abc" gives null.
                val channelId = channel.id.toString().toLongOrNull()
                if (channelId == null) {
                    AppLogger.w(TAG, "[SLM] skipping channel with non-numeric id")
                    continue
                }
                val written = writeChannelToSlm(channelId)
                // Channels with no programs, or whose probe failed, also return true, so they are
                // included in the count.
                if (written) count++
            }
            AppLogger.d(TAG, "[SLM] writeAllChannelsToSlm: probed ${channels.size} channels, wrote $count SLMs")
            count
        } catch (e: Exception) {
            AppLogger.e(TAG, "[SLM] writeAllChannelsToSlm failed: ${e.message}")
            0
        }
    }

    /**
     * Probe one channel's programs and write them as a Movie SLM.
     * Returns false only if probing or writing failed unexpectedly.
     */
    private suspend fun writeChannelToSlm(channelId: Long): Boolean = withContext(AppDispatchers.IO) {
        try {
            AppLogger.d(TAG, "[SLM] writeChannelToSlm($channelId)")
            // A probe failure is logged and treated as an empty program list rather than ending
            // the call.
            val programs = try {
                androidChannelRepository.probeProgramsForChannel(channelId)
            } catch (e: Exception) {
                AppLogger.w(TAG, "[SLM] probeProgramsForChannel($channelId) failed: ${e.message}")
                emptyList()
            }

            if (programs.isEmpty()) {
                AppLogger.d(TAG, "[SLM] channel $channelId has no programs, skipping")
                return@withContext true
            }

            val movies = programs.map { buildMovie(channelId, it) }
            // For example, channel 42 is saved under "android_ch_42".
            val slmId = "android_ch_$channelId"
            try {
                movieCacheManager.saveListById(slmId, movies)
                AppLogger.d(TAG, "[SLM] wrote ${movies.size} programs for channel $channelId")
                true
            } catch (e: Exception) {
                AppLogger.w(TAG, "[SLM] saveListById($slmId) failed: ${e.message}")
                // Only a failed save, or an exception outside the inner try blocks, yields false.
                false
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "[SLM] writeChannelToSlm($channelId) failed: ${e.message}")
            false
        }
    }

    private fun buildMovie(
        channelId: Long,
        program: AndroidChannelRepository.ProgramInfo,
    ): Movie {
        // A non-negative program id is used as it is, so channel 3 with program 8 gives
        // "android_3_8". A negative id falls back to the title's hashCode, so two such programs
        // with the same title share an id.
        val androidId = "android_${channelId}_${if (program.id >= 0) program.id else program.title.hashCode()}"
        // A blank title becomes "Unknown", and a null posterUri becomes an empty string in all
        // three arguments that come from it.
        return Movie(
            androidId,
            program.title.ifBlank { "Unknown" },
            null,
            "",
            program.posterUri ?: "",
            program.posterUri ?: "",
            program.posterUri ?: "",
            "",
            "",
            0.0,
            MovieSource.TMDB,
            true,
        )
    }
}
