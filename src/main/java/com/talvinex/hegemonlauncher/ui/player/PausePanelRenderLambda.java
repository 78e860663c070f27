/*
 * Replays one of two composables from three stored objects: PausePersonPanel with a person, a
 * level and a modifier (kind 0), or the subtitle sync DirectionSelectionContent with three
 * callbacks (any other kind).
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class PausePanelRenderLambda implements B9.e_2 {
    public final int kind;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    /**
     * flags is not stored; invoke passes fixed changed values instead, 1 | 384 for the person
     * panel and 1 | 6 for the direction selection.
     */
    public PausePanelRenderLambda(int flags, int kind, Object arg0, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                PausePersonPanelKt.PausePersonPanel(
                        (PauseInfoPerson) this.arg0,
                        (PauseInfoPanelState.Level) this.arg1,
                        (s0.r_2) this.arg2,
                        (e0.q_2) composer,
                        e0.r_2.Q(1 | 384));
                return n9.z_2.a;
            default:
                SubtitleSyncOverlayKt.DirectionSelectionContent(
                        (B9.c_2) this.arg0,
                        (B9.a_2) this.arg1,
                        (B9.a_2) this.arg2,
                        (e0.q_2) composer,
                        e0.r_2.Q(1 | 6));
                return n9.z_2.a;
        }
    }
}
