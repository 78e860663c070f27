package com.talvinex.hegemonlauncher.ui.lab;

import android.os.Bundle;

import d.l_2;

import e.f_2;

public final class GlassLabActivity extends l_2 {
    public static final int $stable = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set only after super.onCreate, so the activity is initialised first.
        f_2.a(this, ComposableSingletons$GlassLabActivityKt.getLambda_1());
    }
}
