package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.Movie

/** Activate an entry by handing its movie up; a deferred entry resolves its movie first. */
internal suspend fun selectEntry(entry: ListEntry, onSelect: (Movie, String) -> Unit) {
    // A preset movie wins, and resolve runs only when it is absent. A null result selects nothing.
    val movie = entry.movie ?: entry.resolve?.invoke()
    if (movie != null) onSelect(movie, "")
}
