/*
 * Resolves the home layout from two stored values, the layout id and a revision counter, which are
 * read as Compose state. The layout is rebuilt only when one of those values changes.
 * isBentoActive checks whether the resolved layout's home mode is BENTO. Layouts are read from a
 * folder under the app's files directory, at the path the profile scope gives.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeLayoutSelector
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.navtree.NavTreeFlags
import java.io.File

/** True when the resolved home layout runs in [HomeMode.BENTO]. */
@Composable
fun isBentoActive(): Boolean = rememberHomeLayout().homeMode == HomeMode.BENTO

/**
 * Resolves the home layout from the stored layout id, re-resolving whenever
 * the id or the stored revision counter changes.
 */
@Composable
fun rememberHomeLayout(): ResolvedLayout {
    val context = LocalContext.current
    val store = remember { SettingsDataStore.getInstance(context.applicationContext) }
    // Remembering the flow keeps the same instance across recompositions, so collectAsState does
    // not restart collection each time.
    val layoutIdFlow = remember { store.layoutId }
    // Until the flow first emits, layoutId holds the given initial value, so the first resolution
    // uses that value.
    val layoutId by layoutIdFlow.collectAsState("")
    val revisionFlow = remember { store.layoutRevision }
    val revision by revisionFlow.collectAsState(0)
    // Both values are keys, so a revision change alone still rebuilds the store and selects again.
    return remember(layoutId, revision) {
        val layoutStore = LayoutStore(
            File(
                context.applicationContext.filesDir,
                ProfileScope.resolvePath(StorageKind.FILES, "layouts"),
            ),
        )
        // The flag is passed as a property reference, so the selector reads it when it calls it.
        HomeLayoutSelector.selectLayout(layoutId, layoutStore, NavTreeFlags::enabled)
    }
}
