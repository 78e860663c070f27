/*
 * Holds the arguments of one composable call and replays them when invoked with a composer and a
 * changed value. The kind picks the target: 0 is SettingToggle, 1 is ListSelectionOverlay, 2 is
 * the settings-screen TVFocusSettingToggle, 3 is SettingsMenuItem, and any other kind is
 * WelcomeWizardKt.focusButton. Each constructor fixes its own kind and decides which generic slot
 * holds which argument, so the casts in invoke only line up with the constructor that built the
 * instance. Most branches set bit 0 of primaryInt, pass it through e0.r_2.Q and hand secondaryInt
 * over as it is. Kind 3 instead forwards both ints as ordinary arguments.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.service.TraktService;
import com.talvinex.hegemonlauncher.ui.components.overlay.ListSelectionOverlayKt;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import java.util.Map;

public final class ContentDispatchLambda implements B9.e_2 {
    // Selects which composable is invoked; each constructor fixes its own kind.
    public final int kind;
    public final String title;
    /**
     * These are generic argument slots whose type depends on kind. For example, first is a String
     * for kinds 0 to 3 but a Map for kind 4, and fourth is a Map, a ContentRowViewModel, an action
     * or content depending on kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean primaryFlag;
    public final Object fourth;
    /**
     * Typed n9.e_2 but cast to B9.c_2 for kinds 0 to 2 and to B9.a_2 for kinds 3 and 4. Each
     * constructor accepts exactly the type its branch casts to.
     */
    public final n9.e_2 callback;
    public final boolean secondaryFlag;
    /**
     * For kinds 0, 1, 2 and 4 these become the flags forwarded to the target. Kind 3 passes them
     * as plain arguments.
     */
    public final int primaryInt;
    public final int secondaryInt;

    /**
     * Kind 1: second and third carry the Trakt view model and service, and fourth carries the
     * ContentRowViewModel.
     */
    public ContentDispatchLambda(String title, String first, TraktViewModel traktViewModel, TraktService traktService, boolean primaryFlag, ContentRowViewModel contentRowViewModel, B9.c_2 callback, boolean secondaryFlag, int primaryInt, int secondaryInt) {
        this.kind = 1;
        this.title = title;
        this.first = first;
        this.second = traktViewModel;
        this.third = traktService;
        this.primaryFlag = primaryFlag;
        this.fourth = contentRowViewModel;
        this.callback = callback;
        this.secondaryFlag = secondaryFlag;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                // Unboxing requires the changed argument to be an Integer, otherwise a
                // ClassCastException is thrown. The flags come from primaryInt instead.
                e0.q_2 composer = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                // Bit 0 is set before the call, so a primaryInt of 6 becomes 7 and 7 stays 7.
                int flags = e0.r_2.Q(this.primaryInt | 1);
                boolean secondary = this.secondaryFlag;
                int defaults = this.secondaryInt;
                // In this call the flags and defaults come first, followed by the callback, the
                // composer and then the strings.
                SettingsComponentsKt.SettingToggle(flags, defaults, (B9.c_2) this.callback, composer, this.title, (String) this.first, (String) this.second, (Map) this.fourth, (s0.r_2) this.third, this.primaryFlag, secondary);
                return n9.z_2.a;
            case 1:
                e0.q_2 composer2 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags2 = e0.r_2.Q(this.primaryInt | 1);
                boolean secondary2 = this.secondaryFlag;
                int defaults2 = this.secondaryInt;
                ListSelectionOverlayKt.ListSelectionOverlay(this.title, (String) this.first, (TraktViewModel) this.second, (TraktService) this.third, this.primaryFlag, (ContentRowViewModel) this.fourth, (B9.c_2) this.callback, secondary2, composer2, flags2, defaults2);
                return n9.z_2.a;
            case 2:
                e0.q_2 composer3 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags3 = e0.r_2.Q(this.primaryInt | 1);
                Map map = (Map) this.fourth;
                boolean secondary3 = this.secondaryFlag;
                int defaults3 = this.secondaryInt;
                // Uses the same slot layout as kind 0 but calls the settings-screen variant of the
                // toggle.
                com.talvinex.hegemonlauncher.ui.screens.settings.SettingsComponentsKt.TVFocusSettingToggle(flags3, defaults3, (B9.c_2) this.callback, composer3, this.title, (String) this.first, (String) this.second, map, (s0.r_2) this.third, this.primaryFlag, secondary3);
                return n9.z_2.a;
            case 3:
                e0.q_2 composer4 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                // Unlike the other kinds, the flags here come from a fixed constant rather than
                // from primaryInt.
                int flags4 = e0.r_2.Q(100663297);
                boolean secondary4 = this.secondaryFlag;
                B9.a_2 action = (B9.a_2) this.fourth;
                // primaryInt and secondaryInt travel as ordinary arguments here, and fourth
                // supplies the extra action.
                com.talvinex.hegemonlauncher.ui.screens.settings.SettingsComponentsKt.SettingsMenuItem(this.title, this.primaryFlag, (B9.a_2) this.callback, this.primaryInt, this.secondaryInt, (String) this.first, (String) this.second, (String) this.third, secondary4, action, composer4, flags4);
                return n9.z_2.a;
            default:
                e0.q_2 composer5 = (e0.q_2) composerArg;
                ((Integer) changedArg).intValue();
                int flags5 = e0.r_2.Q(this.primaryInt | 1);
                // Kind 4 keeps the map in first, the modifier in third, the second action in
                // second and the composable content in fourth.
                Map map2 = (Map) this.first;
                m0.e_2 content = (m0.e_2) this.fourth;
                boolean secondary5 = this.secondaryFlag;
                int defaults5 = this.secondaryInt;
                WelcomeWizardKt.focusButton(this.title, map2, (s0.r_2) this.third, this.primaryFlag, secondary5, (B9.a_2) this.second, (B9.a_2) this.callback, content, composer5, flags5, defaults5);
                return n9.z_2.a;
        }
    }

    /**
     * Kind 3: all three string slots hold strings and fourth holds an action. The final changed
     * argument is not kept in any field.
     */
    public ContentDispatchLambda(String title, boolean primaryFlag, B9.a_2 callback, int primaryInt, int secondaryInt, String first, String second, String third, boolean secondaryFlag, B9.a_2 action, int changed) {
        this.kind = 3;
        this.title = title;
        this.primaryFlag = primaryFlag;
        this.callback = callback;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
        this.first = first;
        this.second = second;
        this.third = third;
        this.secondaryFlag = secondaryFlag;
        this.fourth = action;
    }

    /**
     * Kind 4: builds the arguments for the welcome-wizard focus button.
     */
    public ContentDispatchLambda(String title, Map map, s0.r_2 modifier, boolean primaryFlag, boolean secondaryFlag, B9.a_2 action, B9.a_2 callback, m0.e_2 content, int primaryInt, int secondaryInt) {
        this.kind = 4;
        this.title = title;
        this.first = map;
        this.third = modifier;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.second = action;
        this.callback = callback;
        this.fourth = content;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    /**
     * Kind 2 takes the same argument types as the kind 0 constructor; only the position of the
     * modifier differs.
     */
    public ContentDispatchLambda(String title, boolean primaryFlag, B9.c_2 callback, String first, String second, Map map, boolean secondaryFlag, s0.r_2 modifier, int primaryInt, int secondaryInt) {
        this.kind = 2;
        this.title = title;
        this.primaryFlag = primaryFlag;
        this.callback = callback;
        this.first = first;
        this.second = second;
        this.fourth = map;
        this.secondaryFlag = secondaryFlag;
        this.third = modifier;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    /**
     * Kind 0: the modifier sits fourth here but eighth in the kind 2 constructor, which is how
     * overload resolution tells the two apart.
     */
    public ContentDispatchLambda(String title, boolean primaryFlag, B9.c_2 callback, s0.r_2 modifier, String first, String second, Map map, boolean secondaryFlag, int primaryInt, int secondaryInt) {
        this.kind = 0;
        this.title = title;
        this.primaryFlag = primaryFlag;
        this.callback = callback;
        this.third = modifier;
        this.first = first;
        this.second = second;
        this.fourth = map;
        this.secondaryFlag = secondaryFlag;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }
}
