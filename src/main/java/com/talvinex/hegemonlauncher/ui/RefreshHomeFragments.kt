package com.talvinex.hegemonlauncher.ui

/**
 * Asks the HomeFragment lifecycle manager to refresh the registered HomeFragments.
 */
internal fun MainActivity.refreshHomeFragments() {
    // Which fragments refresh depends on what is registered with the manager.
    homeFragmentLifecycleManager.refreshAll()
}
