/*
 * Replays either WatchPartyOverlayKt.infoCard or GlassBackdropKt.GlassBackdrop from one set of
 * untyped slots, chosen by the int given last to the constructor. Mode 0 treats all four slots as
 * strings and the n9.e_2 callback as a B9.a_2. Any other mode reads a GlassConfig, a float array,
 * an s0.r_2, a p1.m_2 and an m0.e_2 from the same fields.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import com.talvinex.hegemonlauncher.ui.glass.GlassBackdropKt;
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig;

import java.io.Serializable;

public final class WatchPartyBackdropComposable implements B9.e_2 {
    public final int mode;
    public final String label;
    public final Object first;
    public final Serializable second;
    public final Object third;
    public final Object fourth;
    public final n9.e_2 callback;
    public final int flags;
    public final int extraFlags;

    /**
     * invoke casts without checking, so the caller must store slot types that match n3.
     */
    public WatchPartyBackdropComposable(String string, Object object, Serializable serializable, Object object2, Object object3, n9.e_2 e_22, int n, int n2, int n3) {
        this.mode = n3;
        this.label = string;
        this.first = object;
        this.second = serializable;
        this.third = object2;
        this.fourth = object3;
        this.callback = e_22;
        this.flags = n;
        this.extraFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0: {
                e0.q_2 composer = (e0.q_2)object;
                ((Number)object2).intValue();
                // Both branches force the low bit of flags before e0.r_2.Q and pass extraFlags
                // unchanged as the last argument.
                int n4 = e0.r_2.Q(this.flags | 1);
                String string = this.label;
                String string2 = (String)this.first;
                String string3 = (String)this.second;
                String string4 = (String)this.third;
                String string5 = (String)this.fourth;
                B9.a_2 function0 = (B9.a_2)this.callback;
                WatchPartyOverlayKt.infoCard(string, string2, string3, string4, string5, function0, composer, n4, this.extraFlags);
                return n9.z_2.a;
            }
        }
        e0.q_2 composer = (e0.q_2)object;
        ((Number)object2).intValue();
        int n = e0.r_2.Q(this.flags | 1);
        // Here the Serializable slot holds a float array; a float[] is Serializable, so one field
        // can serve both modes.
        float[] fArray = (float[])this.second;
        m0.e_2 composableLambda = (m0.e_2)this.callback;
        GlassBackdropKt.GlassBackdrop(this.label, (GlassConfig)this.first, fArray, (s0.r_2)this.third, (p1.m_2)this.fourth, composableLambda, composer, n, this.extraFlags);
        return n9.z_2.a;
    }
}
