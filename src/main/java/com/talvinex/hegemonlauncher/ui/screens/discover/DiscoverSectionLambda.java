/*
 * Stores the arguments for a pending-value dropdown and calls it when invoked with an e0.q_2 and
 * an Integer. Variant 0 calls PendingRatingDropdown, and any other value calls
 * PendingYearDropdown. Both receive the text, callback, second text, the stored int, and flags
 * derived from changed.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class DiscoverSectionLambda implements B9.e_2 {
    public final int variant;
    public final String text;
    public final String secondText;
    public final B9.c_2 onChange;
    public final int number;
    public final int changed;

    /**
     * Parameter order is text, callback, second text, number, changed flags, variant. The number
     * reaches the dropdown exactly as given.
     */
    public DiscoverSectionLambda(String str, B9.c_2 function1, String str2, int i, int i2, int i3) {
        this.variant = i3;
        this.text = str;
        this.secondText = str2;
        this.onChange = function1;
        this.number = i;
        this.changed = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                e0.q_2 composer = (e0.q_2) obj;
                Integer num = (Integer) obj2;
                String str = this.secondText;
                int i2 = this.number;
                num.getClass();
                // changed | 1 sets bit 0 before e0.r_2.Q, so 0 becomes 1 and 4 becomes 5. The
                // getClass() call just above has already rejected a null Integer.
                int changedInstance = e0.r_2.Q(this.changed | 1);
                DiscoverScreenKt.PendingRatingDropdown(this.text, this.onChange, str, i2, composer, changedInstance);
                return n9.z_2.a;
            default:
                e0.q_2 composer2 = (e0.q_2) obj;
                Integer num2 = (Integer) obj2;
                String str2 = this.secondText;
                int i3 = this.number;
                num2.getClass();
                int changedInstance2 = e0.r_2.Q(this.changed | 1);
                DiscoverScreenKt.PendingYearDropdown(this.text, this.onChange, str2, i3, composer2, changedInstance2);
                return n9.z_2.a;
        }
    }
}
