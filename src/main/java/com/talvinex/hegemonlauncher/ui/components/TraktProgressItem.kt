/*
 * Wraps either a movie or a show progress record, and because the class is sealed, a when over
 * both subclasses needs no else branch.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.service.traktservice.TraktMovieProgress
import com.talvinex.hegemonlauncher.service.traktservice.TraktShowProgress

sealed class TraktProgressItem {
    data class Movie(val movieProgress: TraktMovieProgress) : TraktProgressItem()
    data class Show(val showProgress: TraktShowProgress) : TraktProgressItem()
}
