/*
 * Packages the arguments of one of four screen-building calls so they can be run later as a
 * two-argument function taking a composer and a change value. The mode field picks the call: 0 a
 * first-criterion chip, 1 a criterion picker, 2 a content-type filter, and any other value
 * repository content. The value, items and label fields hold different types per mode and are cast
 * back in invoke, so the constructor used must store what its mode's branch expects.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.repository.MovieRepository;

import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DiscoverComposableWrapper implements Function2 {
    /**
     * Fixed to 2 and 1 by the two typed constructors, and taken from the caller by the general
     * one.
     */
    public final int mode;
    public final Object value;
    public final Function1 onChange;
    public final Object label;
    public final Object items;

    /**
     * Fixes mode 2, so items must be the Set of choices and label the String passed to
     * ContentTypeFilter; the last argument is ignored.
     */
    public DiscoverComposableWrapper(ContentType v1, Set items, Function1 onChange, String label, int unused) {
        this.mode = 2;
        value = v1;
        this.items = items;
        this.onChange = onChange;
        this.label = label;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.mode) {
            case 0:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    // The change argument is dereferenced only so that a null fails here. Its
                    // value is discarded and e0.r_2.Q receives a constant instead, and every
                    // branch repeats this.
                    int changed = e0.r_2.Q(3073);
                    DiscoveryCriterion criterion = (DiscoveryCriterion) value;
                    // In mode 0, items holds the second criterion and label the selection
                    // callback, both cast back from Object.
                    DiscoveryCriterion second = (DiscoveryCriterion) this.items;
                    Function1 onSelect = (Function1) this.label;
                    DiscoverScreenKt.FirstCriterionChip(criterion, this.onChange, second, onSelect, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(224257);
                    Function1 onSelect = (Function1) this.label;
                    // In mode 1, items holds an e0.c0_2 state holder rather than a collection.
                    e0.c0_2 state = (e0.c0_2) this.items;
                    DiscoverScreenKt.CriterionPicker((DiscoveryCriterion) value, this.onChange, onSelect, state, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(385);
                    Function1 onChange = this.onChange;
                    String label = (String) this.label;
                    FilterPanelOverlayKt.ContentTypeFilter((ContentType) value, (Set) this.items, onChange, label, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    e0.q_2 composer = (e0.q_2) composerObj;
                    ((Integer) changedObj).getClass();
                    int changed = e0.r_2.Q(385);
                    // In the default mode, items and label must both be Function2 instances, or
                    // these casts throw ClassCastException.
                    Function2 items = (Function2) this.items;
                    Function2 label = (Function2) this.label;
                    NewDiscoverScreenKt.RepositoryContent((MovieRepository) value, this.onChange, items, label, composer, changed);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }

    public DiscoverComposableWrapper(DiscoveryCriterion v1, Function1 onChange, Function1 label, e0.c0_2 items, int unused) {
        this.mode = 1;
        value = v1;
        this.onChange = onChange;
        this.label = label;
        this.items = items;
    }

    /**
     * General constructor: the caller supplies the mode, and label must be castable to Function1
     * for mode 0 or to Function2 for the default branch.
     */
    public DiscoverComposableWrapper(Object value, Function1 onChange, Object items, n9.e_2 label, int unused, int mode) {
        this.mode = mode;
        this.value = value;
        this.onChange = onChange;
        this.items = items;
        this.label = label;
    }
}
