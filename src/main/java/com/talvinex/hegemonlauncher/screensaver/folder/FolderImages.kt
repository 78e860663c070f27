/*
 * Lists folder-sourced images kept as plain files in a "folder" subdirectory of the screensaver
 * images directory, and wraps each one as a ScreensaverImageEntity under the "folder" theme.
 */
package com.talvinex.hegemonlauncher.screensaver.folder

import android.content.Context
import com.talvinex.hegemonlauncher.screensaver.job.ScreensaverGraph
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import java.io.File
import java.io.FileFilter

/**
 * Shell-side access to folder-sourced images, which live under a stable directory.
 */
object FolderImages {
    const val THEME_ID = "folder"
    private const val DIR = "folder"

    /**
     * mkdirs runs on every call so that the directory exists; its result is ignored.
     */
    fun getFolderDir(context: Context): File =
        File(ScreensaverGraph.imageFiles(context).imagesDir(), DIR).also { it.mkdirs() }

    /** Build a ScreensaverImageEntity for each stored folder file. */
    fun listImages(context: Context): ArrayList<ScreensaverImageEntity> {
        // listFiles returns null on an I/O error, and that case becomes an empty list.
        val files = getFolderDir(context).listFiles(FileFilter { it.isFile }) ?: emptyArray<File>()
        // The id is the theme plus the base name, so "a.jpg" and "a.png" get the same id; the path
        // is relative to the images directory.
        return files.mapTo(ArrayList(files.size)) { file: File ->
            ScreensaverImageEntity(
                "$THEME_ID:${file.nameWithoutExtension}",
                THEME_ID,
                "$DIR/${file.name}",
                file.length(),
                0,
                0,
                "",
                "",
                null,
                "",
                null,
                file.lastModified(),
            )
        }
    }
}
