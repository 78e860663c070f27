package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Draws an expandable debug section again. Variant 0 uses the Simkl overlay's version and any
 * other value uses the Trakt one. Both get the same eight stored arguments.
 */
public final class DebugSyncOverlayContent implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final String title;
    public final boolean expanded;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final String label;
    public final String summary;
    public final String detail;
    public final String footer;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final int changed;

    public DebugSyncOverlayContent(String title, boolean expanded, kotlin.jvm.functions.Function0 onToggle, String label, String summary, String detail, String footer, kotlin.jvm.functions.Function1 onSelect, int changed, int variant) {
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
        switch (this.variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is set on the stored flags; for example, changed 6 becomes 7.
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SimklSyncDebugOverlayKt.expandableSection(this.title, this.expanded, this.onToggle, this.label, this.summary, this.detail, this.footer, this.onSelect, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
                ((Integer) changedArg).intValue();
                int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TraktSyncDebugOverlayKt.ExpandableSection(this.title, this.expanded, this.onToggle, this.label, this.summary, this.detail, this.footer, this.onSelect, composer, updatedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
