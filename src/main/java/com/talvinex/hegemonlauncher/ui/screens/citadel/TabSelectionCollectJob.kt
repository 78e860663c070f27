/*
 * Turns focus changes into tab selection by passing every focus id to onTabIdChanged.
 * collectLatest cancels a pending 350 ms delay when focus moves again, so only a tab that keeps
 * focus gets selected.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.talvinex.hegemonlauncher.mediaserver.RemoteLibrary
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

internal suspend fun collectTabSelection(
    selectedTab: MutableState<Int>,
    openCollection: MutableState<RemoteLibrary?>,
    currentTab: State<Int>,
    currentOpenCollection: State<RemoteLibrary?>,
) {
    // Carries the previous focus id across emissions for onTabIdChanged.
    val prev = Ref.ObjectRef<String?>()
    TVFocusManager.getInstance().currentFocusState.collectLatest { focusId ->
        onTabIdChanged(focusId, prev, currentTab, currentOpenCollection, selectedTab, openCollection)
    }
}
