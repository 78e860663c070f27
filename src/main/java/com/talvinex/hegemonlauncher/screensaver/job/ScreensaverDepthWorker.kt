/*
 * Computes depth maps for APP-theme wallpapers that are cached locally but have no usable depth
 * file, and saves each one through DepthStore. The pending list is built from the image DAO first,
 * so a run with nothing to do returns before the estimator is created. Each image is downscaled,
 * estimated and saved in turn. Any image skipped or left over after a stop still has no depth
 * file, so a later run selects it again.
 */
package com.talvinex.hegemonlauncher.screensaver.job

import android.content.Context
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.talvinex.hegemonlauncher.screensaver.depth.DepthStore
import com.talvinex.hegemonlauncher.screensaver.depth.OnnxDepthEstimator
import com.talvinex.hegemonlauncher.screensaver.logMessage
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverDatabase
import com.talvinex.hegemonlauncher.screensaver.ui.ScreensaverBitmaps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calculează offline harta de adâncime a fiecărui wallpaper APP care o lipsește. E idempotent:
 * o imagine cu harta de adâncime deja prezentă este sărită.
 */
class ScreensaverDepthWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val files = ScreensaverGraph.imageFiles(applicationContext)
        val dao = ScreensaverDatabase.getDatabase(applicationContext).imageDao()
        // A depth file of 4 bytes or less counts as missing, so a 0-byte or truncated file keeps
        // the image pending and it is recomputed.
        val pending = dao.getAll().filter { image ->
            image.theme == ScreensaverTheme.APP.id &&
                files.isCached(image.file) &&
                !DepthStore.depthFile(files, image.file).let { it.isFile && it.length() > 4L }
        }
        if (pending.isEmpty()) return Result.success()

        val start = System.currentTimeMillis()
        var done = 0
        withContext(Dispatchers.Default) {
            OnnxDepthEstimator(applicationContext, threads = 2).use { estimator ->
                for (image in pending) {
                    // Checking isStopped between images lets the batch end early, and depth files
                    // already saved are kept.
                    if (isStopped) break
                    val bitmap = ScreensaverBitmaps
                        .loadBitmapWithinWidth(maxWidth = 640, file = files.fileFor(image.file))
                        ?.asAndroidBitmap() ?: continue
                    val depth = estimator.estimate(bitmap) ?: continue
                    DepthStore.save(files, image.file, depth)
                    done++
                }
            }
        }
        logMessage("adâncime: $done din ${pending.size} imagini în ${System.currentTimeMillis() - start} ms")
        return Result.success()
    }
}
