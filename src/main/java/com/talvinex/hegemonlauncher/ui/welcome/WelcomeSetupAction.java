/*
 * Zero-argument callback that sets a shared MutableState to false and then starts an asynchronous
 * job that receives the welcome draft, the settings store and the TV focus manager. The state
 * change happens on the calling thread before the job is launched, and invoke returns Unit without
 * waiting for the job to finish.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import Q9.C_2;

import androidx.compose.runtime.MutableState;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class WelcomeSetupAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState enabledState;
    public final WelcomeDraft draft;
    public final SettingsDataStore settings;
    public final TVFocusManager focusManager;

    public WelcomeSetupAction(CoroutineScope scope, MutableState enabledState, WelcomeDraft draft, SettingsDataStore settings, TVFocusManager focusManager) {
        this.scope = scope;
        this.enabledState = enabledState;
        this.draft = draft;
        this.settings = settings;
        this.focusManager = focusManager;
    }

    @Override
    public final Object invoke() {
        String area = WelcomeWizardKt.AREA;
        Boolean value = Boolean.FALSE;
        // Cleared before the launch, so anything reading enabledState already sees false while the
        // job is still pending.
        enabledState.setValue(value);
        SettingsDataStore settings = this.settings;
        TVFocusManager focusManager = this.focusManager;
        WelcomeDraft draft = this.draft;
        WelcomeWizardKt$WelcomeWizard$18$2$4$1$1 action = new WelcomeWizardKt$WelcomeWizard$18$2$4$1$1(draft, settings, focusManager, null);
        // Launches the save coroutine in the given scope with default context and start mode.
        C_2.D(scope, null, null, action, 3);
        return Unit.INSTANCE;
    }
}
