package com.talvinex.hegemonlauncher.ui.homelayout.bento

import com.talvinex.hegemonlauncher.model.Movie

/** A single entry of a list: title, optional subtitle and movie. */
class ListEntry(
    val title: String,
    val sub: String? = null,
    val movie: Movie? = null,
    /** Optional async extra info. */
    val resolve: (suspend () -> Movie?)? = null,
    /** Runs on click instead of opening [movie]. */
    val action: (suspend () -> Unit)? = null,
)
