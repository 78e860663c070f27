/*
 * Builds the style picker's entries in a fixed order and opens the on-disk store that holds user
 * styles; buildEntries opens that store again on each call.
 */
package com.talvinex.hegemonlauncher.iconstyle

import android.content.Context
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import java.io.File

/** Yerleşik stiller (+Otomatik, -Orijinal) artı kullanıcı stilleri. */
object IconStyleCatalog {

    /**
     * Any id other than these three, including an unknown built-in id, gets the rust label.
     */
    fun styleLabelRes(id: String): Int = when (id) {
        "cyberpunk" -> AppResources.string.icon_style_cyberpunk
        "vintage" -> AppResources.string.icon_style_vintage
        "glass" -> AppResources.string.icon_style_glass
        else -> AppResources.string.icon_style_rust
    }

    /** Olası stil listesi: Otomatik, Orijinal, yerleşikler, kayıtlı kullanıcı stilleri. */
    fun buildEntries(context: Context): ArrayList<IconStyleEntry> {
        val entries = ArrayList<IconStyleEntry>()
        entries += IconStyleEntry("auto", context.getString(AppResources.string.icon_style_auto))
        // The ids auto and - are reserved for the automatic and original choices, which come
        // before every other entry.
        entries += IconStyleEntry("-", context.getString(AppResources.string.icon_style_original))
        BuiltInIconStyles.listIds().forEach { id ->
            entries += IconStyleEntry(id, context.getString(styleLabelRes(id)))
        }
        val store = loadStore(context)
        // A user style for which loadStyle returns null, or whose name is null, is listed under
        // its raw id.
        store.listIds().forEach { id ->
            entries += IconStyleEntry(id, store.loadStyle(id)?.name ?: id)
        }
        return entries
    }

    /**
     * Creates a new store object on each call, rooted under filesDir at the icon_styles path
     * resolved for the current profile.
     */
    fun loadStore(context: Context): IconStyleStore =
        IconStyleStore(File(context.filesDir, ProfileScope.resolvePath(StorageKind.FILES, "icon_styles")))
}
