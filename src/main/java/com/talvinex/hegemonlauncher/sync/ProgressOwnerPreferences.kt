/*
 * Decides which sync service owns watch progress for the current profile by checking a fixed
 * precedence: Trakt, then Simkl, then WeTrakr, then local. Each call re-reads the profile's
 * preferences, so a change takes effect on the next call.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences

object ProgressOwnerPreferences {

    private const val SIMKL_PREFS = "simkl_settings"
    private const val SIMKL_KEY_PROGRESS = "progress_sync_enabled"


    fun currentOwner(context: Context): ProgressOwner {
        // Trakt takes precedence whenever its sync is enabled, regardless of the other settings.
        if (TraktProgressPreferences.isSyncEnabled(context)) return ProgressOwner.TRAKT
        // An absent key counts as Simkl owning progress; any exception while reading counts as not
        // owning it.
        val simklOwnsProgress = try {
            context.profilePrefs(SIMKL_PREFS)
                .getBoolean(SIMKL_KEY_PROGRESS, true)
        } catch (_: Exception) { false }
        if (simklOwnsProgress) return ProgressOwner.SIMKL
        // Reached only when Trakt is off and Simkl is not enabled; an absent key means WeTrakr
        // does not own progress.
        val weTrakrOwnsProgress = context.profilePrefs("wetrakr_prefs")
            .getBoolean("progress_sync_enabled", false)
        if (weTrakrOwnsProgress) return ProgressOwner.WETRAKR
        return ProgressOwner.LOCAL
    }

    fun iconResource(context: Context): Int = when (currentOwner(context)) {
        ProgressOwner.TRAKT -> R.drawable.ic_trakt
        ProgressOwner.SIMKL -> R.drawable.logo_simkl
        ProgressOwner.WETRAKR -> R.drawable.logo_wetrakr
        ProgressOwner.LOCAL -> R.drawable.logo_hegemon
    }

    /**
     * Calls currentOwner each time, so the answer reflects the stored settings at the moment of
     * the call.
     */
    fun isOwner(context: Context, owner: ProgressOwner): Boolean =
        currentOwner(context) == owner
}
