/*
 * Carries the arguments for one of five composable calls, stored in six shared Object slots plus a
 * flag, two ints and an action, and replays that call when invoked with a composer and an int. The
 * constructor chosen fixes the mode. The string-only form picks WatchPartyPickersKt.pickerItem (0)
 * and the image-and-map form picks ProfilesOverlayKt.profileItem (1). The WelcomeStep form reaches
 * WelcomeWizardKt.navButtons through the default branch (4). The modifier form takes its mode from
 * its last int, where 2 leads to SkinButton and 3 to SkinBrushButton. invoke casts each slot back
 * to the type its constructor stored, so what a slot means depends on the mode.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import C.m0_2;

import com.talvinex.hegemonlauncher.ui.screens.settings.ProfilesOverlayKt;
import com.talvinex.hegemonlauncher.ui.skin.SkinButtonsKt;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeStep;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardKt;

import java.util.Map;

public final class OverlayPickerComposable implements B9.e_2 {
    /**
     * Selects the branch in invoke; the caller supplies it directly only in the modifier
     * constructor.
     */
    public final int mode;
    public final B9.a_2 onAction;
    /**
     * The six Object slots are reused across modes; each constructor decides which value lands in
     * which slot.
     */
    public final Object first;
    public final boolean flag;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * Before each call, flags is OR-ed with 1 and passed through e0.r_2.Q, while changedFlags is
     * forwarded unchanged as the last argument.
     */
    public final int flags;
    public final int changedFlags;

    /**
     * Modifier form for the skin buttons. object goes to second and object2 to third; invoke reads
     * these as W.T_2 and z0.U_2 for mode 2 but as z0.U_2 and w.F_2 for mode 3. The caller must
     * therefore pass an n3 that matches the argument types.
     */
    public OverlayPickerComposable(B9.a_2 function0, s0.r_2 modifier, boolean bl, Object object, Object object2, W.O_2 o_2, m0_2 paddingValues, B9.f_2 function3, int n, int n2, int n3) {
        this.mode = n3;
        this.onAction = function0;
        this.first = modifier;
        this.flag = bl;
        this.second = object;
        this.third = object2;
        this.fourth = o_2;
        this.fifth = paddingValues;
        this.sixth = function3;
        this.flags = n;
        this.changedFlags = n2;
    }

    /**
     * Profile item form. The image vector goes to the fifth slot and the map to the sixth, not in
     * parameter order, and the mode 1 branch reads them back from those same slots.
     */
    public OverlayPickerComposable(String string, F0.f_2 imageVector, String string2, String string3, boolean bl, Map map, B9.a_2 function0, String string4, int n, int n2) {
        this.mode = 1;
        this.first = string;
        this.fifth = imageVector;
        this.second = string2;
        this.third = string3;
        this.flag = bl;
        this.sixth = map;
        this.onAction = function0;
        this.fourth = string4;
        this.flags = n;
        this.changedFlags = n2;
    }

    /**
     * Welcome navigation form: the step sits in the fourth slot, and the second and third actions
     * take the fifth and sixth slots.
     */
    public OverlayPickerComposable(WelcomeStep welcomeStep, String string, boolean bl, B9.a_2 function0, B9.a_2 function02, String string2, String string3, B9.a_2 function03, int n, int n2) {
        this.mode = 4;
        this.fourth = welcomeStep;
        this.first = string;
        this.flag = bl;
        this.onAction = function0;
        this.fifth = function02;
        this.second = string2;
        this.third = string3;
        this.sixth = function03;
        this.flags = n;
        this.changedFlags = n2;
    }

    /**
     * Picker item form; the parameters fill first, second, flag, third through sixth and onAction
     * in order.
     */
    public OverlayPickerComposable(String string, String string2, boolean bl, String string3, String string4, String string5, String string6, B9.a_2 function0, int n, int n2) {
        this.mode = 0;
        this.first = string;
        this.second = string2;
        this.flag = bl;
        this.third = string3;
        this.fourth = string4;
        this.fifth = string5;
        this.sixth = string6;
        this.onAction = function0;
        this.flags = n;
        this.changedFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // No branch uses the incoming int after unboxing it; the changed value is always built
        // from the stored flags.
        switch (this.mode) {
            case 0: {
                String string = (String)this.first;
                String string7 = (String)this.second;
                boolean bl = this.flag;
                String string8 = (String)this.third;
                String string9 = (String)this.fourth;
                String string10 = (String)this.fifth;
                String string11 = (String)this.sixth;
                B9.a_2 function0 = this.onAction;
                int n = this.flags;
                int n10 = this.changedFlags;
                ((Number)object2).intValue();
                // For example, flags 4 becomes 5 before e0.r_2.Q and flags 5 stays 5, since the
                // low bit is forced on.
                int n11 = e0.r_2.Q(n | 1);
                WatchPartyPickersKt.pickerItem(string, string7, bl, string8, string9, string10, string11, function0, (e0.q_2)object, n11, n10);
                return n9.z_2.a;
            }
            case 3: {
                z0.U_2 u_2 = (z0.U_2)this.second;
                w.F_2 f_2 = (w.F_2)this.third;
                W.O_2 o_2 = (W.O_2)this.fourth;
                m0_2 paddingValues = (m0_2)this.fifth;
                B9.f_2 function3 = (B9.f_2)this.sixth;
                int n = this.flags;
                int n4 = this.changedFlags;
                ((Number)object2).intValue();
                int n5 = e0.r_2.Q(n | 1);
                // Unlike the slot values, onAction and the modifier are passed first here.
                SkinButtonsKt.SkinBrushButton(this.onAction, (s0.r_2)this.first, this.flag, u_2, f_2, o_2, paddingValues, function3, (e0.q_2)object, n5, n4);
                return n9.z_2.a;
            }
            case 2: {
                W.T_2 t_2 = (W.T_2)this.second;
                z0.U_2 u_2 = (z0.U_2)this.third;
                W.O_2 o_2 = (W.O_2)this.fourth;
                m0_2 paddingValues = (m0_2)this.fifth;
                B9.f_2 function3 = (B9.f_2)this.sixth;
                int n = this.flags;
                int n6 = this.changedFlags;
                ((Number)object2).intValue();
                int n7 = e0.r_2.Q(n | 1);
                SkinButtonsKt.SkinButton(this.onAction, (s0.r_2)this.first, this.flag, t_2, u_2, o_2, paddingValues, function3, (e0.q_2)object, n7, n6);
                return n9.z_2.a;
            }
            case 1: {
                String string = (String)this.first;
                F0.f_2 imageVector = (F0.f_2)this.fifth;
                String string4 = (String)this.second;
                String string5 = (String)this.third;
                boolean bl = this.flag;
                Map map = (Map)this.sixth;
                B9.a_2 function0 = this.onAction;
                String string6 = (String)this.fourth;
                int n = this.flags;
                int n8 = this.changedFlags;
                ((Number)object2).intValue();
                int n12 = e0.r_2.Q(n | 1);
                // Arguments follow the constructor's parameter order, so the image vector read
                // from the fifth slot lands second.
                ProfilesOverlayKt.profileItem(string, imageVector, string4, string5, bl, map, function0, string6, (e0.q_2)object, n12, n8);
                return n9.z_2.a;
            }
        }
        // Reached for mode 4 and for any mode value not handled above.
        WelcomeStep page = (WelcomeStep)this.fourth;
        String string = (String)this.first;
        boolean bl = this.flag;
        B9.a_2 function0 = this.onAction;
        B9.a_2 function02 = (B9.a_2)this.fifth;
        String string2 = (String)this.second;
        String string3 = (String)this.third;
        B9.a_2 function03 = (B9.a_2)this.sixth;
        int n = this.flags;
        int n2 = this.changedFlags;
        ((Number)object2).intValue();
        int n3 = e0.r_2.Q(n | 1);
        WelcomeWizardKt.navButtons(page, string, bl, function0, function02, string2, string3, function03, (e0.q_2)object, n3, n2);
        return n9.z_2.a;
    }
}
