/*
 * Stores the arguments of one ProfileAvatarKt.ProfileAvatar call, namely the name, size, modifier,
 * colour and two flag ints, and repeats that call each time it is invoked with a composer.
 */
package com.talvinex.hegemonlauncher.ui.components;

public final class ProfileAvatarContent implements B9.e_2 {
    public final String name;
    public final float size;
    public final s0.r_2 modifier;
    /**
     * The colour is held as a long and forwarded unchanged.
     */
    public final long color;
    public final int changed;
    public final int defaults;

    public ProfileAvatarContent(String name, float size, s0.r_2 modifier, long color, int changed, int defaults) {
        this.name = name;
        this.size = size;
        this.modifier = modifier;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only changed gets bit 0 set, so 0 becomes 1. defaults is passed unchanged as the last
        // argument.
        int flags = e0.r_2.Q(this.changed | 1);
        String name = this.name;
        float size = this.size;
        s0.r_2 modifier = this.modifier;
        long color = this.color;
        int defaults = this.defaults;
        ProfileAvatarKt.ProfileAvatar(name, size, modifier, color, composer, flags, defaults);
        return n9.z_2.a;
    }
}
