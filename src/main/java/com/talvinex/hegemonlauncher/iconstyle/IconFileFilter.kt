/*
 * Selects files by name. Mode 0 accepts names starting with the tag except the background file's
 * name, and any other mode accepts names starting with tag, underscore, the IconKind's tag and
 * "_mask_". The background must be a File in mode 0 and an IconKind otherwise, or the cast throws.
 */
package com.talvinex.hegemonlauncher.iconstyle

import java.io.File
import java.io.FileFilter

class IconFileFilter(
    private val tag: String,
    private val background: Any,
    private val mode: Int,
) : FileFilter {
    override fun accept(file: File): Boolean = when (mode) {
        0 -> file.name.startsWith(tag) && file.name != (background as File).name
        else -> file.name.startsWith("${tag}_${(background as IconKind).tag}_mask_")
    }
}
