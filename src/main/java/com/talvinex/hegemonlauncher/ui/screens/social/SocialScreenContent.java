/*
 * Wraps one of two composable calls so it can run later with a composer and an Integer. Kind 0
 * renders SocialScreenKt.SocialTabChip and kind 1 renders WeatherOverlayKt.SettingsOption. Each
 * constructor fixes kind and fills the shared fields. invoke then casts those fields back to the
 * types its branch needs, so kind and field contents always come from the same constructor.
 */
package com.talvinex.hegemonlauncher.ui.screens.social;

import B9.a_2;
import B9.e_2;

import com.talvinex.hegemonlauncher.ui.screens.weather.WeatherOverlayKt;

import e0.q_2;

import java.util.Map;

import n9.z_2;

import s0.r_2;

public final class SocialScreenContent implements e_2 {
    public final int kind;
    public final String title;
    public final String subtitle;
    public final String tag;
    /**
     * Typed Object because it holds a String under kind 0 and a Map under kind 1, and invoke casts
     * it according to kind.
     */
    public final Object primaryValue;
    public final a_2 onClick;
    public final boolean enabled;
    /**
     * Likewise holds a String under kind 0 and the r_2 modifier under kind 1.
     */
    public final Object secondaryValue;
    public final int changedBits;
    public final int changedBits2;

    public SocialScreenContent(String title, String subtitle, String tag, Map primaryMap, a_2 onClick, boolean enabled, r_2 modifier, int changedBits, int changedBits2) {
        this.kind = 1;
        this.title = title;
        this.subtitle = subtitle;
        this.tag = tag;
        this.primaryValue = primaryMap;
        this.onClick = onClick;
        this.enabled = enabled;
        this.secondaryValue = modifier;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // The low bit is forced on before the value goes to e0.r_2.Q, so stored bits 6 are
                // passed as 7.
                int changedBits = e0.r_2.Q(this.changedBits | 1);
                String title = this.title;
                a_2 onClick = this.onClick;
                int changedBits2 = this.changedBits2;
                SocialScreenKt.SocialTabChip(title, subtitle, enabled, tag, (String) primaryValue, (String) secondaryValue, onClick, composer, changedBits, changedBits2);
                return z_2.a;
            default:
                q_2 weatherComposer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                int weatherChangedBits = e0.r_2.Q(this.changedBits | 1);
                Map primaryMap = (Map) this.primaryValue;
                r_2 modifier = (r_2) this.secondaryValue;
                int weatherChangedBits2 = this.changedBits2;
                WeatherOverlayKt.SettingsOption(this.title, subtitle, tag, primaryMap, this.onClick, enabled, modifier, weatherComposer, weatherChangedBits, weatherChangedBits2);
                return z_2.a;
        }
    }

    /**
     * Builds kind 0. Here enabled comes third, but in the kind 1 constructor it comes sixth, and
     * arguments are positional, so each call must follow its own signature exactly.
     */
    public SocialScreenContent(String title, String subtitle, boolean enabled, String tag, String primaryValue, String secondaryValue, a_2 onClick, int changedBits, int changedBits2) {
        this.kind = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.tag = tag;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.onClick = onClick;
        this.changedBits = changedBits;
        this.changedBits2 = changedBits2;
    }
}
