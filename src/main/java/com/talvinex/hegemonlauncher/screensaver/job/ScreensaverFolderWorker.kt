/*
 * Mirrors the images of a user-chosen document tree into a local folder of JPEGs named by an entry
 * hash. The tree URI comes from settings, and FolderImporter scans it into entries. FolderPlan
 * compares those entries with the local file names and returns the stale keys to delete and the
 * entries to import. Each new image is decoded, rotated by EXIF, capped at 1920 px wide and
 * written through a temporary file. The worker returns success even when no folder is set or the
 * scan fails.
 */
package com.talvinex.hegemonlauncher.screensaver.job

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.DocumentsContract
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.folder.FolderEntry
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImages
import com.talvinex.hegemonlauncher.screensaver.folder.FolderImporter
import com.talvinex.hegemonlauncher.screensaver.folder.FolderPlan
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Importă incremental imaginile din folderul ales de utilizator (Storage Access Framework).
 *
 * La fiecare rulare se scanează arborele, sunt copiate doar imaginile noi, iar fișierele locale
 * care nu mai există în sursă sunt șterse.
 */
class ScreensaverFolderWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // When no folder has been chosen, the URI is null and the job ends without touching local
        // files.
        val uriString = SettingsDataStore
            .getOrCreate(applicationContext)
            .screensaverFolderUri
            .first() ?: return Result.success()

        withContext(Dispatchers.IO) {
            val context = applicationContext
            val treeUri = Uri.parse(uriString)
            val onDisk = ArrayList<FolderEntry>()
            // If the scan fails, the block exits before the plan is built, so no local file is
            // deleted because of an unreadable tree.
            try {
                FolderImporter.scanFolder(onDisk, treeUri, context, DocumentsContract.getTreeDocumentId(treeUri), 0)
            } catch (e: Exception) {
                return@withContext null
            }

            val localDir = FolderImages.getFolderDir(context)
            // Local keys are the base names of .jpg files, so leftover .part files are not
            // counted. If listFiles cannot read the directory it yields null, which becomes an
            // empty set.
            val localKeys = localDir
                .listFiles { file -> file.name.endsWith(".jpg") }
                ?.map { it.nameWithoutExtension }?.toSet().orEmpty()

            val plan = FolderPlan.plan(onDisk, localKeys)

            plan.stale.forEach { File(localDir, "$it.jpg").delete() }

            var imported = 0
            for (entry in plan.toImport) {
                val uri = DocumentsContract.buildDocumentUriUsingTree(treeUri, entry.docId)
                val key = FolderPlan.hashEntry(entry)
                val dest = File(localDir, "$key.jpg")
                // Both exceptions and OutOfMemoryError are caught for each image, so a broken or
                // oversized file skips only itself.
                try {
                    val resolver = context.contentResolver
                    // The first pass reads only the dimensions. An image narrower than 800 px, or
                    // one whose bounds could not be read, is skipped before any pixels are
                    // decoded.
                    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
                    val width = bounds.outWidth
                    val height = bounds.outHeight
                    if (width < 800 || height <= 0) {
                        continue
                    }

                    // Cel mai mare inSampleSize (putere a lui 2) care păstrează lățimea de cel puțin 1920.
                    var sampleSize = 1
                    // For example, with width 5000: 5000/2 = 2500 ≥ 1920, so the sample size
                    // becomes 2. Then 5000/4 = 1250 < 1920, so it stays 2 and the image decodes
                    // about 2500 px wide.
                    while (width / (sampleSize * 2) >= 1920) sampleSize *= 2

                    val decoded = resolver.openInputStream(uri)?.use { input ->
                        val opts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
                        BitmapFactory.decodeStream(input, null, opts)
                    }
                    if (decoded == null) {
                        continue
                    }

                    // Corectează orientarea EXIF.
                    val orientation = resolver.openInputStream(uri)?.use { stream ->
                        try {
                            ExifInterface(stream).getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL,
                            )
                        } catch (_: Exception) {
                            ExifInterface.ORIENTATION_NORMAL
                        }
                    } ?: ExifInterface.ORIENTATION_NORMAL

                    // Only the three pure rotations are applied; every other value, including the
                    // mirrored orientations, leaves the bitmap as decoded.
                    val rotation = when (orientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                        else -> 0
                    }

                    val rotated = if (rotation != 0) {
                        val matrix = Matrix().apply { postRotate(rotation.toFloat()) }
                        Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
                    } else {
                        decoded
                    }

                    @Suppress("MagicNumber")
                    val finalBitmap = if (rotated.width > 1920) {
                        // The height keeps the aspect ratio, so a 2500x1875 bitmap becomes 1920 ×
                        // 1875 / 2500 = 1440, giving 1920x1440.
                        val scaledHeight = (1920.0 * rotated.height / rotated.width).roundToInt()
                        Bitmap.createScaledBitmap(rotated, 1920, scaledHeight, true)
                    } else {
                        rotated
                    }

                    // Scriere atomică (part → rename), ca o întrerupere să nu lase JPEG jumătate.
                    val part = File(dest.path + ".part")
                    val ok = FileOutputStream(part).use {
                        @Suppress("MagicNumber")
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)
                    }
                    finalBitmap.recycle()
                    // The rename happens only after compress reports success. If compress or the
                    // rename fails, the .part file is removed, the image is not counted and no
                    // .jpg with its key is left behind.
                    if (ok && part.renameTo(dest)) {
                        imported++
                    } else {
                        part.delete()
                    }
                } catch (_: Exception) {
                    // Imaginea este sărită; importul continuă cu următoarea.
                } catch (_: OutOfMemoryError) {
                    // Imaginea este sărită; importul continuă cu următoarea.
                }
            }
            imported
        }
        return Result.success()
    }
}
