/*
 * Holds the arguments for one criterion selector and calls it when invoked with two values: an
 * e0.q_2 and an Integer. Variants 0 and 1 both call DiscoverScreenKt.ThirdCriterionSelector, and
 * any other variant calls DiscoverScreenKt.SecondCriterionSelector. The stored items, callback,
 * TraktViewModel and state holder pass through unchanged, so repeated invocations reuse the same
 * inputs. Only the flag argument is derived, from changed, on each call.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import java.util.ArrayList;

public final class DiscoverContentLambda implements B9.e_2 {
    public final int variant;
    public final ArrayList items;
    public final B9.c_2 onSelect;
    public final TraktViewModel traktViewModel;
    public final e0.c0_2 state;
    public final int changed;

    /**
     * Arguments arrive in a different order from the fields: the last int is the variant and the
     * one before it the changed flags. Swapping those two picks a different selector.
     */
    public DiscoverContentLambda(ArrayList arrayList, B9.c_2 function1, TraktViewModel traktViewModel, e0.c0_2 mutableState, int i, int i2) {
        this.variant = i2;
        this.items = arrayList;
        this.onSelect = function1;
        this.traktViewModel = traktViewModel;
        this.state = mutableState;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                e0.q_2 composer = (e0.q_2) obj;
                Integer num = (Integer) obj2;
                B9.c_2 function1 = this.onSelect;
                TraktViewModel traktViewModel = this.traktViewModel;
                e0.c0_2 mutableState = this.state;
                // Calling getClass() on the Integer throws NullPointerException when the second
                // argument is null, so the selector is never reached with a null.
                num.getClass();
                // Bit 0 is forced on before e0.r_2.Q: changed 6 becomes 7, and changed 7 stays 7.
                int changedInstance = e0.r_2.Q(this.changed | 1);
                DiscoverScreenKt.ThirdCriterionSelector(this.items, function1, traktViewModel, mutableState, composer, changedInstance);
                return n9.z_2.a;
            case 1:
                e0.q_2 composer2 = (e0.q_2) obj;
                Integer num2 = (Integer) obj2;
                B9.c_2 function12 = this.onSelect;
                TraktViewModel traktViewModel2 = this.traktViewModel;
                e0.c0_2 mutableState2 = this.state;
                num2.getClass();
                int changedInstance2 = e0.r_2.Q(this.changed | 1);
                DiscoverScreenKt.ThirdCriterionSelector(this.items, function12, traktViewModel2, mutableState2, composer2, changedInstance2);
                return n9.z_2.a;
            // Every variant other than 0 and 1 lands here, including negative or large values.
            default:
                e0.q_2 composer3 = (e0.q_2) obj;
                Integer num3 = (Integer) obj2;
                B9.c_2 function13 = this.onSelect;
                TraktViewModel traktViewModel3 = this.traktViewModel;
                e0.c0_2 mutableState3 = this.state;
                num3.getClass();
                int changedInstance3 = e0.r_2.Q(this.changed | 1);
                DiscoverScreenKt.SecondCriterionSelector(this.items, function13, traktViewModel3, mutableState3, composer3, changedInstance3);
                return n9.z_2.a;
        }
    }
}
