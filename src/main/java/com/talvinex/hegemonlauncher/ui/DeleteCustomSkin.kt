/*
 * Deletes a custom skin file by id on the IO dispatcher, then resets the selected skin if it was
 * the deleted one.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun deleteCustomSkin(
    activity: MainActivity,
    id: String
) {
    val settings = SettingsDataStore.getOrCreate(activity.applicationContext)
    withContext(Dispatchers.IO) {
        deleteSkinFile(activity, id)
    }
    // A selection matching the removed id falls back to the "classic" skin.
    if (settings.skinId.first() == id) {
        settings.setSkinId("classic")
    }
    MainActivity.getFactoryListRevision(activity).value += 1
}
