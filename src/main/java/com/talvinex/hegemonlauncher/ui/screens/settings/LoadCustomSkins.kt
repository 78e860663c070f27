/*
 * Sets the produceState value to id-to-name pairs for each listed skin, with the listing and
 * loading done on the IO dispatcher.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<List<Pair<String, String>>>.loadCustomSkins(skinStore: SkinStore) {
    value = withContext(Dispatchers.IO) {
        skinStore.listSkinIds().map { id ->
            val skin = skinStore.loadSkin(id)
            // If a skin loads as null, its id is used as the name.
            val name = skin?.name ?: id
            id to name
        }
    }
}
