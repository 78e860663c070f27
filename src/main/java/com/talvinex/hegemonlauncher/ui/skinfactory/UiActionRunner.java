/*
 * Runs one of three small UI actions chosen by index, with target cast to the type that action
 * needs. Index 0 flips an OptToggle, 1 passes a focus key on, and any other index runs a wallpaper
 * picker row's action. A target of the wrong type throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UiActionRunner implements Function0 {
    public final int index;
    public final Object target;

    public UiActionRunner(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                OptToggle optToggle = (OptToggle) target;
                // Reads the current state and sends its negation, so a toggle that is on reports
                // false; the OptToggle's own on value is not changed here.
                optToggle.getOnChange().invoke(Boolean.valueOf(!optToggle.getOn()));
                return Unit.INSTANCE;
            case 1:
                String key = (String) target;
                // A null key does nothing, and the call still returns Unit. Otherwise the key and
                // 0 are passed on together with TVFocusManager.Companion.
                if (key != null) {
                    com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.v(TVFocusManager.Companion, key, 0L);
                }
                return Unit.INSTANCE;
            default:
                ((WallpaperPickerOverlayKt$WallpaperPickerOverlay$WpRow) target).getAction().invoke();
                return Unit.INSTANCE;
        }
    }
}
