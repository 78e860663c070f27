/*
 * Starts a background load of the public browse lists when none are held yet.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.service.traktservice.TraktList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun ensurePublicBrowseLists(
    scope: CoroutineScope,
    context: Context,
    publicBrowseLists: MutableState<List<TraktList>>
) {
    if (publicBrowseLists.value.isEmpty()) {
        // The load runs on the caller's scope, so this returns without waiting; a failed or empty
        // load leaves the list empty, and the next call tries again.
        scope.launch { loadPublicBrowseLists(context, publicBrowseLists) }
    }
}
