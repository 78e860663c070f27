/*
 * Holds the arguments of one composable call and replays that call when invoked with a composer,
 * choosing between two targets by mode. The list constructor sets mode 0 and leads to
 * CastCarousel. The constructor taking title, subtitle and callbacks sets mode 1 and leads to
 * ProfilesOverlayKt.PinPad. The shared fields change meaning with the mode: items is a List in
 * mode 0 but a Function0 in mode 1, and action is a String cache key in mode 0 but a Function0
 * cancel callback in mode 1, so each branch casts them back.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.screens.settings.ProfilesOverlayKt;

import java.util.List;

public final class CarouselOverlayLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed by the constructor, 0 for the carousel and 1 for the pin pad; invoke sends every value
     * other than 0 to the pin pad.
     */
    public final int mode;
    public final Object items;
    public final int index;
    public final kotlin.jvm.functions.Function1 onClick;
    public final String title;
    public final String subtitle;
    public final String label;
    public final Object action;
    public final int count;
    public final int flags;

    public CarouselOverlayLambda(String title, String subtitle, kotlin.jvm.functions.Function1 onClick, kotlin.jvm.functions.Function0 put_code, int maxPins, String submit_label, kotlin.jvm.functions.Function0 onCancel, int changed, int defaultMask) {
        this.mode = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.items = put_code;
        this.index = maxPins;
        this.label = submit_label;
        this.action = onCancel;
        this.count = changed;
        this.flags = defaultMask;
    }

    public CarouselOverlayLambda(List list, int index, kotlin.jvm.functions.Function1 layout, String title, String subtitle, String label, String cacheKey, int changed, int defaultMask) {
        this.mode = 0;
        this.items = list;
        this.index = index;
        this.onClick = layout;
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
        this.action = cacheKey;
        this.count = changed;
        this.flags = defaultMask;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.mode) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
                ((Integer) changedValue).intValue();
                // The stored changed mask gets bit 0 set before going through updateChangedFlags,
                // so a stored 6 is passed on as 7; the incoming second argument is only unboxed
                // and its value is dropped.
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                Object cacheKey = this.action;
                int defaultMask = this.flags;
                CastCarouselKt.CastCarousel((List) this.items, this.index, this.onClick, this.title, this.subtitle, this.label, (String) cacheKey, composer, changed, defaultMask);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
                ((Integer) changedValue).intValue();
                int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.count | 1);
                Object second = this.action;
                int defaultMask = this.flags;
                ProfilesOverlayKt.PinPad(this.title, this.subtitle, this.onClick, (kotlin.jvm.functions.Function0) this.items, this.index, this.label, (kotlin.jvm.functions.Function0) second, composer, changed, defaultMask);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
