package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** All providers + the scrobbling toggle, plus who is mid-connect. */
class AccountsState(
    val providers: List<AccountProvider>,
    val scrobble: AccountToggle,
) {
    /** Provider id currently mid-device-link, else null. */
    var connecting by mutableStateOf<String?>(null)

    /**
     * Turns on [p]'s first toggle, unless another authenticated account already
     * has its first toggle on; in that case nothing happens.
     */
    fun requestConnect(p: AccountProvider) {
        // Only other providers that are authenticated count; an unauthenticated one with its
        // toggle on does not block p.
        val anotherUsable = providers.any { other ->
            other.id != p.id && other.isAuthenticated.value && other.firstToggle?.state?.value == true
        }
        if (anotherUsable) return  // one already usable for sync — do nothing
        // Does nothing when p has no toggles.
        p.firstToggle?.set?.invoke(true)
    }

    /** Abandon the in-flight device-link, if any. */
    fun cancelConnecting() {
        // Cleared even if the id matches no provider, so state never stays stuck on a stale id.
        connecting?.let { id -> providers.find { it.id == id }?.cancel?.invoke() }
        connecting = null
    }

    /** Cancels [provider]'s link if it is in flight, else starts it. */
    fun toggleConnect(provider: AccountProvider) {
        if (connecting == provider.id) {
            provider.cancel()
            connecting = null
        } else {
            // Switching from another in-flight link — cancel it first.
            connecting?.let { id -> providers.find { it.id == id }?.cancel?.invoke() }
            // At most one link is in flight: the previous one is cancelled before this one starts.
            connecting = provider.id
            provider.start()
        }
    }
}
