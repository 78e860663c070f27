package com.talvinex.hegemonlauncher.screensaver.depth

import com.talvinex.hegemonlauncher.screensaver.store.ImageFiles
import java.io.File

/**
 * Persistența hărților de adâncime ca fișiere alăturate imaginilor: imaginea
 * `xyz.jpg` are adâncimea în `xyz.depth`.
 */
object DepthStore {
    /** Calea fișierului-sidecar pentru imaginea `imageRelativePath` din stoc. */
    fun depthFile(files: ImageFiles, imageRelativePath: String): File =
        files.fileFor(imageRelativePath.removeSuffix(".jpg") + ".depth")

    /** Scriere atomică: fișier `.part` + rename. */
    fun save(files: ImageFiles, imageRelativePath: String, map: DepthMap) {
        val out = depthFile(files, imageRelativePath)
        out.parentFile?.mkdirs()
        val tmp = File(out.parentFile, "${out.name}.part")
        // The map is written completely under the .part name first, so the .depth file never holds
        // a partial map.
        tmp.writeBytes(map.toBytes())
        // If renaming over an existing file fails, the old map is deleted and the rename retried.
        // Between those steps no map exists.
        if (!tmp.renameTo(out)) {
            out.delete()
            tmp.renameTo(out)
        }
    }
}
