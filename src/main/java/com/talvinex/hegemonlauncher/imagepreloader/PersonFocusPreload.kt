package com.talvinex.hegemonlauncher.imagepreloader

import androidx.compose.ui.focus.FocusState

/**
 * Focus callback of [preloadPersonOnFocus]: on focus, preloads the profile image at [url] with high
 * priority. A blank url is skipped and a failed preload is dropped.
 */
class PersonFocusPreload(
    val personId: Int,
    private val url: String?,
    private val preloader: ImagePreloader,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (!focusState.isFocused) return
        try {
            if (url?.isNotBlank() == true) preloader.preload(url, PreloadPriority.HIGH)
        } catch (e: Exception) {
        }
    }
}
