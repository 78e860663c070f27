package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.CastMember;

/**
 * Re-invokes CastMemberItem with the ten stored values in constructor order. The extra field is
 * passed in the cache key slot.
 */
public final class CastCarouselLambda implements kotlin.jvm.functions.Function2 {
    public final CastMember member;
    public final int index;
    public final int total;
    public final String name;
    public final String subtitle;
    public final String imageUrl;
    public final String role;
    public final String extra;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int flags;

    public CastCarouselLambda(CastMember member, int index, int total, String name, String subtitle, String imageUrl, String role, String extra, kotlin.jvm.functions.Function0 onClick, int flags) {
        this.member = member;
        this.index = index;
        this.total = total;
        this.name = name;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.role = role;
        this.extra = extra;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerValue;
        ((Integer) changedValue).intValue();
        // The stored flags are ORed with 1 before the call. For example, 6 becomes 7, and 7 stays
        // 7.
        int changed = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        String cacheKey = this.extra;
        kotlin.jvm.functions.Function0 onClick = this.onClick;
        CastCarouselKt.CastMemberItem(this.member, this.index, this.total, this.name, this.subtitle, this.imageUrl, this.role, cacheKey, onClick, composer, changed);
        return kotlin.Unit.INSTANCE;
    }
}
