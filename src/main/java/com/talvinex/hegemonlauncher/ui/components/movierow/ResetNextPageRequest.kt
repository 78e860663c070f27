package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.runtime.MutableState

/**
 * Clears the "requested next page" flag.
 */
internal fun resetNextPageRequest(hasRequestedNextPage: MutableState<Boolean>) {
    // Lets NextPageLoader request another page on its next emission.
    hasRequestedNextPage.value = false
}
