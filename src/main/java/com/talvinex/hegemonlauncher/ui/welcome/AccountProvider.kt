/*
 * Bundles one linkable account's observable link state, its device-link start and cancel actions,
 * and its toggles. The companion keeps progress sync exclusive across the trakt, simkl and wetrakr
 * providers. Turning one provider's sync on switches the other two off, while turning it off
 * changes only that provider.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import android.graphics.Bitmap
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AccountProvider(
    val id: String,
    val name: String,
    /** True once the account is linked. */
    val isAuthenticated: StateFlow<Boolean>,
    /** Label of the signed-in user. */
    val userLabel: StateFlow<String?>,
    /** Device-link QR code. */
    val qr: StateFlow<Bitmap?>,
    /** Device-link code. */
    val code: StateFlow<String?>,
    /** Device-link verification URL. */
    val url: StateFlow<String?>,
    val start: () -> Unit,
    val cancel: () -> Unit,
    val toggles: List<AccountToggle>,
) {
    /**
     * Null when the provider has no toggles. AccountsState checks this toggle's state on other
     * providers to decide whether to connect.
     */
    val firstToggle: AccountToggle? get() = toggles.firstOrNull()

    companion object {
        /**
         * Sets progress sync for [providerId]. Disabling only changes that provider;
         * enabling one disables progress sync for the others.
         */
        fun setProviderToggle(
            context: Context,
            simklConfigured: MutableStateFlow<Boolean>,
            simkl: SimklViewModel,
            wetrakr: WeTrakrViewModel,
            providerId: String,
            enabled: Boolean,
        ) {
            // Any id other than "trakt" or "simkl" falls to the wetrakr branch, so an unknown id
            // changes wetrakr's setting.
            when (providerId) {
                "trakt" -> {
                    TraktProgressPreferences.setSyncEnabled(context, enabled)
                    // simklConfigured follows the trakt preference here and is cleared whenever
                    // simkl or wetrakr is turned on.
                    simklConfigured.value = enabled
                    if (enabled) {
                        simkl.setProgressSyncEnabled(false)
                        wetrakr.setProgressSyncEnabled(false)
                    }
                }
                "simkl" -> {
                    simkl.setProgressSyncEnabled(enabled)
                    // Example: turning simkl on while trakt is on sets simkl true, then the trakt
                    // preference false, simklConfigured false and wetrakr false.
                    if (enabled) {
                        TraktProgressPreferences.setSyncEnabled(context, false)
                        simklConfigured.value = false
                        wetrakr.setProgressSyncEnabled(false)
                    }
                }
                else -> { // wetrakr
                    wetrakr.setProgressSyncEnabled(enabled)
                    if (enabled) {
                        TraktProgressPreferences.setSyncEnabled(context, false)
                        simklConfigured.value = false
                        simkl.setProgressSyncEnabled(false)
                    }
                }
            }
        }
    }
}
