/*
 * Marks loading as failed: it stops loading and paging and sets a fixed error message.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

internal fun MoodViewModel.showLoadError() {
    mutableUiState.value = mutableUiState.value.copy(
        hasMoreMovies = false,
        isLoading = false,
        error = "Eroare la încărcarea filmelor",
    )
}
