/*
 * Locates saved layouts on disk and lists the ones that have a file for a given screen.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.content.Context
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutStore
import java.io.File

internal object LayoutFactorySession {
    fun layoutStore(context: Context): LayoutStore {
        // The directory sits under the application context's files directory, with the layouts
        // subpath resolved through ProfileScope for file storage.
        val root = File(
            context.applicationContext.filesDir,
            ProfileScope.resolvePath(StorageKind.FILES, "layouts"),
        )
        return LayoutStore(root)
    }

    fun listSavedLayouts(
        context: Context,
        screen: LayoutScreen,
    ): List<Pair<String, String>> {
        val store = layoutStore(context)
        // Ids for which resolveLayout returns null for this screen are dropped.
        val entries = store.listLayoutIds().mapNotNull { layoutId ->
            val file = store.resolveLayout(layoutId, screen) ?: return@mapNotNull null
            layoutId to file.name
        }
        // Entries are sorted by file name, ignoring case, not by id.
        return entries.sortedBy { it.second.lowercase() }
    }
}
