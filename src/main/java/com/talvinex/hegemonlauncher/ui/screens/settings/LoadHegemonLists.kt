/*
 * Sets a produceState value to the lists the repository reports as available, which may be null.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.ProduceStateScope
import com.talvinex.hegemonlauncher.repository.HegemonListRepository

suspend fun ProduceStateScope<PublicListsPayload?>.loadHegemonLists(repository: HegemonListRepository) {
    value = repository.getAvailableLists()
}
