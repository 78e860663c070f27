package com.talvinex.hegemonlauncher.ui

import androidx.lifecycle.lifecycleScope
import com.talvinex.hegemonlauncher.R
import kotlinx.coroutines.launch

/**
 * Returns at once; the writes are lost if lifecycleScope is cancelled before they finish.
 */
fun MainActivity.saveLastFocusState() {
    lifecycleScope.launch {
        val store = com.talvinex.hegemonlauncher.data.SettingsDataStore.getOrCreate(applicationContext)
        // Determine target based on current focus or navigation state
        val currentDestination = navController.currentDestination
        val targetKey = if (currentDestination != null && currentDestination.id == R.id.homeFragment) {
            // Within Home, determine which tab/section is focused
            val focus = com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().getCurrentFocusedId()
            when {
                // Checks run in order, so a focus id containing both "search" and "apps" maps to
                // "search"; contains already covers startsWith.
                focus?.startsWith("search_") == true || focus?.contains("search") == true -> "search"
                focus?.startsWith("apps_") == true || focus?.contains("apps") == true -> "apps"
                else -> "homeContent"
            }
        } else {
            // Outside Home, fall back to homeContent
            "homeContent"
        }
        store.setLastHomeTarget(targetKey)
        // Save the last focused item path
        val focusPath = com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().getCurrentFocusedId() ?: "tab_2"
        store.setLastSourceFocus(focusPath)
    }
}
