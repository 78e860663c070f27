package com.talvinex.hegemonlauncher.ui.walkthrough

import android.content.Context
import android.content.SharedPreferences
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherState
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeGuard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Singleton that manages guided walkthrough tooltips throughout the launcher.
 *
 * The [scope] coroutine timers run on Dispatchers.Main under a SupervisorJob.
 */
class WalkthroughManager private constructor() {

    companion object {
        private const val TAG = "WalkthroughManager"
        private const val PREFS_NAME = "walkthrough_prefs"
        private const val KEY_ENABLED = "walkthrough_enabled"
        private const val KEY_PREFIX = "wt_"

        /** Singleton instance. Call [initialize] before use. */
        val instance: WalkthroughManager by lazy { WalkthroughManager() }
    }

    /**
     * SupervisorJob stops one failed timer coroutine from cancelling the scope, so later launches
     * still run. Main keeps StateFlow writes on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private lateinit var prefs: SharedPreferences
    private var initialized = false

    // ── State ────────────────────────────────────────────────────────────

    private val _currentStep = MutableStateFlow<WalkthroughStep?>(null)
    val currentStep: StateFlow<WalkthroughStep?> = _currentStep.asStateFlow()

    private val _currentScreen = MutableStateFlow<WalkthroughScreen?>(null)
    private val currentScreen: StateFlow<WalkthroughScreen?> = _currentScreen.asStateFlow()

    private val _enabled = MutableStateFlow(true)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    // ── Idle timer ──────────────────────────────────────────────────────

    private var idleTimerJob: Job? = null
    /** Tracks a focus-triggered step that has been scheduled but not yet shown. */
    private var focusTimerJob: Job? = null

    // ── Kids profile ────────────────────────────────────────────────────

    @Volatile
    private var kidsProfile = false

    // ── Initialisation ──────────────────────────────────────────────────

    /**
     * Initialise from SharedPreferences and determine kids-profile status.
     * Must be called before the first [onScreenChanged].  Safe to call
     * multiple times (only first call does work).
     */
    fun initialize(context: Context) {
        // Later calls return at once, so the enabled flag and kids status are fixed by the first
        // call's context.
        if (initialized) return
        prefs = profilePrefs(context, PREFS_NAME)
        kidsProfile = Profiles.isActiveKids(context)
        // A missing key counts as enabled. A kids profile forces false whatever is stored.
        _enabled.value = prefs.getBoolean(KEY_ENABLED, true) && !kidsProfile
        initialized = true
    }

    // ── Screen transitions ──────────────────────────────────────────────

    /**
     * Called when the visible screen changes.  Cancels any pending step
     * for the previous screen and evaluates whether a new idle step should
     * fire after its configured delay.
     */
    fun onScreenChanged(screen: WalkthroughScreen) {
        // Before initialize, prefs is unset and reading it would throw, so each public entry point
        // returns early.
        if (!initialized) return
        // Cancelling first keeps a timer armed for the previous screen from showing its step on
        // this one.
        idleTimerJob?.cancel()
        idleTimerJob = null
        focusTimerJob?.cancel()
        focusTimerJob = null
        _currentStep.value = null
        // Recorded even when tips are disabled, so onActionPerformed can pick the next step for
        // this screen.
        _currentScreen.value = screen

        if (!_enabled.value || kidsProfile) return

        val step = findNextStep(screen) ?: return

        idleTimerJob = scope.launch {
            delay(step.idleDelayMs)
            awaitTipsAllowed()
            // Rechecked after the wait because the action may have been performed during the delay
            // or while tips were blocked.
            if (isStepSeen(step.id)) return@launch
            _currentStep.value = step
        }
    }

    // ── User actions ────────────────────────────────────────────────────

    /**
     * Called from any UI element that represents a user action.
     * Marks every matching step as seen and hides the tooltip if it was
     * showing that step.
     */
    fun onActionPerformed(action: String) {
        if (!initialized) return

        val matching = WalkthroughRegistry.steps.filter {
            it.completionAction == action
        }
        if (matching.isEmpty()) return

        var changed = false
        for (step in matching) {
            if (!isStepSeen(step.id)) {
                prefs.edit().putBoolean(KEY_PREFIX + step.id, true).apply()
                changed = true
            }
        }
        // A repeated action finds every matching step already seen and leaves timers and the shown
        // step untouched.
        if (!changed) return

        // If this action was for a focus-triggered step, cancel any pending
        // focus timer.
        if (matching.any { it.focusTriggered }) {
            focusTimerJob?.cancel()
            focusTimerJob = null
        }

        val shown = _currentStep.value
        // Timers and the tooltip change only when the visible step is one that was just completed.
        if (shown != null && shown.id in matching.map { it.id }) {
            idleTimerJob?.cancel()
            val nextScreen = _currentScreen.value
            val next = if (nextScreen != null) {
                // Runs after the prefs writes above, so the step just completed is skipped.
                findNextStep(nextScreen)
            } else null
            if (next != null) {
                // Hide the current tooltip, then show the next step after its idle delay.
                _currentStep.value = null
                idleTimerJob = scope.launch {
                    delay(next.idleDelayMs)
                    awaitTipsAllowed()
                    if (isStepSeen(next.id)) return@launch
                    _currentStep.value = next
                }
            } else {
                _currentStep.value = null
            }
        }
    }

    /**
     * Requests the row-actions hint step to appear after its idle delay.
     */
    fun requestFocusStep() {
        if (!initialized || !_enabled.value || kidsProfile) return
        if (isStepSeen(WalkthroughRegistry.ROW_ACTIONS_STEP_ID)) return
        if (_currentStep.value?.id == WalkthroughRegistry.ROW_ACTIONS_STEP_ID) return

        val step = WalkthroughRegistry.steps.firstOrNull {
            it.id == WalkthroughRegistry.ROW_ACTIONS_STEP_ID
        } ?: return

        // Cancel any existing focus timer before starting a new one.
        focusTimerJob?.cancel()
        focusTimerJob = scope.launch {
            delay(step.idleDelayMs)
            // If the user already saw this step (via long-press), don't show.
            awaitTipsAllowed()
            if (isStepSeen(step.id)) return@launch
            _currentStep.value = step
        }
    }

    /**
     * Cancels a pending focus-triggered timer so the step never fires, and
     * hides the row-actions step if it is showing. Unlike
     * [onActionPerformed], this does NOT mark the step as SEEN.
     */
    fun clearPendingStep() {
        if (!initialized) return
        focusTimerJob?.cancel()
        focusTimerJob = null
        // An idle step that is showing stays visible.
        if (_currentStep.value?.id == WalkthroughRegistry.ROW_ACTIONS_STEP_ID) {
            _currentStep.value = null
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────

    private fun findNextStep(screen: WalkthroughScreen): WalkthroughStep? {
        val candidates = WalkthroughRegistry.getStepsForScreen(screen)
        for (step in candidates) {
            // Focus-triggered steps reach the screen only through requestFocusStep.
            if (step.focusTriggered) continue   // handled by focus timer
            if (isStepSeen(step.id)) continue
            return step
        }
        return null
    }

    private suspend fun awaitTipsAllowed() {
        // Polls every 500 ms with no upper bound. Cancelling the owning job ends the wait, since
        // delay is cancellable.
        while (kidsProfile || WelcomeGuard.isActive() || SimpleLauncherState.enabled.value) {
            delay(500)
        }
    }

    private fun isStepSeen(stepId: String): Boolean {
        // Keys are the prefix plus the step id, e.g. "wt_home_quickapps". An absent key means not
        // yet seen.
        return prefs.getBoolean(KEY_PREFIX + stepId, false)
    }
}
