package com.talvinex.hegemonlauncher.ui

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Wczytuje plik motywu z SAF i wywołuje done z treścią (lub null). */
internal suspend fun MainActivity.pickSkinFile(uri: Uri, done: (String?) -> Unit) {
    // The file is read on IO, then done is called on the caller's dispatcher.
    val text = withContext(Dispatchers.IO) { readSkinText(uri) }
    done(text)
}
