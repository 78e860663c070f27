/*
 * Holds the arguments for one of four discover screen dropdowns and calls it when invoked with an
 * e0.q_2 and an Integer. Variant 0 calls CertificationDropdown, 1 RuntimeDropdown, 2
 * RatingDropdown, and any other value YearRangeDropdown. Each gets the same text, callback, second
 * text and options map. The flag argument here is always e0.r_2.Q(1), so no stored value feeds
 * into it.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import java.util.Map;

public final class DiscoverMapLambda implements B9.e_2 {
    public final int variant;
    public final String text;
    public final B9.c_2 onChange;
    public final String secondText;
    public final Map options;

    /**
     * The last int selects the dropdown; an out-of-range value such as 7 or -1 falls through to
     * YearRangeDropdown.
     */
    public DiscoverMapLambda(String str, B9.c_2 function1, String str2, Map map, int i, int i2) {
        this.variant = i2;
        this.text = str;
        this.onChange = function1;
        this.secondText = str2;
        this.options = map;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                e0.q_2 composer = (e0.q_2) obj;
                Integer num = (Integer) obj2;
                Map map = this.options;
                // A null Integer throws NullPointerException here, before any dropdown is called.
                num.getClass();
                DiscoverScreenKt.CertificationDropdown(this.text, this.onChange, this.secondText, map, composer, e0.r_2.Q(1));
                return n9.z_2.a;
            case 1:
                e0.q_2 composer2 = (e0.q_2) obj;
                Integer num2 = (Integer) obj2;
                Map map2 = this.options;
                num2.getClass();
                DiscoverScreenKt.RuntimeDropdown(this.text, this.onChange, this.secondText, map2, composer2, e0.r_2.Q(1));
                return n9.z_2.a;
            case 2:
                e0.q_2 composer3 = (e0.q_2) obj;
                Integer num3 = (Integer) obj2;
                Map map3 = this.options;
                num3.getClass();
                DiscoverScreenKt.RatingDropdown(this.text, this.onChange, this.secondText, map3, composer3, e0.r_2.Q(1));
                return n9.z_2.a;
            default:
                e0.q_2 composer4 = (e0.q_2) obj;
                Integer num4 = (Integer) obj2;
                Map map4 = this.options;
                num4.getClass();
                DiscoverScreenKt.YearRangeDropdown(this.text, this.onChange, this.secondText, map4, composer4, e0.r_2.Q(1));
                return n9.z_2.a;
        }
    }
}
