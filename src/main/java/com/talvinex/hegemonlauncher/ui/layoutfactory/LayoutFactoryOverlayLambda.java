/*
 * Renders one of two composables when invoked, picked by the constructor used. Mode 0 draws a
 * ParamRow for a Param of a LayoutFactoryController, and any other mode draws
 * DiscoverHeroKt.DiscoverInfo. The slots first to sixth change type with the mode and invoke casts
 * them back per branch; both branches cast composerArg to q_2, ignore changedArg and return z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverHeroKt;
import com.talvinex.hegemonlauncher.ui.skin.schema.Param;

import B9.a_2;
import B9.c_2;
import B9.e_2;

import e0.q_2;

import java.util.List;

import n9.z_2;

import s0.r_2;

// The constructor used sets mode, which picks the composable that invoke() renders.
public final class LayoutFactoryOverlayLambda implements e_2 {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean enabled;
    public final int index;
    public final boolean highlighted;
    public final String text;
    public final Object fourth;
    public final r_2 modifier;
    public final Object fifth;
    public final Object sixth;
    public final int changed;
    public final int defaults;

    /**
     * Mode 0 slots: first is the Param, second the controller, third the current value, fourth the
     * label, fifth the description and sixth the options list.
     */
    public LayoutFactoryOverlayLambda(final Param param, final LayoutFactoryController controller, final Object value, final boolean enabled, final int index, final boolean highlighted, final String text, final String label, final r_2 modifier, final String description, final List options, final int changed, final int defaults) {
        this.mode = 0;
        this.first = param;
        this.second = controller;
        this.third = value;
        this.enabled = enabled;
        this.index = index;
        this.highlighted = highlighted;
        this.text = text;
        this.fourth = label;
        this.modifier = modifier;
        this.fifth = description;
        this.sixth = options;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Mode 1 slots: first to third are c_2 callbacks, fourth and sixth are m0.e_2 values, and
     * fifth is an a_2 callback.
     */
    public LayoutFactoryOverlayLambda(final String text, final c_2 first, final c_2 second, final c_2 third, final int index, final boolean enabled, final m0.e_2 fourth, final a_2 fifth, final boolean highlighted, final m0.e_2 sixth, final r_2 modifier, final int changed, final int defaults) {
        this.mode = 1;
        this.text = text;
        this.first = first;
        this.second = second;
        this.third = third;
        this.index = index;
        this.enabled = enabled;
        this.fourth = fourth;
        this.fifth = fifth;
        this.highlighted = highlighted;
        this.sixth = sixth;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        q_2 composer = (q_2) composerArg;
        switch (this.mode) {
            case 0: {
                // The stored changed value goes through e0.r_2.Q with its lowest bit set, so 4
                // becomes 5; the stored defaults also go through e0.r_2.Q.
                int updatedChanged = e0.r_2.Q(this.changed | 1);
                int updatedDefaults = e0.r_2.Q(this.defaults);
                LayoutFactoryOverlayKt.ParamRow((Param) this.first, (LayoutFactoryController) this.second, this.third, this.enabled, this.index, this.highlighted, this.text, (String) this.fourth, this.modifier, (String) this.fifth, (List) this.sixth, composer, updatedChanged, updatedDefaults);
                return z_2.a;
            }
            default: {
                // Unlike the ParamRow branch, defaults are passed on unchanged. Only changed, with
                // its lowest bit set, goes through e0.r_2.Q.
                int updatedChanged = e0.r_2.Q(this.changed | 1);
                DiscoverHeroKt.DiscoverInfo(this.text, (c_2) this.first, (c_2) this.second, (c_2) this.third, this.index, this.enabled, (m0.e_2) this.fourth, (a_2) this.fifth, this.highlighted, (m0.e_2) this.sixth, this.modifier, composer, updatedChanged, this.defaults);
                return z_2.a;
            }
        }
    }
}
