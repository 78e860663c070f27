/*
 * Replays a DeviceRow call for one label and boolean flag, taking the Composer from invoke's first
 * argument.
 */
package com.talvinex.hegemonlauncher.ui.welcome;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DevicesStepContent implements Function2 {
    public final String label;
    public final boolean flag;
    public final int changed;
    public final int defaults;

    /**
     * Parameter order differs from field order: the two ints come first, changed then defaults,
     * and the string and flag come last.
     */
    public DevicesStepContent(int i, int i2, String s, boolean b) {
        this.label = s;
        this.flag = b;
        this.changed = i;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int flags = e0.r_2.Q(changed | 1);
        WelcomeDevicesStepKt.DeviceRow(label, flag, composer, flags, defaults);
        return Unit.INSTANCE;
    }
}
