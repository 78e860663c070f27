/*
 * Captures the arguments of a content type header and draws it when invoked with a composer and a
 * change value. Both mode branches make the same ContentTypeHeader call with a fixed mask, so the
 * mode value does not change the result.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverScreenComposable2 implements Function2 {
    public final int mode;
    /**
     * expanded, type and text pass straight through to ContentTypeHeader in that order, ahead of
     * the two callbacks.
     */
    public final boolean expanded;
    public final ContentType type;
    public final String text;
    public final Function0 onClick;
    public final Function1 onValueChange;

    /**
     * The sixth argument is ignored, and mode is stored although both branches of invoke act
     * alike.
     */
    public DiscoverScreenComposable2(boolean expanded, ContentType type, String text, Function0 onClick, Function1 onValueChange, int unused, int mode) {
        this.mode = mode;
        this.expanded = expanded;
        this.type = type;
        this.text = text;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.mode) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    // The change argument is only checked for null by the getClass call above; the
                    // mask comes from e0.r_2.Q with a constant instead.
                    int changed = e0.r_2.Q(3073);
                    Function0 onClick = this.onClick;
                    Function1 onValueChange = this.onValueChange;
                    DiscoverScreenKt.ContentTypeHeader(expanded, type, text, onClick, onValueChange, composer, changed);
                    return Unit.INSTANCE;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(3073);
                    Function0 onClick = this.onClick;
                    Function1 onValueChange = this.onValueChange;
                    DiscoverScreenKt.ContentTypeHeader(expanded, type, text, onClick, onValueChange, composer, changed);
                    return Unit.INSTANCE;
                }
        }
    }
}
