/*
 * Renders ConfirmOverlay with a stored title and three callbacks when invoked, casting composerArg
 * to q_2, passing the fixed 3073 through r_2.Q in place of changedArg, and returning z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import B9.a_2;
import B9.e_2;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class LayoutFactoryBarLambda implements e_2 {
    public final String $title;
    public final a_2 $onPrev;
    public final a_2 $onNext;
    public final a_2 $onClose;

    public LayoutFactoryBarLambda(final String title, final a_2 onPrev, final a_2 onNext, final a_2 onClose, final int changed) {
        this.$title = title;
        this.$onPrev = onPrev;
        this.$onNext = onNext;
        this.$onClose = onClose;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        int updatedChanged = r_2.Q(3073);
        a_2 onNext = this.$onNext;
        a_2 onClose = this.$onClose;
        LayoutFactoryOverlayKt.ConfirmOverlay(this.$title, this.$onPrev, onNext, onClose, composer, updatedChanged);
        return z_2.a;
    }
}
