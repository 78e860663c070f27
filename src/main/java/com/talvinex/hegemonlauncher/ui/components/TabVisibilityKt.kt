package com.talvinex.hegemonlauncher.ui.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.social.RecsGlue
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/** Indices of bottom-nav tabs whose visibility is conditional. */
public const val TAB_CITADEL: Int = 3

public const val TAB_ECHO: Int = 4

/**
 * Which conditional bottom-nav tabs should be hidden.
 *
 * - Citadel (servers, [TAB_CITADEL]) is hidden while the user has no saved media server.
 * - Echo (chat, [TAB_ECHO]) is hidden while the user has no friend and no joined room.
 *
 * Citadel follows the servers flow. Echo polls every 5 s under a [LaunchedEffect] keyed on the app
 * [Context] and the prefs, so it doesn't restart every recomposition. Any exception during the Echo check
 * is swallowed and that round leaves the Echo state unchanged. Results persist to per-profile prefs so the
 * tabs paint at their last-known visibility on return.
 *
 * Before both checks resolve, the returned [TabVisibility.resolved] is false. In the kids profile the
 * result is a constant with `resolved = true` and no IO.
 */
@Composable
public fun rememberTabVisibility(): TabVisibility {
    // Application context: these checks outlive the Activity.
    val appContext: Context = LocalContext.current.applicationContext

    // The kids profile uses a static preset, so short-circuit with no flow collector and no 5 s poll.
    if (Profiles.isActiveKids(appContext)) return KIDS_TAB_VISIBILITY

    // Remembered so the prefs are opened once per composition, not on every recomposition.
    val prefs = remember { profilePrefs(appContext, PREFS) }

    // Seed state from the last-known values so the tabs paint at their correct visibility instantly,
    // then reconcile both `true` and `false` transitions when the live checks resolve.
    var hasServer by remember { mutableStateOf(prefs.getBoolean(KEY_CITADEL, false)) }
    var hasSocial by remember { mutableStateOf(prefs.getBoolean(KEY_ECHO, false)) }

    // Resolution gate: not resolved until BOTH checks have produced a value at least once.
    var serverResolved by remember { mutableStateOf(false) }
    var socialResolved by remember { mutableStateOf(false) }

    // Citadel: reactive on the servers DAO → hides/reveals as servers are saved or removed.
    LaunchedEffect(appContext, prefs) {
        MediaServerRegistry.getOrCreate(appContext).dao.observeServers()
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
            .collect {
                hasServer = it
                serverResolved = true
                // apply() writes in the background and doesn't block the collector.
                prefs.edit().putBoolean(KEY_CITADEL, it).apply()
            }
    }

    // Echo: no flow for friends/rooms, so poll. A failed read yields null and leaves the state as is.
    LaunchedEffect(appContext, prefs) {
        while (true) {
            val present = withContext(Dispatchers.IO) {
                runCatching {
                    // A disabled runtime counts as a real answer of false, so Echo is hidden and
                    // the round still counts as resolved.
                    val runtime = RecsGlue.getRuntimeIfEnabled(appContext) ?: return@runCatching false
                    runtime.friends.listAll().isNotEmpty() || runtime.rooms.rooms().isNotEmpty()
                }
                    .onFailure { AppLogger.w(it.message) }
                    .getOrNull()
            }
            // Null only comes from a failed read; such a round neither changes the tab nor marks
            // Echo resolved, so `resolved` stays false until one read succeeds.
            if (present != null) {
                hasSocial = present
                socialResolved = true
                prefs.edit().putBoolean(KEY_ECHO, present).apply()
            }
            // The delay follows the probe, so the first check runs at once and later ones run 5 s
            // after each finishes.
            delay(ECHO_POLL_MS)
        }
    }

    val hidden = buildList {
        if (!hasServer) add(TAB_CITADEL)
        if (!hasSocial) add(TAB_ECHO)
    }
    // Example: no saved server and one friend gives hidden = [3] and, once both checks have
    // answered, resolved = true.
    return TabVisibility(hidden.toSet(), settled = serverResolved && socialResolved)
}

private const val PREFS = "tab_visibility"
private const val KEY_CITADEL = "citadel"
private const val KEY_ECHO = "echo"

/** Echo's social-entry probe cadence. The DAO-backed Citadel check is reactive and needs no timer. */
private const val ECHO_POLL_MS = 5_000L

/** The kids profile's preset: a constant with no IO behind it. */
private val KIDS_TAB_VISIBILITY: TabVisibility = TabVisibility(setOf(0, 1, 3, 4, 5), settled = true)
