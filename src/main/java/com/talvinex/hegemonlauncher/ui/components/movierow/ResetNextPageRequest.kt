package com.talvinex.hegemonlauncher.ui.components.movierow

import e0.c0_2

/**
 * Clears the "requested next page" flag.
 */
internal fun resetNextPageRequest(hasRequestedNextPage: c0_2<Boolean>) {
    // Lets NextPageLoader request another page on its next emission.
    hasRequestedNextPage.value = false
}
