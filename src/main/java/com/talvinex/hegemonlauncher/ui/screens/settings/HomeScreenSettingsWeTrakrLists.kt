/*
 * Loads WeTrakr lists into two Compose states. The user's own lists load only when a client id
 * exists and the user is authenticated, and the public lists load in every case.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel

internal suspend fun loadWeTrakrLists(
    weTrakrViewModel: WeTrakrViewModel,
    weTrakrUserLists: MutableState<List<com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList>>,
    weTrakrPublicLists: MutableState<List<com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrList>>,
) {
    if (weTrakrViewModel.hasClientId() && weTrakrViewModel.isAuthenticated.value) {
        // Cancellation is rethrown so the caller's coroutine still stops. Any other failure leaves
        // the state at its previous value.
        try {
            weTrakrUserLists.value = weTrakrViewModel.fetchUserLists()
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // ignore
        }
    }
    // A failed user-list fetch does not block this load.
    try {
        weTrakrPublicLists.value = weTrakrViewModel.getPublicLists()
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // ignore
    }
}
