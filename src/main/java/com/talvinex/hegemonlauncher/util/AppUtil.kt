package com.talvinex.hegemonlauncher.util

import android.app.Application
import android.content.Intent
import com.talvinex.hegemonlauncher.model.AppInfo

/**
 * Loads all installed launchable apps as [AppInfo] entries, sorted by name.
 *
 * Priority:
 * 1. Android TV apps (CATEGORY_LEANBACK_LAUNCHER) + their TV banners
 * 2. Fallback: regular launch-able apps (CATEGORY_LAUNCHER) when no TV apps exist
 */
fun loadApps(application: Application): List<AppInfo> {
    val pm = application.packageManager
    val intent = Intent(Intent.ACTION_MAIN, null).apply {
        addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
    }

    // ── 1) Try Android TV home screen apps first ──────────────────────────
    val list = pm.queryIntentActivities(intent, 0).distinctBy {
        // One entry per package: when a package exposes several TV launcher activities, only the
        // first one returned is kept.
        it.activityInfo.packageName
    }

    // The phone fallback runs only when no TV launcher activity exists at all, so TV apps and
    // regular apps are never mixed.
    if (list.isNotEmpty()) {
        return list.map { info ->
            val activityInfo = info.activityInfo

            // Prefer the TV banner, fall back to the logo
            val bannerDrawable: android.graphics.drawable.Drawable? = try {
                activityInfo.loadBanner(pm) ?: activityInfo.loadLogo(pm)
            } catch (e: Exception) {
                // A failed banner or logo load leaves banner null instead of dropping the app from
                // the list.
                null
            }

            AppInfo(
                packageName = activityInfo.packageName,
                name = info.loadLabel(pm).toString(),
                icon = info.loadIcon(pm),
                banner = bannerDrawable
            )
        }.sortedBy { it.name.lowercase() }
    }

    // ── 2) Fallback: normal phone/tablet launch-able apps ─────────────────
    intent.removeCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
    // The same intent is reused, so the leanback category must be removed first; otherwise only
    // activities declaring both categories would match.
    intent.addCategory(Intent.CATEGORY_LAUNCHER)

    // Fallback entries carry no banner.
    return pm.queryIntentActivities(intent, 0)
        .distinctBy { it.activityInfo.packageName }
        .map { info ->
            val activityInfo = info.activityInfo
            AppInfo(
                packageName = activityInfo.packageName,
                name        = info.loadLabel(pm).toString(),
                icon        = info.loadIcon(pm)
            )
        }.sortedBy { it.name.lowercase() }
}
