package com.talvinex.hegemonlauncher.screensaver.store

import java.io.File

/**
 * The screensaver image cache on disk. Paths are relative to [root]; a download is written to
 * its ".part" file and renamed when complete.
 */
class ImageFiles(private val root: File) {
    fun imagesDir(): File = root

    fun fileFor(relativePath: String): File = File(root, relativePath)

    /** Same as [fileFor]. */
    fun resolve(relativePath: String): File = fileFor(relativePath)

    /** Deletes every cached image (the whole cache directory). */
    fun clear() {
        root.deleteRecursively()
    }

    fun partFileFor(relativePath: String): File = File(root, "$relativePath.part")

    /** True when the finished, non-empty file is on disk. */
    fun isCached(relativePath: String): Boolean = fileFor(relativePath).let { it.isFile && it.length() > 0L }
}
