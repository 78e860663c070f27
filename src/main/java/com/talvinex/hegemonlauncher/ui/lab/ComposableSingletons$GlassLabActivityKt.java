/*
 * Holds one shared composable lambda, wrapping the GlassLab renderer's INSTANCE in
 * ComposableLambdaImpl. GlassLabActivity gets that same object through getLambda_1 instead of
 * building a new one.
 */
package com.talvinex.hegemonlauncher.ui.lab;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ComposableSingletons$GlassLabActivityKt {
    public static final ComposableSingletons$GlassLabActivityKt INSTANCE = new ComposableSingletons$GlassLabActivityKt();
    private static kotlin.jvm.functions.Function2 lambda_1 = new ComposableLambdaImpl(-1073127334, false, ComposableSingletons$GlassLabActivityKt$1.INSTANCE);

    public static kotlin.jvm.functions.Function2 getLambda_1() {
        return lambda_1;
    }
}
