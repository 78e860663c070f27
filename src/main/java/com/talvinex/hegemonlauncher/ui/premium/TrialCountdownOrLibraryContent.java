/*
 * Holds the arguments of either TrialCountdownKt.TrialCountdown or CitadelLibraryGridKt.FilterMenu
 * and makes that call when invoked with an e0.q_2 and an Integer. Kinds 0 to 3 all make the same
 * TrialCountdown call; the first constructor fixes kind at 4, which reaches the default branch and
 * FilterMenu. The second constructor takes kind from its caller and needs a value from 0 to 3,
 * since the default branch casts source to List and a non-null BillingManager there throws
 * ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.premium;

import com.talvinex.hegemonlauncher.billing.BillingManager;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelLibraryGridKt;

import java.util.List;

public final class TrialCountdownOrLibraryContent implements B9.e_2 {
    public final int kind;
    public final int count;
    /**
     * Holds the List for kind 4 and the BillingManager otherwise; label and subtitle likewise hold
     * a B9.c_2 and a B9.a_2 for kind 4 but Strings for kinds 0 to 3.
     */
    public final Object source;
    public final int changedBits;
    public final s0.r_2 modifier;
    public final Object label;
    public final Object subtitle;
    public final int flagsChanged;

    public TrialCountdownOrLibraryContent(int count, List items, int changedBits, s0.r_2 modifier, B9.c_2 callback, B9.a_2 action, int flagsChanged) {
        this.kind = 4;
        this.count = count;
        this.source = items;
        this.changedBits = changedBits;
        this.modifier = modifier;
        this.label = callback;
        this.subtitle = action;
        this.flagsChanged = flagsChanged;
    }

    public TrialCountdownOrLibraryContent(BillingManager billingManager, String label, int count, String subtitle, s0.r_2 modifier, int changedBits, int flagsChanged, int kind) {
        this.kind = kind;
        this.source = billingManager;
        this.label = label;
        this.count = count;
        this.subtitle = subtitle;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.flagsChanged = flagsChanged;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                ((Integer)obj2).getClass();
                e0.q_2 composer = (e0.q_2)obj;
                // For TrialCountdown, changedBits goes through Q with its lowest bit set and
                // flagsChanged is passed as is; example: a changedBits of 6 gives Q(7).
                int changed = e0.r_2.Q(changedBits | 1);
                TrialCountdownKt.TrialCountdown((BillingManager)this.source, (String)this.label, this.count, (String)this.subtitle, this.modifier, composer, changed, flagsChanged);
                return n9.z_2.a;
            case 1:
                ((Integer)obj2).intValue();
                // intValue unboxes here instead of calling getClass, with the same result: a null
                // or non-Integer second argument throws.
                e0.q_2 secondComposer = (e0.q_2)obj;
                int secondChanged = e0.r_2.Q(changedBits | 1);
                TrialCountdownKt.TrialCountdown((BillingManager)this.source, (String)this.label, this.count, (String)this.subtitle, this.modifier, secondComposer, secondChanged, flagsChanged);
                return n9.z_2.a;
            case 2:
                ((Integer)obj2).intValue();
                e0.q_2 thirdComposer = (e0.q_2)obj;
                int thirdChanged = e0.r_2.Q(changedBits | 1);
                TrialCountdownKt.TrialCountdown((BillingManager)this.source, (String)this.label, this.count, (String)this.subtitle, this.modifier, thirdComposer, thirdChanged, flagsChanged);
                return n9.z_2.a;
            case 3:
                ((Integer)obj2).intValue();
                e0.q_2 fourthComposer = (e0.q_2)obj;
                int fourthChanged = e0.r_2.Q(changedBits | 1);
                TrialCountdownKt.TrialCountdown((BillingManager)this.source, (String)this.label, this.count, (String)this.subtitle, this.modifier, fourthComposer, fourthChanged, flagsChanged);
                return n9.z_2.a;
            default:
                ((Integer)obj2).getClass();
                e0.q_2 gridComposer = (e0.q_2)obj;
                // FilterMenu reverses the roles: flagsChanged goes through Q with its lowest bit
                // set, while changedBits is passed as a plain int after the list.
                int gridChanged = e0.r_2.Q(flagsChanged | 1);
                B9.c_2 callback = (B9.c_2)this.label;
                B9.a_2 action = (B9.a_2)this.subtitle;
                CitadelLibraryGridKt.FilterMenu(this.count, (java.util.List)this.source, this.changedBits, this.modifier, callback, action, gridComposer, gridChanged);
                return n9.z_2.a;
        }
    }
}
