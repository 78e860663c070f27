/*
 * Holds the arguments for one of three composables and invokes it with a composer: the up-next
 * overlay (kind 0), a discover-screen runtime item (kind 1) or a discovery item (kind 2 and
 * above). All constructors share the same typed slots (a boolean, two ints, two strings and a
 * callback), and only arg6 varies in type: a callback, a LinkedHashMap or a String. invoke passes
 * the stored arg7 with its lowest bit set as the changed value.
 */
package com.talvinex.hegemonlauncher.ui.player;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverScreenKt;

import java.util.LinkedHashMap;

public final class OverlayRenderLambda implements B9.e_2 {
    public final int kind;
    public final boolean arg0;
    public final String arg1;
    public final int arg2;
    public final int arg3;
    public final String arg4;
    public final B9.a_2 arg5;
    /**
     * Declared as Object because its type depends on kind; each invoke branch casts it to that
     * kind's type.
     */
    public final Object arg6;
    public final int arg7;

    public OverlayRenderLambda(boolean arg0, String arg1, int arg2, int arg3, String arg4, B9.a_2 arg5, B9.a_2 arg6, int arg7) {
        this.kind = 0;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
    }

    public OverlayRenderLambda(String arg1, boolean arg0, B9.a_2 arg5, int arg2, int arg3, String arg4, LinkedHashMap arg6, int arg7) {
        this.kind = 1;
        this.arg1 = arg1;
        this.arg0 = arg0;
        this.arg5 = arg5;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg6 = arg6;
        this.arg7 = arg7;
    }

    /**
     * Parameter order differs from field order: arg4 is the second string here and reaches
     * DiscoveryItem second, right after arg1.
     */
    public OverlayRenderLambda(String arg1, String arg4, boolean arg0, B9.a_2 arg5, int arg2, int arg3, String arg6, int arg7) {
        this.kind = 2;
        this.arg1 = arg1;
        this.arg4 = arg4;
        this.arg0 = arg0;
        this.arg5 = arg5;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg6 = arg6;
        this.arg7 = arg7;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                UpNextOverlayKt.UpNextOverlay(this.arg0, this.arg1, this.arg2, this.arg3,
                        this.arg4, this.arg5, (B9.a_2) this.arg6,
                        (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
            case 1:
                // RuntimeItem takes the boolean second and the callback third, ahead of the two
                // ints.
                DiscoverScreenKt.RuntimeItem(this.arg1, this.arg0,
                        this.arg5, this.arg2, this.arg3, this.arg4,
                        (LinkedHashMap) this.arg6,
                        (e0.q_2) composer, e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
            default:
                DiscoverScreenKt.DiscoveryItem(this.arg1, this.arg4,
                        this.arg0, this.arg5, this.arg2, this.arg3,
                        (String) this.arg6, (e0.q_2) composer,
                        e0.r_2.Q(this.arg7 | 1));
                return n9.z_2.a;
        }
    }
}
