/*
 * Runs either GlassSnapshotBackdrop or DiscoverSidePanel again with arguments stored by one of two
 * constructors. The String-first constructor sets mode 1 and stores a B9.e_2 content. The
 * modifier-first constructor sets mode 0 and stores a B9.a_2 content in the same field. invoke
 * casts value and content back to the types its constructor stored, so a field filled by the other
 * constructor would fail its cast.
 */
package com.talvinex.hegemonlauncher.ui.glass;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverHeroKt;

import e0.q_2;

import n9.z_2;

import s0.r_2;

// Restart lambda shared by GlassSnapshotBackdrop (mode 0) and DiscoverSidePanel (mode 1).
public final class GlassSnapshotLambda implements B9.e_2 {
    public final int mode;
    /**
     * Holds a String in mode 1 and any object in mode 0; only the mode 1 branch casts it to
     * String.
     */
    public final Object value;
    public final boolean enabled;
    public final r_2 modifier;
    public final n9.e_2 content;
    public final m0.e_2 composer;
    public final int flags;
    public final int count;

    public GlassSnapshotLambda(String value, boolean enabled, r_2 modifier, B9.e_2 content, m0.e_2 composer, int flags, int count) {
        this.mode = 1;
        this.value = value;
        this.enabled = enabled;
        this.modifier = modifier;
        this.content = content;
        this.composer = composer;
        this.flags = flags;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // Both branches set bit 1 in flags before Q and pass count unchanged, so the two
                // calls differ only in their target and argument order.
                GlassSnapshotBackdropKt.GlassSnapshotBackdrop(this.modifier, this.value, this.enabled, (B9.a_2) this.content, this.composer, composer, e0.r_2.Q(this.flags | 1), this.count);
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                DiscoverHeroKt.DiscoverSidePanel((String) this.value, this.enabled, this.modifier, (B9.e_2) this.content, this.composer, composer, e0.r_2.Q(this.flags | 1), this.count);
                return z_2.a;
            }
        }
    }

    public GlassSnapshotLambda(r_2 modifier, Object value, boolean enabled, B9.a_2 content, m0.e_2 composer, int flags, int count) {
        this.mode = 0;
        this.modifier = modifier;
        this.value = value;
        this.enabled = enabled;
        this.content = content;
        this.composer = composer;
        this.flags = flags;
        this.count = count;
    }
}
