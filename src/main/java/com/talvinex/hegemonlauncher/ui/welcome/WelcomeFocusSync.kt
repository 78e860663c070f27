/*
 * Picks the control that should hold D-pad focus for the wizard's current step and requests it. It
 * leaves focus alone when focus already rests on one of that step's controls. The step is read
 * from stepState only after a 180 ms wait, so the target follows the step value at that moment,
 * not at call time.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlinx.coroutines.delay

/**
 * Move D-pad focus to the first sensible control for the current wizard step,
 * unless focus already sits on one of that step's controls.
 */
internal suspend fun welcomeFocusSync(
    draft: WelcomeDraft,
    apps: List<AppInfo>,
    focusManager: TVFocusManager,
    stepState: androidx.compose.runtime.State<WelcomeStep>,
) {
    delay(180)
    val target =
        when (stepState.value) {
            // Only an explicit false picks "cinematic"; a null or true simple flag gives "simple".
            WelcomeStep.MODE -> stepFocusId(stepState.value, if (draft.simple == false) "cinematic" else "simple")
            WelcomeStep.DEVICES -> stepFocusId(stepState.value, "have")
            WelcomeStep.SPOTLIGHT -> stepFocusId(stepState.value, "src_0")
            // indexOf gives -1 for a skinId not in skins, and coerceAtLeast(0) turns that into
            // skin_0 rather than skin_-1.
            WelcomeStep.LOOK -> stepFocusId(stepState.value, "skin_${WelcomeDraft.skins.indexOf(draft.skinId).coerceAtLeast(0)}")
            WelcomeStep.SKIN -> stepFocusId(stepState.value, "skin_${WelcomeDraft.skins.indexOf(draft.skinId).coerceAtLeast(0)}")
            WelcomeStep.LAYOUT -> stepFocusId(stepState.value, "layout_${draft.layout}")
            WelcomeStep.MENU -> stepFocusId(stepState.value, "side_${draft.menuSide.ordinal}")
            // With no apps there is no dock entry to focus, so the next button becomes the target.
            WelcomeStep.DOCK -> if (apps.isNotEmpty()) dockAppFocusId(0) else stepFocusId(stepState.value, "next")
            WelcomeStep.SERVERS -> "mediaservers_card_jellyfin"
            WelcomeStep.ADDONS -> stepFocusId(stepState.value, "next")
            WelcomeStep.PROVIDERS -> "streaming_provider_default_dropdown"
            WelcomeStep.ACCOUNTS -> "overlay_welcome_accounts_0"
            WelcomeStep.FINAL -> stepFocusId(stepState.value, "allow")
            WelcomeStep.WELCOME -> stepFocusId(stepState.value, "start")
        }
    val current = focusManager.currentFocusedId
    // Lowercased enum name, e.g. SERVERS becomes "servers", matched against ids starting
    // overlay_welcome_servers_.
    val stepSlug = stepState.value.name.lowercase()
    // SERVERS and PROVIDERS also accept ids under mediaservers_ and streaming_provider_, the
    // prefixes of their own targets.
    val currentBelongsToStep =
        current != null &&
            (
                current.startsWith("overlay_welcome_${stepSlug}_") ||
                    (stepState.value == WelcomeStep.SERVERS && current.startsWith("mediaservers_")) ||
                    (stepState.value == WelcomeStep.PROVIDERS && current.startsWith("streaming_provider_"))
            )
    if (currentBelongsToStep) return
    focusManager.requestFocus(target)
    // Keeps the call suspended 300 ms after the request, so a caller awaiting it resumes only
    // after that pause.
    delay(300)
}
