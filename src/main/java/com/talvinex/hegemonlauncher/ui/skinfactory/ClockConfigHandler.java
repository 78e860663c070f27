/*
 * Turns one edited value from a clock, dock or idle-fade editor into a new config and passes it,
 * with overlayHost and settingsStore, to that editor's update function. The new config is copied
 * from the one held in configState. The index, fixed at construction, picks both the field and the
 * config type: 0 to 10 edit SimpleClockConfig, 11 to 18 edit SimpleDockConfig, and any other value
 * edits SimpleIdleConfig. configState must already hold a config of the type the index expects,
 * and the value must be the matching Integer or Boolean, or the casts throw ClassCastException.
 * Every branch returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import androidx.compose.runtime.MutableState;
import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleDockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Applies one edited value to the clock, dock or idle config and stores the result.
 * {@code index} selects which field is edited; the trailing argument of each copy$default
 * call is the mask of fields taken over from the current config.
 */
public final class ClockConfigHandler implements Function1 {
    /**
     * Chooses which field and which config type invoke edits; it is fixed at construction, so one
     * instance serves one control.
     */
    public final int index;
    /**
     * Read on every call to get the current config to copy; this handler only reads it and never
     * sets it.
     */
    public final MutableState configState;
    public final Q9.A_2 overlayHost;
    public final SettingsDataStore settingsStore;

    public ClockConfigHandler(int index, Q9.A_2 overlayHost, SettingsDataStore settingsStore, MutableState configState) {
        this.index = index;
        this.configState = configState;
        this.overlayHost = overlayHost;
        this.settingsStore = settingsStore;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            // Clock masks start from 2047, with all eleven bits set, and clear the bit of the one
            // field that is replaced. For example, 2047 minus 8 gives 2039, which clears bit 3, so
            // only the fourth argument, the new Integer, is used, and the zeros and falses in the
            // other slots are ignored.
            case 0:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, ((Integer) value).intValue(), false, 0, 0, 0, 0, 0, 0, 2039));
                return unit;
            // 2015 is 2047 minus 32, which clears bit 5, so the value lands in the sixth field.
            case 1:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, ((Integer) value).intValue(), 0, 0, 0, 0, 0, 2015));
                return unit;
            case 2:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, 0, ((Integer) value).intValue(), 0, 0, 0, 0, 1983));
                return unit;
            case 3:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, 0, 0, ((Integer) value).intValue(), 0, 0, 0, 1919));
                return unit;
            case 4:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, 0, 0, 0, ((Integer) value).intValue(), 0, 0, 1791));
                return unit;
            case 5:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, 0, 0, 0, 0, ((Integer) value).intValue(), 0, 1535));
                return unit;
            // 1023 is 2047 minus 1024, which clears bit 10, the last of the eleven clock fields.
            case 6:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, false, 0, 0, 0, 0, 0, ((Integer) value).intValue(), 1023));
                return unit;
            // Cases 7 to 10 carry Boolean values; 2046 clears bit 0, so the first field takes the
            // value.
            case 7:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), ((Boolean) value).booleanValue(), false, false, 0, false, 0, 0, 0, 0, 0, 0, 2046));
                return unit;
            case 8:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, ((Boolean) value).booleanValue(), false, 0, false, 0, 0, 0, 0, 0, 0, 2045));
                return unit;
            case 9:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, ((Boolean) value).booleanValue(), 0, false, 0, 0, 0, 0, 0, 0, 2043));
                return unit;
            // 2031 is 2047 minus 16, which clears bit 4, so the value lands in the fifth field.
            case 10:
                ClockEditorOverlayKt.access$ClockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleClockConfig.copy$default((SimpleClockConfig) this.configState.getValue(), false, false, false, 0, ((Boolean) value).booleanValue(), 0, 0, 0, 0, 0, 0, 2031));
                return unit;
            // Dock masks start from 1023, which has ten bits; 895 is 1023 minus 128, which clears
            // bit 7, so the Integer fills the eighth field.
            case 11:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, 0, 0, 0, 0, 0, ((Integer) value).intValue(), false, false, 895));
                return unit;
            // 511 clears bit 9, and 767 in the next case clears bit 8, so these two Booleans fill
            // the tenth and ninth dock fields respectively.
            case 12:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, 0, 0, 0, 0, 0, 0, false, ((Boolean) value).booleanValue(), 511));
                return unit;
            case 13:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, 0, 0, 0, 0, 0, 0, ((Boolean) value).booleanValue(), false, 767));
                return unit;
            // Cases 14 to 18 clear bits 0 to 4 in turn (1022, 1021, 1019, 1015, 1007), so each one
            // fills one of the first five dock fields with an Integer.
            case 14:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), ((Integer) value).intValue(), 0, 0, 0, 0, 0, 0, 0, false, false, 1022));
                return unit;
            case 15:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, ((Integer) value).intValue(), 0, 0, 0, 0, 0, 0, false, false, 1021));
                return unit;
            case 16:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, ((Integer) value).intValue(), 0, 0, 0, 0, 0, false, false, 1019));
                return unit;
            case 17:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, 0, ((Integer) value).intValue(), 0, 0, 0, 0, false, false, 1015));
                return unit;
            case 18:
                DockEditorOverlayKt.access$DockEditOverlay$onConfigUpdate(this.overlayHost, this.settingsStore, SimpleDockConfig.copy$default((SimpleDockConfig) this.configState.getValue(), 0, 0, 0, 0, ((Integer) value).intValue(), 0, 0, 0, false, false, 1007));
                return unit;
            // Any index above 18, or below 0, edits the idle config: 14 is 15 with bit 0 cleared,
            // so the Boolean replaces only the first of its four fields.
            default:
                IdleFadeEditorOverlayKt.access$IdleFadeEditOverlay$onUpdate(this.overlayHost, this.settingsStore, SimpleIdleConfig.copy$default((SimpleIdleConfig) this.configState.getValue(), ((Boolean) value).booleanValue(), 0, 0, 0, 14));
                return unit;
        }
    }
}
