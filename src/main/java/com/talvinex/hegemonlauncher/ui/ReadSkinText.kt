/*
 * Reads a skin text file from a content URI and returns null on I/O or permission failures.
 */
package com.talvinex.hegemonlauncher.ui

import android.net.Uri
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinTransfer
import java.io.IOException

/** Czyta plik motywu (tekstowy) ze SAF do Stringa. */
internal fun MainActivity.readSkinText(uri: Uri): String? {
    return try {
        // A null stream from openInputStream also yields null, and use closes the stream.
        applicationContext.contentResolver.openInputStream(uri)?.use { input ->
            SkinTransfer.readLimitedText(input)
        }
    } catch (_: IOException) {
        null
    } catch (_: SecurityException) {
        null
    }
}
