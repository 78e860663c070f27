/*
 * Rebinds navController from a nav host fragment and navigates to the home destination. It then
 * requests focus on a tab and re-enables row navigation, with short delays between steps. A
 * failure in either of the first two steps ends the method, while focus and listener failures are
 * only logged.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.navigation.fragment.NavHostFragment
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackNavigationHandler
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

internal suspend fun MainActivity.recreateNavHostFragment(navHostFragment: NavHostFragment) {
    // ═══════════════════════════════════════════════════════════
    // KROK 1: Setup NavController
    // ═══════════════════════════════════════════════════════════
    
    delay(100)
    
    try {
        navController = navHostFragment.navController
        AppLogger.w(TAG, "✅ NavController zainicjalizowany")
    } catch (e: Exception) {
        AppLogger.w(TAG, "❌ Błąd inicjalizacji NavController: ${e.message}")
        // Later steps need the controller, so the method stops here if it can't be read.
        return
    }
    
    // ═══════════════════════════════════════════════════════════
    // KROK 2: Nawiguj do HomeFragment
    // ═══════════════════════════════════════════════════════════
    
    try {
        delay(50)
        navController.navigate(R.id.homeFragment)
        delay(150)
    } catch (e: Exception) {
        AppLogger.w(TAG, "❌ Błąd nawigacji: ${e.message}")
        // A failed navigate also skips the focus and listener steps.
        return
    }
    
    // ═══════════════════════════════════════════════════════════
    // KROK 3: Focus Management
    // ═══════════════════════════════════════════════════════════
    
    try {
        // Focus and listener restore each have their own try, so a focus error still lets
        // navigation be re-enabled.
        TVFocusManager.getInstance().requestFocus(0, "tab_2")
        AppLogger.w(TAG, "✅ Focus set")
    } catch (e: Exception) {
        AppLogger.w(TAG, "❌ Focus error: ${e.message}")
    }
    
    // ═══════════════════════════════════════════════════════════
    // KROK 4: Restore listeners
    // ═══════════════════════════════════════════════════════════
    
    try {
        LeanbackNavigationHandler.enableNavigation(true)
        AppLogger.w(TAG, "✅ Listeners restored")
    } catch (e: Exception) {
        AppLogger.w(TAG, "❌ Listeners error: ${e.message}")
    }
}
