/*
 * When the visible apps list changes, cancels any in-flight scroll and clears the pending scroll
 * target. It then bumps restoreToken so that effects keyed on the token run again.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.model.AppInfo
import kotlinx.coroutines.Job

/**
 * Helper function that resets scroll state when the apps list changes.
 */
@Composable
private fun resetScrollState(
    visibleApps: List<AppInfo>,
    scrollJob: MutableState<Job?>,
    pendingScrollIndex: MutableState<Int?>,
    activeAppIndex: MutableState<Int>,
    restoreToken: MutableIntState
) {
    LaunchedEffect(visibleApps) {
        // The old job is cancelled before it is dropped, so it cannot keep scrolling against the
        // new list.
        scrollJob.value?.cancel()
        scrollJob.value = null
        pendingScrollIndex.value = null
        // The token is only bumped when there is an app list and an index of 0 or more. An empty
        // list or an index of -1 leaves the token unchanged.
        if (visibleApps.isNotEmpty() && activeAppIndex.value >= 0) {
            restoreToken.intValue++
        }
    }
}
