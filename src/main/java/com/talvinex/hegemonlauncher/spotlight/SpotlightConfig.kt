package com.talvinex.hegemonlauncher.spotlight

import android.content.Context
import androidx.core.content.edit
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * User configuration for the Spotlight home-screen row, persisted via
 * SharedPreferences.
 *
 * - [maxItems] — how many hero cards to show at once. [load] clamps it to the
 *   range of [VALID_MAX_ITEMS].
 * - [enabledSources] — explicit allowlist of sources. [filterSources] applies
 *   the Trakt-connection and Kindle-permission gates on top of it.
 * - [prioritizeUpcoming] — whether upcoming items are prioritized.
 */
data class SpotlightConfig(
    /** Number of hero-carousel items to show. */
    val maxItems: Int = DEFAULT_MAX_ITEMS,
    val enabledSources: Set<SpotlightSourceType> = SpotlightSourceType.defaultSources(),
    val prioritizeUpcoming: Boolean = true,
) {
    /** Apply availability gates on top of the user's toggles. */
    fun filterSources(
        hasTraktConnection: Boolean,
        hasKindlePermission: Boolean,
    ): Set<SpotlightSourceType> = enabledSources.filter { source ->
        if (source.requiresTraktConnection && !hasTraktConnection) return@filter false
        // Returns a new set and leaves enabledSources alone, so the gating is never saved.
        if (source.requiresKindlePermission && !hasKindlePermission) return@filter false
        true
    }.toSet()

    fun save(context: Context) {
        context.profilePrefs(PREFS_NAME).edit {
            putInt(KEY_MAX_ITEMS, maxItems)
            // Ids are stored comma-joined and load splits on ',', so an id must never contain a
            // comma.
            putString(KEY_ENABLED_SOURCES, enabledSources.joinToString(",") { it.id })
            putBoolean(KEY_PRIORITIZE_UPCOMING, prioritizeUpcoming)
        }
        AppLogger.d(TAG, "saved sources=%d".format(enabledSources.size))
        // tryEmit never suspends. With no collector the value is dropped, and if collectors fall
        // more than 4 behind this change is lost.
        _configChanges.tryEmit(this)
    }

    companion object {
        private const val TAG = "SpotlightConfig"
        private const val PREFS_NAME = "spotlight_config"
        private const val KEY_MAX_ITEMS = "max_items"
        private const val KEY_ENABLED_SOURCES = "enabled_sources"
        private const val KEY_PRIORITIZE_UPCOMING = "prioritize_upcoming"

        /** Allowed max-item values; [load] clamps to their range. */
        val VALID_MAX_ITEMS = listOf(5, 10, 15, 20)

        /** Emits each saved config so components that cache config state can refresh. */
        private val _configChanges = MutableSharedFlow<SpotlightConfig>(extraBufferCapacity = 4)
        val configChanges: SharedFlow<SpotlightConfig> = _configChanges.asSharedFlow()

        fun load(context: Context): SpotlightConfig {
            // Always Kids-only on the Kids profile, regardless of any saved prefs.
            if (Profiles.isActiveKids(context)) {
                return SpotlightConfig(
                    maxItems = DEFAULT_MAX_ITEMS,
                    enabledSources = setOf(SpotlightSourceType.KIDS_CURATED),
                    prioritizeUpcoming = false,
                )
            }

            val prefs = context.profilePrefs(PREFS_NAME)
            val rawMaxItems = prefs.getInt(KEY_MAX_ITEMS, DEFAULT_MAX_ITEMS)
            // Clamps to the 5..20 range only: a stored 3 loads as 5, 25 as 20, and an in-between
            // value such as 7 is kept as is.
            val snappedMaxItems = rawMaxItems.coerceIn(VALID_MAX_ITEMS.first(), VALID_MAX_ITEMS.last())
            // Null means nothing was ever saved, which is the only case that falls back to the
            // defaults.
            val persisted = prefs.getString(KEY_ENABLED_SOURCES, null)
            val enabled = if (persisted != null) {
                // Ids that match no SpotlightSourceType are dropped, so a stored id for a removed
                // source just vanishes.
                persisted.split(",")
                    .mapNotNull { id -> SpotlightSourceType.all.firstOrNull { it.id == id.trim() } }
                    .toSet()
            } else {
                // Nothing saved yet — use the default sources.
                SpotlightSourceType.defaultSources()
            }
            val prioritizeUpcoming = prefs.getBoolean(KEY_PRIORITIZE_UPCOMING, true)
            AppLogger.d(TAG, "loaded sources=%d".format(enabled.size))
            return SpotlightConfig(
                maxItems = snappedMaxItems,
                enabledSources = enabled,
                prioritizeUpcoming = prioritizeUpcoming,
            )
        }

        /**
         * Must stay within the VALID_MAX_ITEMS range, or the Kids config would fall outside what
         * load allows.
         */
        const val DEFAULT_MAX_ITEMS = 10
    }
}
