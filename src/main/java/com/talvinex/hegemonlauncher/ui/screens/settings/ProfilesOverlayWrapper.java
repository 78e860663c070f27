/*
 * Two-argument function for two steps of the profiles overlay, chosen by which constructor ran.
 * The first constructor sets id 0 and calls AccountStep; the second sets id 1 and calls
 * ChoiceStep. $choices is typed Object because it holds a String for the first form and a List for
 * the second, and invoke casts it according to the id. AccountStep takes changed first and the
 * composer before the two strings, so its argument order differs from ChoiceStep.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import java.util.List;

public final class ProfilesOverlayWrapper implements B9.e_2 {
    public final int $$id;
    public final String $description;
    public final Object $choices;
    public final B9.a_2 $onClose;
    public final B9.c_2 $onChoose;
    public final int $$changed;

    public ProfilesOverlayWrapper(int changed, B9.a_2 onClose, B9.c_2 onChoose, String description, String choices) {
        this.$$id = 0;
        this.$description = description;
        this.$choices = choices;
        this.$onClose = onClose;
        this.$onChoose = onChoose;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.$$id) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flagsArg).intValue();
                // changed is ORed with 1 before e0.r_2.Q, so a stored 4 becomes Q(5).
                ProfilesOverlayKt.AccountStep(e0.r_2.Q(this.$$changed | 1), this.$onClose, this.$onChoose, composer, this.$description, (String) this.$choices);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Number) flagsArg).intValue();
                int changed = e0.r_2.Q(this.$$changed | 1);
                ProfilesOverlayKt.ChoiceStep(this.$description, (List) this.$choices, this.$onChoose, this.$onClose, composer, changed);
                return n9.z_2.a;
            }
        }
    }

    /**
     * Second constructor, declared after invoke: it sets id 1 and stores a List in $choices, which
     * matches the List cast in the default branch.
     */
    public ProfilesOverlayWrapper(String description, List choices, B9.c_2 onChoose, B9.a_2 onClose, int changed) {
        this.$$id = 1;
        this.$description = description;
        this.$choices = choices;
        this.$onChoose = onChoose;
        this.$onClose = onClose;
        this.$$changed = changed;
    }
}
