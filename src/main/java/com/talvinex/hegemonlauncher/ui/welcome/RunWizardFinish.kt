package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Finish commits the draft, marks the welcome as completed, flags the wizard as
 * committed and then hands over to [onFinished].
 */
internal suspend fun runWizardFinish(devicesFlow: DevicesFlow, draft: WelcomeDraft, context: Context, settings: SettingsDataStore, onFinished: () -> Unit, committed: MutableState<Boolean>) {
    // Commit only if the flow is not already Joined.
    if (devicesFlow.phase !is DevicesFlow.Phase.Joined) {
        draft.commit(context.applicationContext, settings)
    }
    // Written after the commit step, so completion is not flagged if commit throws; apply() saves
    // asynchronously.
    context.profilePrefs("app_prefs").edit()
        .putBoolean("welcome_completed", true)
        .putBoolean("watch_next_overlay_seen", true)
        .apply()
    // Mark the wizard committed so disposing it keeps the chosen skin.
    committed.value = true
    // Only touches the logger object; nothing is written.
    AppLogger
    // Runs last, after committed is set, so any disposal it triggers keeps the chosen skin.
    onFinished()
}
