package com.talvinex.hegemonlauncher.ui.components.overlay;

/**
 * Invokable holder that forwards all sixteen stored values to scheduleForm in constructor order.
 * width and height are boxed Integers and are passed on as they are, null included.
 */
public final class WatchPartyComposable implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final Integer width;
    public final Integer height;
    public final int offsetX;
    public final int offsetY;
    public final int radius;
    public final boolean showHeader;
    public final boolean showFooter;
    public final boolean showBadge;
    public final kotlin.jvm.functions.Function0 onOpen;
    public final kotlin.jvm.functions.Function0 onClose;
    public final kotlin.jvm.functions.Function0 onRefresh;
    public final kotlin.jvm.functions.Function1 headerSlot;
    public final kotlin.jvm.functions.Function1 footerSlot;
    public final kotlin.jvm.functions.Function0 extraSlot;
    public final kotlin.jvm.functions.Function0 trailingSlot;

    /**
     * The trailing n6 is not stored. The value scheduleForm receives through e0.r_2.Q is fixed in
     * invoke.
     */
    public WatchPartyComposable(boolean bl, Integer n, Integer n2, int n3, int n4, int n5, boolean bl2, boolean bl3, boolean bl4, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, kotlin.jvm.functions.Function0 function04, kotlin.jvm.functions.Function0 function05, int n6) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)object;
        ((Number)object2).intValue();
        Integer n = this.width;
        Integer n2 = this.height;
        int n3 = this.offsetX;
        int n4 = this.offsetY;
        int n5 = this.radius;
        boolean bl = this.showHeader;
        boolean bl2 = this.showFooter;
        boolean bl3 = this.showBadge;
        kotlin.jvm.functions.Function0 function0 = this.onOpen;
        kotlin.jvm.functions.Function0 function02 = this.onClose;
        kotlin.jvm.functions.Function0 function03 = this.onRefresh;
        kotlin.jvm.functions.Function1 function1 = this.headerSlot;
        kotlin.jvm.functions.Function1 function12 = this.footerSlot;
        kotlin.jvm.functions.Function0 function04 = this.extraSlot;
        kotlin.jvm.functions.Function0 function05 = this.trailingSlot;
        // This constant is the same for every instance and does not come from any field.
        int n6 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(805306369);
        WatchPartyOverlayKt.scheduleForm(this.enabled, n, n2, n3, n4, n5, bl, bl2, bl3, function0, function02, function03, function1, function12, function04, function05, composer, n6);
        return kotlin.Unit.INSTANCE;
    }
}
