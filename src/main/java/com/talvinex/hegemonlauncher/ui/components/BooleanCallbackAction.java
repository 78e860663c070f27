package com.talvinex.hegemonlauncher.ui.components;

public final class BooleanCallbackAction implements B9.a_2 {
    // Selects which boolean value is passed to the callback.
    public final int kind;
    public final B9.c_2 callback;

    public BooleanCallbackAction(B9.c_2 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Only kind 1 passes true. Kind 0 and any other kind pass false.
        switch (this.kind) {
            case 0:
                this.callback.invoke(Boolean.FALSE);
                return n9.z_2.a;
            case 1:
                this.callback.invoke(Boolean.TRUE);
                return n9.z_2.a;
            default:
                this.callback.invoke(Boolean.FALSE);
                return n9.z_2.a;
        }
    }
}
