/*
 * Writes text as UTF-8 to a content URI, returning true on success and false when no stream opens
 * or anything is thrown.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import android.net.Uri

internal fun writeSkinFile(context: Context, uri: Uri, content: String): Boolean =
    try {
        // "wt" truncates any existing content before writing
        context.contentResolver.openOutputStream(uri, "wt")?.use { out ->
            out.write(content.toByteArray(Charsets.UTF_8))
            true
        } ?: false
    } catch (e: Throwable) {
        false
    }
