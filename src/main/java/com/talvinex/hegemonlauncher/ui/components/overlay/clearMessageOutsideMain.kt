package com.talvinex.hegemonlauncher.ui.components.overlay

import androidx.compose.runtime.MutableState

// ─── Auto-hide messages ──────────────────────────────────────────────────

/** Сбрасывает показываемое сообщение, как только уходим с главной страницы. */
internal fun clearMessageOutsideMain(page: MutableState<Page>, message: MutableState<String?>) {
    // Only pages other than main clear it; on main it stays.
    if (page.value != Page.MAIN) message.value = null
}
