/*
 * Resets one editor to a freshly built config. Index 0 builds a new SimpleClockConfig, 1 a new
 * SimpleDockConfig, and any other value a new SimpleIdleConfig. The config is handed, with
 * overlayHost and settingsStore, to that editor's update function, and then configState is set to
 * null.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.MutableState;
import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Stores the default clock, dock or idle config and clears the state. */
public final class ResetEditorAction implements Function0 {
    /**
     * Chooses which config type is reset; one instance always resets the same editor.
     */
    public final int index;
    public final MutableState configState;
    public final Q9.A_2 overlayHost;
    public final SettingsDataStore settingsStore;

    public ResetEditorAction(int index, Q9.A_2 overlayHost, SettingsDataStore settingsStore, MutableState configState) {
        this.index = index;
        this.overlayHost = overlayHost;
        this.settingsStore = settingsStore;
        this.configState = configState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, new SimpleClockConfig(2047, false, false, false));
                // The state is cleared only after the update call, which receives the new config
                // directly and so does not read configState. From here on the state holds null, so
                // code that casts its value, such as ClockConfigHandler, gets null rather than a
                // config.
                this.configState.setValue(null);
                return unit;
            case 1:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, new SimpleDockConfig(0));
                this.configState.setValue(null);
                return unit;
            default:
                IdleFadeEditorOverlayKt.access$IdleFadeEditOverlay$onUpdate(this.overlayHost, this.settingsStore, new SimpleIdleConfig(0));
                this.configState.setValue(null);
                return unit;
        }
    }
}
