/*
 * Stores the arguments of one of two composable calls so the call can be replayed through invoke,
 * which takes the Composer from its first argument and ignores the second. The first constructor
 * takes a Movie, an s0.r_2, a number and a string under a caller-chosen mode. Modes 0 and 1 both
 * pass these to SpotlightFileLine. The second constructor fixes mode 2, which reaches the default
 * branch and calls TVFocusable with the two strings, the number and the m0.e_2 content.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight;

import androidx.compose.runtime.Composer;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpotlightLineInvoker implements Function2 {
    public final int _mode;
    public final Object subject;
    public final Object slot;
    public final int number;
    public final String text;
    public final int changed;
    public final int defaults;

    public SpotlightLineInvoker(Movie m, s0.r_2 mod, int c0, String s, int c1, int c2, int mode) {
        _mode = mode;
        subject = m;
        slot = mod;
        number = c0;
        text = s;
        changed = c1;
        defaults = c2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (_mode) {
            case 0: {
                Composer composer = (Composer) p0;
                // The stored changed bits are passed to e0.r_2.Q with bit 0 forced on, so a stored
                // 4 goes in as 5. The defaults value is passed through unchanged.
                int flags = e0.r_2.Q(changed | 1);
                SpotlightFileLineKt.SpotlightFileLine((Movie) subject, (s0.r_2) slot, number, text, composer, flags, defaults);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) p0;
                int flags = e0.r_2.Q(changed | 1);
                SpotlightFileLineKt.SpotlightFileLine((Movie) subject, (s0.r_2) slot, number, text, composer, flags, defaults);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) p0;
                int flags = e0.r_2.Q(changed | 1);
                TVFocusableKt.TVFocusable(text, (String) subject, number, (m0.e_2) slot, composer, flags, defaults);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * The parameter order differs from the first constructor: the display text comes first and the
     * subject string second, and these land in text and subject respectively.
     */
    public SpotlightLineInvoker(String s, String str, int i, m0.e_2 content, int c1, int c2) {
        _mode = 2;
        text = s;
        subject = str;
        number = i;
        slot = content;
        changed = c1;
        defaults = c2;
    }
}
