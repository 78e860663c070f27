/*
 * Saves one chosen layout value when invoked. It builds a block holding the data store and the
 * value, hands it with the scope to Q9.C_2.D, then sets the visibility state to false. For
 * variants 0 to 2 it finally passes a fixed focus key and 0L to w_2.v with
 * TVFocusManager.Companion. The variant picks which block class and key are used.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.data.SettingsDataStore;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;

public final class HomeLayoutAction implements B9.Function0 {
    // Selects which layout setting invoke() saves.
    public final int variant;
    public final Q9.CoroutineScope scope;
    public final SettingsDataStore settingsDataStore;
    public final String value;
    public final e0.c0_2 visibleState;

    public HomeLayoutAction(Q9.CoroutineScope coroutineScope, SettingsDataStore settingsDataStore, String value, e0.c0_2 visibleState, int variant) {
        this.variant = variant;
        this.scope = coroutineScope;
        this.settingsDataStore = settingsDataStore;
        this.value = value;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variant 0 uses the layout-select key, 1 the discover key and 2 the citadel key. Each
            // has its own block class but the same store and value.
            case 0: {
                // The block's third argument is null in every case. The store and value come from
                // fields set once at construction.
                HomeLayoutSettingsKt$HomeLayoutSettings$1$2$1$1$1 block = new HomeLayoutSettingsKt$HomeLayoutSettings$1$2$1$1$1(this.settingsDataStore, this.value, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                this.visibleState.setValue(Boolean.FALSE);
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "app_settings_layout_select", 0L);
                return n9.Unit.INSTANCE;
            }
            case 1: {
                HomeLayoutSettingsKt$HomeLayoutSettings$1$4$1$1$1 block = new HomeLayoutSettingsKt$HomeLayoutSettings$1$4$1$1$1(this.settingsDataStore, this.value, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                this.visibleState.setValue(Boolean.FALSE);
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "app_settings_discover_layout_select", 0L);
                return n9.Unit.INSTANCE;
            }
            case 2: {
                HomeLayoutSettingsKt$HomeLayoutSettings$1$6$1$1$1 block = new HomeLayoutSettingsKt$HomeLayoutSettings$1$6$1$1$1(this.settingsDataStore, this.value, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                this.visibleState.setValue(Boolean.FALSE);
                com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, "app_settings_citadel_layout_select", 0L);
                return n9.Unit.INSTANCE;
            }
            // Any other variant, negatives included, uses the player-settings block and makes no
            // focus call. Only the hand-off to D and the visibility reset happen.
            default: {
                InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$5$4$1$1$1$1 block = new InternalPlayerSettingsScreenKt$InternalPlayerSettingsScreen$3$1$2$1$1$5$4$1$1$1$1(this.settingsDataStore, this.value, null);
                Q9.C_2.D(this.scope, null, null, block, 3);
                this.visibleState.setValue(Boolean.FALSE);
                return n9.Unit.INSTANCE;
            }
        }
    }
}
