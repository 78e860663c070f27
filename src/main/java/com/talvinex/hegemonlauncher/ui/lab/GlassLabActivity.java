/*
 * Activity whose onCreate runs the base setup first and then sets its Compose content to the
 * shared lambda that draws GlassLab, passing null as the parent composition.
 */
package com.talvinex.hegemonlauncher.ui.lab;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import androidx.activity.compose.ComponentActivityKt;

public final class GlassLabActivity extends ComponentActivity {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentActivityKt.setContent(this, null, ComposableSingletons$GlassLabActivityKt.getLambda_1());
    }
}
