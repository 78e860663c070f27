/*
 * Renders GlassLab for a composer and changed-flags pair and returns Unit; INSTANCE is the shared
 * copy that ComposableSingletons wraps.
 */
package com.talvinex.hegemonlauncher.ui.lab;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;

import kotlin.Unit;

final class ComposableSingletons$GlassLabActivityKt$1 implements Function2 {
    public static final ComposableSingletons$GlassLabActivityKt$1 INSTANCE = new ComposableSingletons$GlassLabActivityKt$1();

    public ComposableSingletons$GlassLabActivityKt$1() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // With changed = 2 the low two bits are 10, so the first shouldExecute argument is false.
        // Values whose low bits differ, such as 0 or 1, make that argument true.
        int changed = ((Number) changedArg).intValue();
        // Skips the content when the composer reports nothing has changed.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            GlassLabActivityKt.GlassLab(composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
