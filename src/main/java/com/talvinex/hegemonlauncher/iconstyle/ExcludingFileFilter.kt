/*
 * Accepts files whose names start with the tag, but rejects any file named like the recent or the
 * baseline file.
 */
package com.talvinex.hegemonlauncher.iconstyle

import java.io.File
import java.io.FileFilter

class ExcludingFileFilter(
    private val tag: String,
    private val recent: File,
    private val baseline: File,
) : FileFilter {
    override fun accept(file: File): Boolean =
        file.name.startsWith(tag) && file.name != recent.name && file.name != baseline.name
}
