/*
 * Deletes a stored custom layout by id off the main thread, then clears the saved selection for
 * the given screen if it still points at that id. It then bumps two revision counters so that
 * observers reload.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

internal suspend fun deleteCustomLayout(
    activity: MainActivity,
    screen: LayoutScreen,
    id: String
) {
    val settings = SettingsDataStore.getOrCreate(activity.applicationContext)
    withContext(Dispatchers.IO) {
        deleteLayoutIfValid(activity.applicationContext, id)
    }
    // Only the passed screen's saved id is compared, so other screens keep their selection even
    // when it equals the deleted id.
    when (screen) {
        LayoutScreen.HOME ->
            if (settings.layoutId.first() == id) settings.setLayoutId("")
        LayoutScreen.CITADEL ->
            if (settings.citadelLayoutId.first() == id) settings.setCitadelLayoutId("")
        LayoutScreen.DISCOVER ->
            if (settings.discoverLayoutId.first() == id) settings.setDiscoverLayoutId("")
    }
    settings.bumpLayoutRevision()
    MainActivity.getFactoryListRevision(activity).value += 1
}
