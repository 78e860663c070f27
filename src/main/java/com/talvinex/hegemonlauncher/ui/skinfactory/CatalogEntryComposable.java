/*
 * Captures every argument of SkinFactoryOverlayKt.CatalogEntryRow in final fields. When invoked
 * with two arguments, it replays that call with the first argument cast to e0.q_2 and ignores the
 * second. The constructor stores its fourteen parameters unchanged, so repeated invokes issue the
 * same row call with identical data.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry;

public final class CatalogEntryComposable implements B9.e_2 {
    public CatalogEntryComposable(CatalogEntry entry, String name, SkinFactoryController controller, int width, int height, boolean enabled, String label, boolean selected, String description, B9.c_2 onClick, B9.c_2 onLongClick, s0.r_2 modifier, int changedBits, int defaultBits) {
        this.entry = entry;
        this.name = name;
        this.controller = controller;
        this.width = width;
        this.height = height;
        this.enabled = enabled;
        this.label = label;
        this.selected = selected;
        this.description = description;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public final CatalogEntry entry;
    public final String name;
    public final SkinFactoryController controller;
    public final int width;
    public final int height;
    public final boolean enabled;
    public final String label;
    public final boolean selected;
    public final String description;
    public final B9.c_2 onClick;
    public final B9.c_2 onLongClick;
    public final s0.r_2 modifier;
    /**
     * Flag words from the creator that invoke adjusts before forwarding, rather than passing them
     * through as stored.
     */
    public final int changedBits;
    public final int defaultBits;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        e0.q_2 composer = (e0.q_2) obj;
        // The stored flags are ORed with 1 before going through e0.r_2.Q, so a stored 6 goes in as
        // 7. The stored defaultBits go through e0.r_2.Q with no change.
        int changedBits = e0.r_2.Q(this.changedBits | 1);
        int defaultBits = e0.r_2.Q(this.defaultBits);
        // The argument order here must match CatalogEntryRow's parameter list, with the e0.q_2
        // value and the two adjusted flag words placed after the captured arguments.
        SkinFactoryOverlayKt.CatalogEntryRow(
                this.entry,
                this.name,
                this.controller,
                this.width,
                this.height,
                this.enabled,
                this.label,
                this.selected,
                this.description,
                this.onClick,
                this.onLongClick,
                this.modifier,
                composer,
                changedBits,
                defaultBits
        );
        return n9.z_2.a;
    }
}
