/*
 * Stores the arguments of CalibrationContent and replays them when invoked as a two-argument
 * function, forwarding only the first invoke argument.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class SubtitleSyncOverlayContent implements B9.e_2 {
    public final SyncDirection direction;
    public final CalibrationStep step;
    public final String firstText;
    public final String secondText;
    /**
     * A nullable Long forwarded as is, so a null offset reaches CalibrationContent unchanged.
     */
    public final Long offset;
    public final B9.a_2 onConfirm;
    public final B9.a_2 onCancel;

    /**
     * flags is accepted but not stored. invoke always passes the constant 1572865 through
     * e0.r_2.Q.
     */
    public SubtitleSyncOverlayContent(SyncDirection direction, CalibrationStep step, String firstText, String secondText, Long offset, B9.a_2 onConfirm, B9.a_2 onCancel, int flags) {
        this.direction = direction;
        this.step = step;
        this.firstText = firstText;
        this.secondText = secondText;
        this.offset = offset;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 modifier = (e0.q_2) obj;
        int changed = e0.r_2.Q(1572865);
        SubtitleSyncOverlayKt.CalibrationContent(this.direction, this.step, this.firstText, this.secondText, this.offset, this.onConfirm, this.onCancel, modifier, changed);
        return n9.z_2.a;
    }
}
