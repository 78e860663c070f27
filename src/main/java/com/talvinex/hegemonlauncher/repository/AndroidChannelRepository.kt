package com.talvinex.hegemonlauncher.repository

import android.content.Context
import android.media.tv.TvContract
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import d4.a_2
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AndroidChannelRepository(private val context: Context) {

    /**
     * Channels built in this class always have an empty programs list.
     */
    data class ChannelInfo(
        val id: Long,
        val name: String,
        val description: String,
        val packageName: String,
        val type: Int,
        val logo: String,
        val programs: List<EpgProgram>
    )

    private val TAG: String = AndroidChannelRepository::class.java.simpleName

    private var cachedRows: List<Any>? = null
    private var cachedChannels: List<ChannelInfo>? = null
    private var lastChannelCacheTime: Long = 0L
    private val loadMutex = Mutex()
    private val channelTitlesFlaggedAsLive = mutableListOf<String>()

    fun getContentRows(): Flow<List<Any>> = flow {
        AppLogger.d(TAG, "getContentRows: start, cached rows: ${getCachedRows()?.size ?: "NULL"}")

        // Cached rows are emitted once and the flow completes without touching the provider.
        getCachedRows()?.let { cached ->
            AppLogger.d(TAG, "getContentRows: returning cached ${cached.size} rows")
            emit(cached)
            return@flow
        }

        try {
            AppLogger.d(TAG, "getContentRows: loading rows")
            val rows = loadChannelsAsRows()

            AppLogger.d(TAG, "getContentRows: loaded ${rows.size} rows")
            if (getCachedRows() == null || getCachedRows() != rows) {
                setCachedRows(rows)
                AppLogger.d(TAG, "getContentRows: cache set with ${rows.size} rows")
            }
            AppLogger.d(TAG, "getContentRows: emitting ${getCachedRows()?.size ?: rows.size} rows")
            emit(getCachedRows() ?: rows)
        } catch (e: Exception) {
            AppLogger.d(TAG, "getContentRows error: ${e.message}", e)
            emit(emptyList())
        }
    }

    suspend fun loadChannels(): List<ChannelInfo> = withContext(AppDispatchers.IO) {
        if (!hasChannelPermission()) {
            AppLogger.d(TAG, "loadChannels: no permission to read channels")
            return@withContext emptyList()
        }
        // The lock lets only one caller query the provider at a time. A caller that waited then
        // gets the list the first caller cached, and the provider is not queried again.
        loadMutex.withLock {
            // Once set, cachedChannels is returned by every later call. This class never clears
            // it, and lastChannelCacheTime is written but never read here.
            getCachedChannels() ?: loadChannelsLocked()
        }
    }

    private suspend fun loadChannelsLocked(): List<ChannelInfo> {
        val channels = mutableListOf<ChannelInfo>()
        try {
            val projection = arrayOf(
                TvContract.Channels._ID,
                TvContract.Channels.COLUMN_DISPLAY_NAME,
                TvContract.Channels.COLUMN_DESCRIPTION,
                TvContract.Channels.COLUMN_PACKAGE_NAME,
                TvContract.Channels.COLUMN_TYPE,
                TvContract.Channels.COLUMN_BROWSABLE
            )

            context.contentResolver.query(
                a_2.a,
                projection,
                null,
                null,
                null
            )?.use { cursor ->
                val idIdx = cursor.getColumnIndex(TvContract.Channels._ID)
                val nameIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_DISPLAY_NAME)
                val descIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_DESCRIPTION)
                val pkgIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_PACKAGE_NAME)
                val typeIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_TYPE)
                val browsableIdx = cursor.getColumnIndex(TvContract.Channels.COLUMN_BROWSABLE)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idIdx)
                    // A null name becomes a fixed placeholder, and a null description or package
                    // becomes an empty string.
                    val name = cursor.getString(nameIdx) ?: "Canal necunoscut"
                    val description = cursor.getString(descIdx) ?: ""
                    val packageName = cursor.getString(pkgIdx) ?: ""
                    val channelType = cursor.getInt(typeIdx)
                    cursor.getInt(browsableIdx)

                    // Channels without a package are kept; the others go through the package check
                    if (packageName.isBlank()) {
                        AppLogger.d(TAG, "loadChannelsLocked: channel $id has no package name")
                    } else {
                        val included = if (packageName.isBlank()) {
                            AppLogger.d(TAG, "loadChannelsLocked: package rejected for channel $id")
                            false
                        } else {
                            AppLogger.d(TAG, "loadChannelsLocked: package $packageName accepted")
                            true
                        }
                        if (!included) {
                            AppLogger.d(TAG, "loadChannelsLocked: skipping channel $id")
                            continue
                        }
                    }

                    // A logo that cannot be read gives null. An IOException is silent, and any
                    // other error is logged.
                    val logo: Bitmap? = try {
                        val logoUri = TvContract.buildChannelLogoUri(id)
                        context.contentResolver.openInputStream(logoUri).use { stream ->
                            BitmapFactory.decodeStream(stream)
                        }
                    } catch (e: IOException) {
                        null
                    } catch (e: Throwable) {
                        AppLogger.d(TAG, "loadChannelsLocked: failed to load logo for $id: ${e.message}")
                        null
                    }

                    channels += ChannelInfo(
                        id = id,
                        name = name,
                        description = description,
                        packageName = packageName,
                        type = channelType,
                        logo = logo?.toString() ?: "",
                        programs = emptyList()
                    )
                }
                AppLogger.d(TAG, "loadChannelsLocked: cursor read finished")
            }
            AppLogger.d(TAG, "loadChannelsLocked: loaded ${channels.size} channels")
        } catch (e: Exception) {
            AppLogger.d(TAG, "loadChannelsLocked: query failed: ${e.message}")
        }

        // This runs even after the query failed, so an empty or partial list is cached and served
        // to every later caller.
        setCachedChannels(channels)
        setLastChannelCacheTime(System.currentTimeMillis())

        try {
            // Worked example: a package with 51 channels is flagged, while one with exactly 50 is
            // not. Blank packages are never flagged.
            val pkgCounts = channels.groupingBy { it.packageName }.eachCount()
            val suspiciousPkgs = pkgCounts.filter { (pkg, count) ->
                pkg.isNotBlank() && count > 50
            }.keys

            if (suspiciousPkgs.isNotEmpty()) {
                // The flagged titles are replaced, not merged, so they reflect only this load.
                getChannelTitlesFlaggedAsLive().clear()
                getChannelTitlesFlaggedAsLive().addAll(
                    channels.filter { it.packageName.isNotBlank() && it.packageName in suspiciousPkgs }
                        .map { normalizeTitle(it.name) }
                )
                AppLogger.d(
                    TAG,
                    "loadChannelsLocked: flagged ${getChannelTitlesFlaggedAsLive().size} live channels from ${suspiciousPkgs.joinToString()}"
                )
                for (pkg in suspiciousPkgs) {
                    AppLogger.d(TAG, "loadChannelsLocked: $pkg has ${pkgCounts[pkg]} channels")
                }
            } else if (getChannelTitlesFlaggedAsLive().isNotEmpty()) {
                getChannelTitlesFlaggedAsLive().clear()
                AppLogger.d(TAG, "loadChannelsLocked: cleared live channel flags")
            }
        } catch (e: Throwable) {
            AppLogger.d(TAG, "loadChannelsLocked: failed to flag live channels: ${e.message}")
        }

        return channels
    }

    private suspend fun loadChannelsAsRows(): List<Any> = withContext(AppDispatchers.IO) {
        loadChannels()
    }

    private fun getCachedRows(): List<Any>? = cachedRows

    private fun setCachedRows(rows: List<Any>) { cachedRows = rows }

    private fun getCachedChannels(): List<ChannelInfo>? = cachedChannels

    private fun setCachedChannels(channels: List<ChannelInfo>) { cachedChannels = channels }

    private fun setLastChannelCacheTime(time: Long) { lastChannelCacheTime = time }

    private fun hasChannelPermission(): Boolean = true

    private fun getChannelTitlesFlaggedAsLive(): MutableList<String> = channelTitlesFlaggedAsLive

    /**
     * Titles are compared after trimming only, with case left unchanged.
     */
    private fun normalizeTitle(title: String): String = title.trim()
}
