/*
 * Builds the Trakt settings lazy list when invoked on a LazyListScope, choosing the items from
 * Compose State values read during the call. When authenticated, it adds the account, sync,
 * auto-sync, Simkl, watchlist, history and ratings sections, then the shared rating settings
 * entries. Otherwise it adds either the device-code item, the QR item, or the connect item with an
 * optional error and spinner. Most items receive the State holders themselves rather than their
 * current values.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/** Contenu de la liste des réglages Trakt : les réglages si connecté, sinon le parcours d'authentification. */
class TraktSettingsContent(
    val isAuthenticated: State<Boolean>,
    val accountName: State<String?>,
    val traktViewModel: TraktViewModel,
    val syncState: State<Boolean>,
    val autoSyncState: State<Boolean>,
    val syncIntervalState: State<Int>,
    val lastSyncState: State<Long?>,
    val simklViewModel: SimklViewModel,
    val simklState: State<Boolean>,
    val watchlistState: State<Boolean>,
    val historyState: State<Boolean>,
    val ratingsState: State<Boolean>,
    val authCode: State<String?>,
    val qrBitmap: State<Bitmap?>,
    val verificationUrl: State<String?>,
    val expiresIn: State<Int?>,
    val uriHandler: T0.P0_2,
    val errorMessage: State<String?>,
    val isLoading: State<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * The header is added before the branch, so it appears in both the signed-in and signed-out
     * lists.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item { TraktSettingsHeader() }
        val isAuthenticated = this.isAuthenticated
        // The branch is picked from the value read during this call, so a later change only
        // affects a later invoke.
        val authenticated = isAuthenticated.value
        val traktViewModel = this.traktViewModel
        if (authenticated) {
            val accountName = this.accountName
            scope.item { TraktAccountItem(accountName, isAuthenticated) }
            val syncState = this.syncState
            scope.item { TraktSyncStatusItem(traktViewModel, syncState) }
            scope.item { TraktSectionDivider() }
            val syncIntervalState = this.syncIntervalState
            val lastSyncState = this.lastSyncState
            val autoSyncState = this.autoSyncState
            // A divider follows each signed-in section except ratings, which is followed directly
            // by the rating settings entries.
            scope.item { TraktAutoSyncItem(autoSyncState, traktViewModel, syncIntervalState, lastSyncState) }
            scope.item { TraktSectionDivider() }
            val simklViewModel = this.simklViewModel
            val simklState = this.simklState
            scope.item { TraktSimklItem(traktViewModel, simklViewModel, simklState) }
            scope.item { TraktSectionDivider() }
            val watchlistState = this.watchlistState
            scope.item { TraktWatchlistItem(traktViewModel, watchlistState) }
            scope.item { TraktSectionDivider() }
            val historyState = this.historyState
            scope.item { TraktHistoryItem(traktViewModel, historyState) }
            scope.item { TraktSectionDivider() }
            val ratingsState = this.ratingsState
            scope.item { TraktRatingsItem(traktViewModel, ratingsState) }
            // This extension adds its entries straight to scope rather than inside one item, for
            // RatingService.TRAKT, passing the two strings as given.
            scope.ratingSettingsItems(RatingService.TRAKT, "trakt_settings_area", "trakt_watch_status_toggle")
        } else {
            val authCode = this.authCode
            val code = authCode.value
            val qrBitmap = this.qrBitmap
            // A non-empty code shows the device-code item. A non-null code with a QR bitmap
            // otherwise goes to the QR item, and anything else goes to the connect item. For
            // example, code "" with a bitmap set reaches the QR branch, while a null code always
            // reaches the connect branch.
            if (code != null && code.isNotEmpty()) {
                // Code d'appareil disponible : on l'affiche
                val verificationUrl = this.verificationUrl
                val expiresIn = this.expiresIn
                scope.item { TraktDeviceCodeItem(code, authCode, qrBitmap, verificationUrl, expiresIn) }
            } else if (authCode.value != null && qrBitmap.value != null) {
                val uriHandler = this.uriHandler
                scope.item { TraktQrCodeItem(authCode, uriHandler, qrBitmap) }
            } else {
                scope.item { TraktConnectItem(traktViewModel) }
                val errorMessage = this.errorMessage
                // The error and loading items appear only in the connect branch, and both can show
                // at once, with the error first.
                if (errorMessage.value != null) {
                    scope.item { TraktErrorItem(errorMessage) }
                }
                if (isLoading.value) {
                    scope.item { TraktLoadingIndicator() }
                }
            }
        }
    }
}
