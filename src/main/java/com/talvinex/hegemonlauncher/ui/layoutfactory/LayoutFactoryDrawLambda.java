/*
 * Renders LayoutFactoryOverlay with a stored controller, skin list and three callbacks when
 * invoked. Either mode draws the same overlay with the same arguments. composerArg must be a q_2,
 * the fixed value 1 goes through r_2.Q in place of changedArg, and the result is z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import B9.a_2;
import B9.c_2;
import B9.e_2;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

public final class LayoutFactoryDrawLambda implements e_2 {
    public final int mode;
    public final LayoutFactoryController $controller;
    public final List $skins;
    public final c_2 $onSelect;
    public final c_2 $onLongPress;
    public final a_2 $onDismiss;

    /**
     * Any int is accepted for mode; 0 takes the first branch and every other value takes the
     * default one.
     */
    public LayoutFactoryDrawLambda(final LayoutFactoryController controller, final List skins, final c_2 onSelect, final c_2 onLongPress, final a_2 onDismiss, final int changed, final int mode) {
        this.mode = mode;
        this.$controller = controller;
        this.$skins = skins;
        this.$onSelect = onSelect;
        this.$onLongPress = onLongPress;
        this.$onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                int updatedChanged = r_2.Q(1);
                c_2 onLongPress = this.$onLongPress;
                a_2 onDismiss = this.$onDismiss;
                LayoutFactoryOverlayKt.LayoutFactoryOverlay(this.$controller, this.$skins, this.$onSelect, onLongPress, onDismiss, composer, updatedChanged);
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                int updatedChanged = r_2.Q(1);
                c_2 onLongPress = this.$onLongPress;
                a_2 onDismiss = this.$onDismiss;
                LayoutFactoryOverlayKt.LayoutFactoryOverlay(this.$controller, this.$skins, this.$onSelect, onLongPress, onDismiss, composer, updatedChanged);
                return z_2.a;
            }
        }
    }
}
