package com.talvinex.hegemonlauncher.util

import android.app.ActivityManager
import android.content.Context

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl

import com.talvinex.hegemonlauncher.data.models.DiagnosticResult

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Adaptive Buffer Manager - picks player buffer settings
 *
 * Features:
 * - Memory-aware buffering (reduces buffer in low-memory mode)
 * - Device tier detection from total RAM
 */
object AdaptiveBufferManager {
    private const val TAG = "AdaptiveBufferManager"

    /**
     * Buffer configuration
     */
    data class BufferConfig(
        val minBufferMs: Int,
        val maxBufferMs: Int,
        val bufferForPlaybackMs: Int,
        val bufferForPlaybackAfterRebufferMs: Int,
        val targetBufferBytes: Int,
        val prioritizeTimeOverSize: Boolean,
        val backBufferDurationMs: Int,
    )

    /**
     * Device capability tier
     */
    enum class DeviceTier { HIGH_END, MID_RANGE, LOW_END }

    /**
     * Network speed tier
     */
    enum class NetworkTier { FAST, MEDIUM, SLOW }

    /**
     * Atomic, so a flag set on one thread is seen by createLoadControl on another.
     */
    private val isLowMemoryMode = AtomicBoolean(false)

    /**
     * Build a [DefaultLoadControl] for playback; buffers are reduced in low-memory mode.
     */
    fun createLoadControl(context: Context, cachedDiagnosticResult: DiagnosticResult?): LoadControlWithInfo {
        val deviceTier = detectDeviceTier(context)
        // Per-connection bandwidth is preferred, with total bandwidth as the fallback; null when
        // neither was measured.
        val bandwidth = cachedDiagnosticResult?.bandwidthPerConnectionMbps
            ?: cachedDiagnosticResult?.bandwidthMbps
        // Every measured bandwidth currently maps to the medium tier
        val networkTier = if (bandwidth != null) NetworkTier.MEDIUM else NetworkTier.MEDIUM
        // 75 when there is no diagnostic result or it has no score.
        val qualityScore = cachedDiagnosticResult?.qualityScore ?: 75

        // Use smaller buffers in low-memory mode
        val memoryAwareConfig = if (isLowMemoryMode.get()) {
            createDefaultLoadControl()
        } else {
            // Min and max are both 50 s. Playback starts after 1 s is buffered, or 2 s after a
            // rebuffer. With false, the builder's byte target can stop loading before 50 s.
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(50000, 50000, 1000, 2000)
                .setPrioritizeTimeOverSizeThresholds(false)
                .build()
        }

        return LoadControlWithInfo(
            loadControl = memoryAwareConfig,
            deviceTier = deviceTier,
            networkTier = networkTier,
            qualityScore = qualityScore,
        )
    }

    /**
     * Create a [DefaultLoadControl] with reduced buffers (15 s min, 30 s max)
     */
    fun createDefaultLoadControl(): DefaultLoadControl =
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(15000, 30000, 1500, 3000)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

    /**
     * Create a load control with reduced buffers, for memory-constrained playback
     */
    fun createMemoryAwareLoadControl(context: Context): LoadControlWithInfo {
        val runtime = Runtime.getRuntime()
        val maxMemory = runtime.maxMemory()
        val usedMemory = runtime.totalMemory() - runtime.freeMemory()
        val availableMemory = maxMemory - usedMemory

        // For example, a 256 MB max heap with 100 MB used gives 156.
        val availableMemoryMB = availableMemory / (1024 * 1024)

        return LoadControlWithInfo(
            loadControl = createDefaultLoadControl(),
            deviceTier = detectDeviceTier(context),
            networkTier = NetworkTier.MEDIUM,
            qualityScore = 75,
        )
    }

    /**
     * Detect device tier based on RAM
     * Uses total physical RAM instead of heap to determine device capability
     */
    fun detectDeviceTier(context: Context): DeviceTier {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        // Fills memoryInfo in place.
        activityManager.getMemoryInfo(memoryInfo)

        val totalRam = memoryInfo.totalMem
        // For example, a totalMem of 3 GiB gives 3.0, which is MID_RANGE. A device reporting just
        // under 4 GiB also falls to MID_RANGE.
        val ramInGb = totalRam / (1024.0 * 1024.0 * 1024.0)

        val tier = when {
            ramInGb >= 4.0 -> DeviceTier.HIGH_END // >= 4GB
            ramInGb >= 2.0 -> DeviceTier.MID_RANGE // >= 2GB
            else -> DeviceTier.LOW_END // < 2GB
        }
        return tier
    }

    /**
     * Set low memory mode
     */
    fun setLowMemoryMode(enabled: Boolean) {
        isLowMemoryMode.set(enabled)
    }

    data class LoadControlWithInfo(
        val loadControl: LoadControl,
        val deviceTier: DeviceTier,
        val networkTier: NetworkTier,
        val qualityScore: Int,
    )
}
