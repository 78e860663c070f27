/*
 * Reads a file through SkinTransfer's limited reader and returns null on any IOException.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import java.io.File
import java.io.IOException
import kotlin.io.use

internal fun readSkinText(file: File): String? = try {
  file.inputStream().use(block = SkinTransfer::readLimitedText)
} catch (_: IOException) {
  null
}
