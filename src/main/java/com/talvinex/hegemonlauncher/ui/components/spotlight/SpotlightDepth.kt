/*
 * Loads a backdrop image as a bitmap and pairs it with a depth map, which is read from a disk
 * cache keyed by a hash of the image URL or else computed by an ONNX estimator. load decodes the
 * image through Glide first and then checks the cache without locking. Only on a miss does it
 * switch to the single-thread dispatcher and take the mutex, so estimates run one at a time. The
 * estimator is created lazily under the mutex and closed by a delayed idle job, which each
 * estimate restarts. Cache writes go through a temporary file and are followed by pruning.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.talvinex.hegemonlauncher.imagepreloader.PreloadThreadFactory
import com.talvinex.hegemonlauncher.screensaver.depth.DepthMap
import com.talvinex.hegemonlauncher.screensaver.depth.OnnxDepthEstimator
import com.talvinex.hegemonlauncher.screensaver.logMessage

import launcher.filter.AssetFileFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Depth pentru backdrop-ul Spotlight (Inception). Complet soft-fail: orice eșec întoarce null.
 * Calculul ONNX rulează pe un [estimator] dedicat, pe un executor cu un singur fir.
 */
object SpotlightDepth {

    /**
     * All estimation runs on this one thread, so estimator calls never overlap even between
     * different callers.
     */
    private val dispatcher = Executors
        .newSingleThreadExecutor(PreloadThreadFactory(2))
        .asCoroutineDispatcher()
    /**
     * Guards creating, using and closing the estimator; the idle job takes it too, so closing
     * waits for any running estimate.
     */
    private val mutex = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Only the latest release timer is kept, because scheduleRelease cancels the previous one.
     */
    private var idleJob: Job? = null
    private var estimator: OnnxDepthEstimator? = null

    private const val BITMAP_W = 1280
    /**
     * 1280 * 9 / 16 = 720, a 16:9 decode size.
     */
    private const val BITMAP_H = (BITMAP_W * 9) / 16
    private const val IDLE_MS = 90_000L
    private const val MAX_FILES = 300

    /**
     * Result of load, pairing the decoded bitmap with its depth map.
     */
    class Ready(val bitmap: Bitmap, val depth: DepthMap?)

    /* Eliberăm sesiunea ONNX (și costul de parametri/memorie) după ~1,5 min de inactivitate. */
    private fun scheduleRelease() {
        /**
         * Cancelling the pending timer keeps the session alive until IDLE_MS after the most recent
         * estimate.
         */
        idleJob?.cancel()
        idleJob = scope.launch {
            delay(IDLE_MS)
            mutex.withLock { estimator?.close(); estimator = null }
        }
    }

    /**
     * A missing path or a directory yields null, as does any read failure.
     */
    private fun loadDepthMap(file: File): DepthMap? = try {
        file.takeIf { it.isFile }?.readBytes()?.let(DepthMap::fromBytes)
    } catch (e: IOException) {
        null
    }

    private fun writeDepthMap(file: File, map: DepthMap) {
        file.parentFile?.mkdirs()
        // Writing to ".part" and then renaming means the final name never holds a half-written
        // map.
        val tmp = File(file.parentFile, file.name + ".part")
        try {
            tmp.writeBytes(map.toBytes())
        } catch (e: IOException) {
            tmp.delete()
            return
        }
        // If the rename fails, the existing target is deleted and the rename is tried once more.
        if (!tmp.renameTo(file)) {
            file.delete()
            tmp.renameTo(file)
        }
    }

    /* Păstrează cele mai noi MAX_FILES fișiere, șterge restul (cele mai vechi). */
    private fun prune(dir: File?) {
        // A null directory or a failed listing returns without deleting anything.
        val files = dir?.listFiles(AssetFileFilter(4)) ?: return
        if (files.size <= MAX_FILES) return
        // For example, 305 matching files means the 5 with the oldest modification times are
        // deleted.
        files.sortedBy { it.lastModified() }.take(files.size - MAX_FILES).forEach { it.delete() }
    }

    /**
     * Backdrop + depth pentru [imageUrl]. Depth-ul din cache are prioritate; estimarea, dacă e
     * nevoie, rulează izolată pe dispatcher-ul dedicat. Null dacă decodarea sau estimarea eșuează.
     */
    suspend fun load(context: Context, imageUrl: String): Ready? {
        val app = context.applicationContext

        // A decode exception or an OutOfMemoryError is logged and makes load return null.
        val bitmap = try {
            Glide.with(app).asBitmap().load(imageUrl)
                .override(BITMAP_W, BITMAP_H)
                .format(DecodeFormat.PREFER_RGB_565)
                .submit()
                .let { target ->
                    try {
                        // get() blocks for the RGB_565 decode; copying it to ARGB_8888 gives a
                        // bitmap that outlives clearing the Glide target.
                        target.get().copy(Bitmap.Config.ARGB_8888, false)
                    } finally {
                        Glide.with(app).clear(target)
                    }
                }
        } catch (e: Exception) {
            logMessage("Spotlight Inception: Glide a eșuat: ${e.javaClass.simpleName}")
            null
        } catch (e: OutOfMemoryError) {
            logMessage("Spotlight Inception: memorie insuficientă la decodarea backdrop-ului")
            null
        } ?: run {
            logMessage("Spotlight Inception: Glide n-a dat bitmap pentru backdrop")
            return null
        }

        // The hex SHA-1 gives a stable 40-character file name for each URL.
        val key = MessageDigest.getInstance("SHA-1").digest(imageUrl.toByteArray())
            .joinToString("") { "%02x".format(it) }
        val file = File(File(app.cacheDir, "spotlight_depth"), "$key.depth")
        // Cache hits skip both the lock and the thread switch.
        loadDepthMap(file)?.let { return Ready(bitmap, it) }

        val depth = withContext(dispatcher) {
            mutex.withLock {
                // Re-read under the lock, since another caller may have written this map while
                // this one waited.
                loadDepthMap(file) ?: run {
                    val est = estimator ?: OnnxDepthEstimator(app).also { estimator = it }
                    val t0 = System.currentTimeMillis()
                    val result = est.estimate(bitmap)
                    if (result != null) {
                        writeDepthMap(file, result)
                        prune(file.parentFile)
                        logMessage("Spotlight Inception: hartă calculată în ${System.currentTimeMillis() - t0} ms")
                    } else {
                        logMessage("Spotlight Inception: estimarea a eșuat pentru un backdrop")
                    }
                    // Restarted after every estimate, whether it succeeded or failed.
                    scheduleRelease()
                    result
                }
            }
        } ?: return null

        return Ready(bitmap, depth)
    }
}
