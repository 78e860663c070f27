/*
 * Holds the arguments of one of three overlay calls in shared untyped fields and replays that call
 * with a composer supplied at invoke time. Each constructor fixes variant. A CmdRow plus three
 * strings gives 0 and renderCommandRow. A label plus three B9.a_2 values gives 1 and
 * ReviewOverlayKt.MainReviewBanner. A label, two strings and a B9.g_2 give 2 and
 * watchPartyOverlay. invoke casts the fields back to the types its branch expects.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class OverlayDialogContent implements B9.e_2 {
    public final int variant;
    /**
     * primary, secondary and tertiary hold different types for each variant, so their contents are
     * only valid in the branch that matches the constructor used.
     */
    public final Object primary;
    public final String label;
    public final Object secondary;
    public final Object tertiary;

    /**
     * The changed argument is not stored; each branch computes its flags from the constant 1
     * instead.
     */
    public OverlayDialogContent(CmdRow row, String label, String secondary, String tertiary, int changed) {
        this.variant = 0;
        this.primary = row;
        this.label = label;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = e0.r_2.Q(1);
                CmdRow row = (CmdRow) this.primary;
                String secondary = (String) this.secondary;
                String tertiary = (String) this.tertiary;
                ServerCommandsOverlayKt.renderCommandRow(row, this.label, secondary, tertiary, composer, updatedFlags);
                return n9.z_2.a;
            }
            case 1: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = e0.r_2.Q(1);
                B9.a_2 secondary = (B9.a_2) this.secondary;
                B9.a_2 tertiary = (B9.a_2) this.tertiary;
                ReviewOverlayKt.MainReviewBanner(this.label, (B9.a_2) this.primary, secondary, tertiary, composer, updatedFlags);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = e0.r_2.Q(1);
                String tertiary = (String) this.tertiary;
                B9.g_2 content = (B9.g_2) this.primary;
                // watchPartyOverlay takes primary last, matching the argument order of the variant
                // 2 constructor rather than the field order.
                WatchPartyOverlayKt.watchPartyOverlay(this.label, (String) this.secondary, tertiary, content, composer, updatedFlags);
                return n9.z_2.a;
            }
        }
    }

    public OverlayDialogContent(String label, B9.a_2 primary, B9.a_2 secondary, B9.a_2 tertiary, int changed) {
        this.variant = 1;
        this.label = label;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    public OverlayDialogContent(String label, String secondary, String tertiary, B9.g_2 primary, int changed) {
        this.variant = 2;
        this.label = label;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = primary;
    }
}
