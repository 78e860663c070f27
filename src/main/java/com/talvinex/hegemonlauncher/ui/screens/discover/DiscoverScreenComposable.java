/*
 * Re-runs one of three composables with the same stored arguments, picked by variant. Variant 0
 * calls DiscoverScreen, 1 calls DiscoverCard, and any other value, negatives included, calls
 * DiscoverTile. The first invoke argument supplies the composer, and the second must be an Integer
 * but is otherwise ignored. The stored $changed feeds the flags.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverScreenComposable implements B9.e_2 {
    public final int variant;
    public final String $title;
    public final String $subtitle;
    public final B9.e_2 $content;
    public final String $label;
    public final int $number;
    /**
     * Kept unchanged across invocations; only the copy passed on gets the extra bit.
     */
    public final int $changed;

    public DiscoverScreenComposable(String title, String subtitle, B9.e_2 content, String label, int number, int changed,
            int variant) {
        this.variant = variant;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$content = content;
        this.$label = label;
        this.$number = number;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) obj;
                    ((Integer) obj2).getClass();
                    // OR-ing 1 sets the lowest bit before e0.r_2.Q, so a $changed of 6 becomes 7
                    // while 7 stays 7. The input to Q therefore always has that bit set.
                    int changedFlags = e0.r_2.Q(this.$changed | 1);
                    DiscoverScreenKt.DiscoverScreen(this.$title, this.$subtitle, this.$content, this.$label, this.$number, composer, changedFlags);
                    return n9.z_2.a;
                }
            case 1:
                {
                    e0.q_2 composer = (e0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = e0.r_2.Q(this.$changed | 1);
                    DiscoverScreenKt.DiscoverCard(this.$title, this.$subtitle, this.$content, this.$label, this.$number, composer, changedFlags);
                    return n9.z_2.a;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) obj;
                    ((Integer) obj2).getClass();
                    int changedFlags = e0.r_2.Q(this.$changed | 1);
                    DiscoverScreenKt.DiscoverTile(this.$title, this.$subtitle, this.$content, this.$label, this.$number, composer, changedFlags);
                    return n9.z_2.a;
                }
        }
    }
}
