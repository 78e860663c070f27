/*
 * Replays one expandable-section call of a sync debug overlay with a composer supplied at invoke
 * time. Variant 0 targets SimklSyncDebugOverlayKt.expandableSection and any other value targets
 * TraktSyncDebugOverlayKt.ExpandableSection. Both receive the same eight stored arguments in the
 * same order, so one holder type serves both overlays.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class DebugSyncOverlayContent implements B9.e_2 {
    public final int variant;
    public final String title;
    public final boolean expanded;
    public final B9.a_2 onToggle;
    public final String label;
    public final String summary;
    public final String detail;
    public final String footer;
    public final B9.c_2 onSelect;
    public final int changed;

    public DebugSyncOverlayContent(String title, boolean expanded, B9.a_2 onToggle, String label, String summary, String detail, String footer, B9.c_2 onSelect, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.expanded = expanded;
        this.onToggle = onToggle;
        this.label = label;
        this.summary = summary;
        this.detail = detail;
        this.footer = footer;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The cast of the second argument happens inside each branch, so a non-Integer argument
        // throws ClassCastException in either branch.
        switch (this.variant) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                // The stored changed mask has its lowest bit forced on before the call, e.g. 0
                // becomes 1 and 4 becomes 5; the default branch does the same.
                int updatedFlags = e0.r_2.Q(this.changed | 1);
                SimklSyncDebugOverlayKt.expandableSection(this.title, this.expanded, this.onToggle, this.label, this.summary, this.detail, this.footer, this.onSelect, composer, updatedFlags);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = e0.r_2.Q(this.changed | 1);
                TraktSyncDebugOverlayKt.ExpandableSection(this.title, this.expanded, this.onToggle, this.label, this.summary, this.detail, this.footer, this.onSelect, composer, updatedFlags);
                return n9.z_2.a;
            }
        }
    }
}
