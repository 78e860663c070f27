package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.ui.fragments.HomeFragment

/**
 * Checks the home fragment on resume and navigates home when it is missing or not ready.
 */
internal suspend fun resumeHomeFragmentFocus(activity: MainActivity) {
    val homeFragment = try {
        // Any exception or a non-HomeFragment result becomes null and takes the fallback branch.
        activity.homeFragmentLifecycleManager.reattachFromCacheAwait(1000)
    } catch (e: Exception) {
        null
    }
    // All three checks must pass; otherwise the transition ends immediately and home is reopened.
    if (homeFragment != null && homeFragment.view != null && homeFragment.isAdded) {
        homeFragment.view?.post {
        }
        // Wait, then end the transition
        kotlinx.coroutines.delay(1_200L)
        try {
            UnifiedJobManager.getInstance().endTransitionIfActive()
        } catch (e: Exception) {
        }
    } else {
        // Home fragment not found or not ready — end transition
        try {
            // The transition always ends before the fallback navigation, even if navigating then
            // fails.
            UnifiedJobManager.getInstance().endTransitionIfActive()
        } catch (e: Exception) {
        }
        // Fall back to navigating to home
        try {
            val currentDestId = activity.navController.currentBackStackEntry?.destination?.id
            if (currentDestId == com.talvinex.hegemonlauncher.AppResources.id.homeFragment) {
                // Remove the current home destination before navigating to it again
                activity.navController.popBackStack(
                    com.talvinex.hegemonlauncher.AppResources.id.homeFragment, true)
            }
            activity.navController.navigate(com.talvinex.hegemonlauncher.AppResources.id.homeFragment, null,
                null)
        } catch (e: Exception) {
        }
    }
}
