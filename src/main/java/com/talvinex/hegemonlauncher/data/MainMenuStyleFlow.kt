/*
 * Exposes the menu style as a flow: collecting it subscribes to the upstream Preferences flow
 * through a new MainMenuStyleCollector, which emits one MainMenuStyle per snapshot.
 */
package com.talvinex.hegemonlauncher.data

import androidx.datastore.preferences.core.Preferences
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MainMenuStyleFlow(
    private val upstream: Flow<@JvmSuppressWildcards Preferences>,
) : Flow<@JvmSuppressWildcards MainMenuStyle> {
    override suspend fun collect(downstream: FlowCollector<@JvmSuppressWildcards MainMenuStyle>) {
        upstream.collect(MainMenuStyleCollector(downstream))
    }
}
