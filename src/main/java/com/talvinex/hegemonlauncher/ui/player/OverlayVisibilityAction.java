package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.util.AppLogger;

/**
 * Kind 0 sets visibleState to false and focusState to true. Every other kind sets both states to
 * false through the PlayerUIKt setters.
 */
public final class OverlayVisibilityAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final androidx.compose.runtime.MutableState visibleState;
    public final androidx.compose.runtime.MutableState focusState;

    public OverlayVisibilityAction(androidx.compose.runtime.MutableState visibleState, androidx.compose.runtime.MutableState focusState, int kind) {
        this.kind = kind;
        this.visibleState = visibleState;
        this.focusState = focusState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
            {
                AppLogger.INSTANCE.getClass();
                PlayerUIKt.access$setBooleanState(visibleState, false);
                Boolean value = Boolean.TRUE;
                focusState.setValue(value);
                return kotlin.Unit.INSTANCE;
            }
            default:
                PlayerUIKt.setPrimaryState(visibleState, false);
                PlayerUIKt.setSecondaryState(focusState, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
