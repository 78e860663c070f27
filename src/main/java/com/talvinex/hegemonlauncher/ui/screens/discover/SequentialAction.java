/*
 * Joins two Function0 callbacks so one call runs first and then second, ignoring their results and
 * returning kotlin.Unit.INSTANCE. Both variant branches behave the same. An exception thrown by
 * first stops second from running.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class SequentialAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function0 first;
    public final kotlin.jvm.functions.Function0 second;

    public SequentialAction(kotlin.jvm.functions.Function0 first, kotlin.jvm.functions.Function0 second, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.first.invoke();
                this.second.invoke();
                return kotlin.Unit.INSTANCE;
            default:
                this.first.invoke();
                this.second.invoke();
                return kotlin.Unit.INSTANCE;
        }
    }
}
