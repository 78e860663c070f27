/*
 * Deletes a skin by id from a SkinStore rooted at the profile-scoped "skins" directory under the
 * app's files folder, and returns the store's result.
 */
package com.talvinex.hegemonlauncher.ui

import android.content.Context
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import java.io.File

internal fun deleteSkinFile(context: Context, id: String): Boolean {
    val root = File(
        context.filesDir,
        ProfileScope.resolvePath(StorageKind.FILES, "skins")
    )
    return SkinStore(root).deleteSkin(id)
}
