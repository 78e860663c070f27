package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Only starts a repository refresh. Nothing is awaited here.
 */
internal fun refreshTraktContent(traktViewModel: TraktViewModel) {
    traktViewModel.repository.refresh()
}
