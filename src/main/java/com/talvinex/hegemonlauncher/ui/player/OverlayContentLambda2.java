/*
 * Captures the arguments for either the episode list overlay (kind 0) or the media title info
 * (kind 1) and replays that call when given a composer. The two constructors use the shared slots
 * differently: in kind 1, arg4 holds a Double and arg6 and arg7 hold strings, while in kind 0 they
 * hold a list and two callbacks.
 */
package com.talvinex.hegemonlauncher.ui.player;

import java.util.List;

public final class OverlayContentLambda2 implements B9.e_2 {
    public final int kind;
    public final String arg0;
    public final String arg1;
    public final int arg2;
    public final int arg3;
    public final Object arg4;
    public final boolean arg5;
    public final Object arg6;
    public final Object arg7;

    public OverlayContentLambda2(String arg0, String arg1, int arg2, int arg3, List arg4, boolean arg5, B9.f_2 content, B9.a_2 onChannelSelected, int changed) {
        this.kind = 0;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = content;
        this.arg7 = onChannelSelected;
    }

    /**
     * The changed parameter is accepted but not stored, and invoke passes a fixed 1 in its place;
     * the kind 0 constructor does the same.
     */
    public OverlayContentLambda2(String arg0, String arg1, Double arg4, String arg6, boolean arg5, int arg2, int arg3, String arg7, int changed) {
        this.kind = 1;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg4 = arg4;
        this.arg6 = arg6;
        this.arg5 = arg5;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg7 = arg7;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Casting arg4, arg6 and arg7 relies on the kind-specific types stored by the matching
        // constructor.
        switch (this.kind) {
            case 0:
                EpisodeListOverlayKt.EpisodeListOverlay(this.arg0, this.arg1, this.arg2,
                        this.arg3, (List) this.arg4, this.arg5, (B9.f_2) this.arg6, (B9.a_2) this.arg7,
                        (e0.q_2) composer, e0.r_2.Q(1));
                return n9.z_2.a;
            default:
                PlayerControlsOverlayKt.MediaTitleInfo(this.arg0, this.arg1, (Double) this.arg4, (String) this.arg6,
                        this.arg5, this.arg2, this.arg3, (String) this.arg7,
                        (e0.q_2) composer, e0.r_2.Q(1));
                return n9.z_2.a;
        }
    }
}
