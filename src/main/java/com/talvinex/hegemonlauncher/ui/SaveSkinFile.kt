/*
 * Writes skin text to a content URI on the IO dispatcher and reports the boolean outcome to the
 * callback.
 */
package com.talvinex.hegemonlauncher.ui

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSkinFile(
    done: (Boolean) -> kotlin.Unit,
    activity: MainActivity,
    uri: Uri,
    content: String
) {
    val success = withContext(Dispatchers.IO) { writeSkinFile(activity, uri, content) }
    // withContext has returned to the caller's dispatcher by here, so done does not run on IO.
    done(success)
}
