/*
 * Forwards every preview-program change to the repository on repositoryScope. It passes the URI's
 * last path segment as a Long, or null when the URI or segment is missing or not a number.
 */
package com.talvinex.hegemonlauncher.repository

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import kotlinx.coroutines.launch

class PreviewProgramObserver(
    private val repository: AndroidChannelRepository,
    handler: Handler,
) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        repository.repositoryScope.launch {
            repository.onPreviewProgramsChanged(uri?.lastPathSegment?.toLongOrNull())
        }
    }
}
