/*
 * Captures every argument of CastCarouselKt.CastMemberItem for one cast member, so that call can
 * be repeated with whatever composer invoke receives.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.model.CastMember;

public final class CastCarouselLambda implements B9.e_2 {
    public final CastMember member;
    public final int index;
    public final int total;
    public final String name;
    public final String subtitle;
    public final String imageUrl;
    public final String role;
    public final String extra;
    public final B9.a_2 onClick;
    public final int flags;

    public CastCarouselLambda(CastMember member, int index, int total, String name, String subtitle, String imageUrl, String role, String extra, B9.a_2 onClick, int flags) {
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
        e0.q_2 composer = (e0.q_2) composerValue;
        ((Integer) changedValue).intValue();
        // The second argument must be an Integer, but its value is dropped; the changed value
        // comes from the stored flags with bit 0 set, so flags 4 becomes 5 before going through
        // e0.r_2.Q.
        int changed = e0.r_2.Q(this.flags | 1);
        String cacheKey = this.extra;
        B9.a_2 onClick = this.onClick;
        // Arguments go out in constructor order, with extra in the cache-key position and the
        // stored onClick last before the composer.
        CastCarouselKt.CastMemberItem(this.member, this.index, this.total, this.name, this.subtitle, this.imageUrl, this.role, cacheKey, onClick, composer, changed);
        return n9.z_2.a;
    }
}
