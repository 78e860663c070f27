/*
 * Stores the arguments of one start-chooser call so the chooser can be composed again later. The
 * constructor copies the screen, list, text and three callbacks. Then invoke, given a q_2 composer
 * and an Integer, passes them all to LayoutFactoryStartChooserKt.LayoutFactoryStartChooser.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

/**
 * Ricompone LayoutFactoryStartChooser con gli argomenti catturati.
 */
public final class LayoutFactoryStartChooserLambda implements B9.e_2 {
    public final int mode;
    public final LayoutScreen screen;
    public final List list;
    public final String text;
    public final B9.c_2 onPick;
    public final B9.a_2 fallback;
    public final B9.c_2 onBack;

    public LayoutFactoryStartChooserLambda(LayoutScreen screen, List list, String text, B9.c_2 onPick, B9.a_2 fallback, B9.c_2 onBack, int flags, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.list = list;
        this.text = text;
        this.onPick = onPick;
        this.fallback = fallback;
        this.onBack = onBack;
    }

    /**
     * The second argument must be an Integer or the cast fails; its value is not read after that.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        q_2 composer = (q_2) obj;
        ((Integer) obj2).getClass();
        int i = 1;
        // The last argument of the call is r_2.Q(1) on every invoke, whatever arguments were
        // captured.
        int changed = r_2.Q(i);
        // Both branches pass the same arguments, so the stored mode does not change the result.
        switch (mode) {
            case 0: {
                B9.a_2 fallbackCopy = this.fallback;
                B9.c_2 onBackCopy = this.onBack;
                LayoutFactoryStartChooserKt.LayoutFactoryStartChooser(screen, list, text, onPick, fallbackCopy, onBackCopy, composer, changed);
                return z_2.a;
            }
            default: {
                B9.a_2 fallbackCopy = this.fallback;
                B9.c_2 onBackCopy = this.onBack;
                LayoutFactoryStartChooserKt.LayoutFactoryStartChooser(screen, list, text, onPick, fallbackCopy, onBackCopy, composer, changed);
                return z_2.a;
            }
        }
    }
}
