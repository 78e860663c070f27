/*
 * Handles a boolean callback value by storing it in a Compose MutableState and, when the value is
 * true, running a stored action. The kind field picks one of two variants, which differ in how
 * they treat a null action and in whether they read a static of the pause info overlay first.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class BooleanStateCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 arg0;
    public final androidx.compose.runtime.MutableState arg1;

    public BooleanStateCallback(int kind, kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState state) {
        this.kind = kind;
        this.arg0 = action;
        this.arg1 = state;
    }

    @Override
    public final Object invoke(Object value) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                boolean checked = ((Boolean) value).booleanValue();
                this.arg1.setValue(Boolean.valueOf(checked));
                // Kind 0 accepts a null action; the value is stored either way, so false only
                // updates state.
                if (checked && this.arg0 != null) {
                    this.arg0.invoke();
                }
                return unit;
            default:
                boolean checkedValue = ((Boolean) value).booleanValue();
                // Reading the prefix makes sure the overlay file's statics are initialised
                String prefix = PlayerPauseInfoOverlayKt.PAUSE_INFO_ITEM_PREFIX;
                this.arg1.setValue(Boolean.valueOf(checkedValue));
                if (checkedValue) {
                    // In this branch arg0 must be non-null whenever the value is true.
                    this.arg0.invoke();
                }
                return unit;
        }
    }
}
