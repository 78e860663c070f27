/*
 * Stores every argument of one SettingsDropdownKt.showSettingsDropdown call: title, options list,
 * selected option, selection and label callbacks, modifier, enabled flag, description, key, extras
 * map and shape. It replays them in that same order whenever it is invoked with a composer and a
 * changed value.
 */
package com.talvinex.hegemonlauncher.ui.components;

import java.util.List;
import java.util.Map;

public final class SettingsDropdownContent implements B9.e_2 {
    public final String title;
    public final List options;
    /**
     * Typed Object, so it can hold anything. Nothing here checks that it is one of the options.
     */
    public final Object selectedOption;
    public final B9.c_2 onOptionSelected;
    public final s0.r_2 modifier;
    public final boolean enabled;
    public final B9.c_2 optionLabel;
    public final String description;
    public final String key;
    public final Map extras;
    public final J.e_2 shape;
    public final int changed;
    public final int defaults;

    public SettingsDropdownContent(String title, List options, Object selectedOption, B9.c_2 onOptionSelected, s0.r_2 modifier, boolean enabled, B9.c_2 optionLabel, String description, String key, Map extras, J.e_2 shape, int changed, int defaults) {
        this.title = title;
        this.options = options;
        this.selectedOption = selectedOption;
        this.onOptionSelected = onOptionSelected;
        this.modifier = modifier;
        this.enabled = enabled;
        this.optionLabel = optionLabel;
        this.description = description;
        this.key = key;
        this.extras = extras;
        this.shape = shape;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).intValue();
        // Only changed gets bit 0 set, so 8 becomes 9, and defaults passes through as stored. The
        // incoming changed argument must be an Integer, but its value does not feed the flags.
        int flags = e0.r_2.Q(this.changed | 1);
        String title = this.title;
        List options = this.options;
        Object selectedOption = this.selectedOption;
        B9.c_2 onOptionSelected = this.onOptionSelected;
        s0.r_2 modifier = this.modifier;
        boolean enabled = this.enabled;
        B9.c_2 optionLabel = this.optionLabel;
        String description = this.description;
        String key = this.key;
        Map extras = this.extras;
        // The order of these locals matches the call below. Keep the constructor, the fields and
        // the call in step when adding a parameter.
        J.e_2 shape = this.shape;
        int defaults = this.defaults;
        SettingsDropdownKt.showSettingsDropdown(title, options, selectedOption, onOptionSelected, modifier, enabled, optionLabel, description, key, extras, shape, composer, flags, defaults);
        return n9.z_2.a;
    }
}
