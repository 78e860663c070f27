/*
 * Produces values on demand from one no-argument function, with kind selecting what to compute.
 * Branches build a fresh object, return a constant or null, read a shared instance, or run an
 * action. The codec and SQLite branches wrap their work in runCatching, so a failure yields a
 * fallback value instead of an exception.
 */
package app.providers

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.CancellationSignal
import androidx.lifecycle.f0_2
import androidx.room.F_2
import app.ui.bindings.ViewCallbacks
import com.hierynomus.smbj.SmbConfig
import com.talvinex.hegemonlauncher.billing.WebAccount
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import crypto.BundledBcProvider
import database.SqliteHooks
import dispatch.DispatcherHolder
import graphics.ColorKt
import graphics.SolidColor
import grid.TransformFunction
import models.AppViewModel
import ui.LocalDefaults
import units.PackedLong
import java.security.SecureRandom
import java.security.Security
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

class LazyValueProvider(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> SecureRandom().nextInt()
        1 -> TransformFunction(0, 0)
        2 -> f0_2()
        3 -> F_2(1).apply {
            a(AppViewModel::class, ViewCallbacks(21))
        }.c()
        // Yields 2160 when some decoder handles AVC at 3840x2160 and 30 frames per second,
        // otherwise 1080; any exception while querying codecs also yields 1080.
        4 -> runCatching {
            val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            codecInfos.any { info ->
                !info.isEncoder && info.supportedTypes.any { type ->
                    type.equals(MediaFormat.MIMETYPE_VIDEO_AVC, ignoreCase = true) &&
                        info.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC)
                            .videoCapabilities
                            ?.areSizeAndRateSupported(3840, 2160, 30.0) == true
                }
            }
        }.getOrElse { false }.let { if (it) 2160 else 1080 }
        5 -> SolidColor(ColorKt.fromArgb(0x4DFFEB3B))
        6 -> null
        7 -> PackedLong(0L)
        8 -> PackedLong(0L)
        9 -> null
        // Invoking with this kind always throws IllegalStateException with this message.
        10 -> error("CompositionLocal LocalSavedStateRegistryOwner not present")
        11 -> DispatcherHolder.instance
        12 -> null
        13 -> LocalDefaults.defaultValue
        14 -> runCatching {
            // Looks up a non-public SQLiteDatabase method and makes it accessible; null if the
            // method is absent or reflection is refused.
            SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
        }.getOrNull()
        // Finds beginTransaction on the return type of the method held in
        // SqliteHooks.threadSessionMethod; null when that holder is empty or no method with this
        // parameter list exists.
        15 -> runCatching {
            (SqliteHooks.threadSessionMethod.value)?.returnType
                ?.getDeclaredMethod(
                    "beginTransaction",
                    Integer.TYPE,
                    SQLiteTransactionListener::class.java,
                    Integer.TYPE,
                    CancellationSignal::class.java
                )
        }.getOrNull()
        16 -> true
        17 -> WebAccount.triggerRetry()
        18 -> WebAccount.triggerCancel()
        19 -> WebAccount.triggerCancel()
        20 -> WebAccount.triggerCancel()
        21 -> WebAccount.triggerCancel()
        22 -> WebAccount.triggerCancel()
        23 -> WebAccount.triggerCancel()
        24 -> System.currentTimeMillis()
        25 -> SmbConfig.builder()
            .withTimeout(30L, TimeUnit.SECONDS)
            .withSoTimeout(30L, TimeUnit.SECONDS)
            .withReadBufferSize(1048576)
            .withMultiProtocolNegotiate(true)
            .build()
        26 -> {
            // Replace the platform's "BC" provider with the bundled one.
            Security.removeProvider("BC")
            // addProvider appends the bundled provider at the lowest preference position; the
            // removal above does nothing when no provider named "BC" is installed.
            Security.addProvider(BundledBcProvider())
            true
        }
        27 -> WeTrakrApi.getInstance()
        28 -> WeTrakrApi.getInstance()
        else -> runCatching {
            // Only decoders count; names are lower-cased into a set, so video/AVC and video/avc
            // become one entry, and any failure gives an empty set.
            val codecInfos = MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
            val decoders = codecInfos.filterNot { it.isEncoder }
            // Lower-cased MIME types supported by the device's decoders.
            decoders.flatMap { it.supportedTypes.toList() }
                .map { it.lowercase() }
                .toSet()
        }.getOrDefault(emptySet())
    }
}
