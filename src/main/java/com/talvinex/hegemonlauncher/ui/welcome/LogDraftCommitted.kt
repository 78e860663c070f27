package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * The draft is not read; the only effect is loading the logger object.
 */
private suspend fun logDraftCommitted(draft: WelcomeDraft) {
    // Only touches the logger object; nothing is written.
    AppLogger
}
