package com.talvinex.hegemonlauncher.kids

import android.content.Context
import android.content.Intent
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Poartă de siguranță a modului Kids — oprește ajungerea la aplicații în afara listei.
 *
 * Dacă profilul acesta nu e de copil, totul e permis.
 */
object KidsAppGate {

    private const val TAG = "KidsAppGate"

    /** True dacă [packageName] e pornibil de profilul activ (mereu true în afara unui profil de copil). */
    fun isPackageAllowed(context: Context, packageName: String): Boolean {
        val app = context.applicationContext
        // Outside a kids profile the curation list is never read and every package passes.
        if (!Profiles.isActiveKids(app)) return true
        val allowed = KidsContent.createCurationStore(app).load().apps
        return isAllowedByList(app.packageName, packageName, allowed)
    }

    /** Logica pură: permis dacă e launcher-ul însuși sau e pe lista permisă. */
    internal fun isAllowedByList(
        ownPackage: String?,
        candidate: String?,
        allowedApps: List<String>,
    ): Boolean {
        // An unresolved target is blocked, so in kids mode an intent with no known package never
        // launches.
        if (candidate == null) return false
        // Launcher-ul însuși e mereu permis.
        return candidate == ownPackage || candidate in allowedApps
    }

    /**
     * Lansează [intent] doar dacă aplicația țintă e permisă; altfel o ignoră.
     */
    fun launchIfAllowed(context: Context, intent: Intent) {
        val app = context.applicationContext
        if (!Profiles.isActiveKids(app)) {
            context.startActivity(intent)
            return
        }
        // Target lookup order: explicit component, then the intent's package, then the resolved
        // activity; a failing resolve yields null, which blocks.
        val target = intent.component?.packageName
            ?: intent.`package`
            ?: runCatching { app.packageManager.resolveActivity(intent, 0)?.activityInfo?.packageName }.getOrNull()
        val allowed = isAllowedByList(
            ownPackage = app.packageName,
            candidate = target,
            allowedApps = KidsContent.createCurationStore(app).load().apps,
        )
        // Diagnostic: toate lansările sunt logate (permise + blocate).
        KidsDbg.warn("poartă aplicații: țintă=$target permis=$allowed intent=${intent.action} data=${intent.dataString?.take(80)}")
        // A blocked launch is dropped silently; the caller gets no result or exception.
        if (!allowed) {
            AppLogger.e(TAG, "[KidsDbg] BLOCAT: $target nu e pe Permise pentru acest Kids")
            return
        }
        context.startActivity(intent)
    }
}
