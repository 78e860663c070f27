/*
 * Holds every argument for WatchPartyOverlayKt.scheduleForm and replays that call when invoked
 * with a composer and an int. There is one constructor and no mode. It copies in four booleans,
 * two nullable Integers, three ints, five no-argument actions and two one-argument callbacks.
 * invoke passes them back in the same order, followed by the composer.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class WatchPartyComposable implements B9.e_2 {
    public final boolean enabled;
    public final Integer width;
    public final Integer height;
    public final int offsetX;
    public final int offsetY;
    public final int radius;
    public final boolean showHeader;
    public final boolean showFooter;
    public final boolean showBadge;
    public final B9.a_2 onOpen;
    public final B9.a_2 onClose;
    public final B9.a_2 onRefresh;
    public final B9.c_2 headerSlot;
    public final B9.c_2 footerSlot;
    public final B9.a_2 extraSlot;
    public final B9.a_2 trailingSlot;

    /**
     * width and height are boxed Integers and may be passed as null; the final int is not stored.
     */
    public WatchPartyComposable(boolean bl, Integer n, Integer n2, int n3, int n4, int n5, boolean bl2, boolean bl3, boolean bl4, B9.a_2 function0, B9.a_2 function02, B9.a_2 function03, B9.c_2 function1, B9.c_2 function12, B9.a_2 function04, B9.a_2 function05, int n6) {
        this.enabled = bl;
        this.width = n;
        this.height = n2;
        this.offsetX = n3;
        this.offsetY = n4;
        this.radius = n5;
        this.showHeader = bl2;
        this.showFooter = bl3;
        this.showBadge = bl4;
        this.onOpen = function0;
        this.onClose = function02;
        this.onRefresh = function03;
        this.headerSlot = function1;
        this.footerSlot = function12;
        this.extraSlot = function04;
        this.trailingSlot = function05;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        e0.q_2 composer = (e0.q_2)object;
        ((Number)object2).intValue();
        Integer n = this.width;
        Integer n2 = this.height;
        int n3 = this.offsetX;
        int n4 = this.offsetY;
        int n5 = this.radius;
        boolean bl = this.showHeader;
        boolean bl2 = this.showFooter;
        boolean bl3 = this.showBadge;
        B9.a_2 function0 = this.onOpen;
        B9.a_2 function02 = this.onClose;
        B9.a_2 function03 = this.onRefresh;
        B9.c_2 function1 = this.headerSlot;
        B9.c_2 function12 = this.footerSlot;
        B9.a_2 function04 = this.extraSlot;
        B9.a_2 function05 = this.trailingSlot;
        // The changed value is a fixed constant run through e0.r_2.Q and is not derived from the
        // caller's int or any field, so the same bits are sent on every call.
        int n6 = e0.r_2.Q(805306369);
        // enabled is read straight from the field rather than through a local, but it still goes
        // first, matching the constructor.
        WatchPartyOverlayKt.scheduleForm(this.enabled, n, n2, n3, n4, n5, bl, bl2, bl3, function0, function02, function03, function1, function12, function04, function05, composer, n6);
        return n9.z_2.a;
    }
}
