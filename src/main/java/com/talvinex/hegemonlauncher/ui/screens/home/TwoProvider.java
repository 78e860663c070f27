/*
 * Zero-argument provider whose invoke always returns the boxed integer 2.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

public final class TwoProvider implements B9.a_2 {
    @Override
    public final Object invoke() {
        return 2;
    }
}
