package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.system.SystemValidationOverlay
import com.talvinex.hegemonlauncher.ui.system.WatchNextOnboardingOverlay
import com.talvinex.hegemonlauncher.ui.welcome.welcomeWizard

/**
 * Welcome wizard, Watch Next onboarding overlay and the startup licence validation.
 */
@Composable
internal fun StartupOverlaysContent(activity: MainActivity) {
    val isSplashComplete by activity.isSplashComplete2.collectAsState()
    val isValidationComplete by activity.validationCompleteFlow.collectAsState()
    val showWatchNextOnboardingOverlay by activity.showWatchNextOnboardingOverlay.collectAsState()

    // WELCOME WIZARD — first-run flow.
    // The hidden `debug.hegemon.welcome` system property overrides the first-run check:
    // 0 never shows the wizard, 1 ignores whether the Watch Next overlay was already seen.
    //   adb shell setprop debug.hegemon.welcome 1
    //   adb shell setprop debug.hegemon.welcome 0
    var welcomeVisible by remember {
        // An empty string means no override. If the reflective lookup fails, the value stays empty
        // and the normal first-run check applies.
        var welcomeOverride = ""
        try {
            welcomeOverride = Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java, String::class.java)
                .invoke(null, "debug.hegemon.welcome", "") as String
        } catch (e: Throwable) {
        }
        val welcomeShouldShow = if (welcomeOverride == "0") {
            false
        } else {
            val preferences = profilePrefs(activity, "app_prefs")
            // && binds tighter than ||. The wizard is hidden once welcome_completed is set. Unless
            // the override is "1", it is also hidden once watch_next_overlay_seen is set.
            !(preferences.getBoolean("welcome_completed", false) ||
                welcomeOverride != "1" && preferences.getBoolean("watch_next_overlay_seen", false))
        }
        // This is computed once and remembered, so later preference writes do not reopen the
        // wizard in this composition.
        mutableStateOf(welcomeShouldShow)
    }
    // The wizard waits for the splash and the licence validation to finish. Its callback hides it for good.
    if (welcomeVisible && isSplashComplete && isValidationComplete) {
        welcomeWizard(
            activity.traktViewModel,
            activity.contentRowViewModel,
            activity.simklViewModel,
            activity.weTrakrViewModel,
        ) { welcomeVisible = false }
    }

    // The licence validation marks a first launch (watch_next_overlay_pending). Once it lets the user in and the wizard,
    // whose last step asks for the same permission, is gone, the Watch Next onboarding shows once, unless already seen.
    LaunchedEffect(isValidationComplete, welcomeVisible) {
        val preferences = profilePrefs(activity, "app_prefs")
        if (isValidationComplete && !welcomeVisible && preferences.getBoolean("watch_next_overlay_pending", false)) {
            preferences.edit().remove("watch_next_overlay_pending").apply()
            activity.showWatchNextOnboardingOverlay.value = !preferences.getBoolean("watch_next_overlay_seen", false)
        }
    }

    if (showWatchNextOnboardingOverlay) {
        WatchNextOnboardingOverlay(activity::finishWatchNextOnboarding)
    }

    // LICENCE VALIDATION — once the splash has finished, the content the billing state calls for; it marks validation
    // complete only for a status that grants access.
    if (isSplashComplete && !isValidationComplete) {
        SystemValidationOverlay(activity.billingManager) { activity.isValidationComplete.value = true }
    }
}
