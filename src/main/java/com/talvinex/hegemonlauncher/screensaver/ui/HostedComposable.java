/*
 * A two-argument callback that, when invoked with a composer and an Integer of changed flags,
 * calls one of four composable functions chosen by kind, casting its stored slots to that
 * function's parameter types. The slots content, first, second and third have no fixed meaning;
 * each kind reads them differently. The typed constructors fix kind 2 and kind 1, and the general
 * constructor takes kind from the caller. The changed constructor argument is never stored; every
 * call passes a fixed constant through r_2.Q instead. invoke always returns z_2.a.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.screensaver.source.PickMeta;
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity;
import com.talvinex.hegemonlauncher.ui.components.TabRowMenuKt;
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLensState;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleClockConfig;
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleLauncherScreenKt;
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin;
import com.talvinex.hegemonlauncher.ui.theme.spotlight.CinematicSpotlightTheme;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class HostedComposable implements B9.e_2 {

    /**
     * Selects the target in invoke: 0 is the pick info block, 1 the lensed menu body, 2 the clock
     * block, and any other value the spotlight details. If a slot does not hold the type its kind
     * casts to, invoke throws ClassCastException.
     */
    public final int kind;
    public final Object content;
    public final boolean flag;
    public final Object first;
    public final Object second;
    public final Object third;

    public final boolean altFlag;

    public HostedComposable(SimpleClockConfig config, boolean flag, B9.a_2 first, B9.a_2 second, String text, boolean altFlag, int changed) {
        this.kind = 2;
        this.content = config;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = text;
        this.altFlag = altFlag;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                // The Integer cast and getClass call throw if changedArg is not a non-null
                // Integer; its value is otherwise unused.
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // In kind 0, content is the image entity, first the pick metadata, second a
                // modifier-type value and third a String.
                PickInfoBlockKt.PickInfoBlock((ScreensaverImageEntity) this.content, (PickMeta) this.first, (String) this.third, this.flag, this.altFlag, (s0.r_2) this.second, composer, r_2.Q(1));
                break;
            }
            case 1: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // Kind 1 passes 196609 rather than the 1 used by the other branches.
                TabRowMenuKt.LensedMenuBody(this.flag, (s0.r_2) this.second, this.altFlag, (MenuLensState) this.content, (ResolvedSkin) this.first, (m0.e_2) this.third, composer, r_2.Q(196609));
                break;
            }
            case 2: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                SimpleLauncherScreenKt.SimpleClockBlock((SimpleClockConfig) this.content, this.flag, (B9.a_2) this.first, (B9.a_2) this.second, (String) this.third, this.altFlag, composer, r_2.Q(1));
                break;
            }
            // The default branch catches every kind other than 0 to 2. content must be the
            // CinematicSpotlightTheme whose SpotlightDetails is called, with first as the movie
            // and third as its detail.
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                CinematicSpotlightTheme.Companion companion = CinematicSpotlightTheme.Companion;
                ((CinematicSpotlightTheme) this.content).SpotlightDetails((Movie) this.first, (MovieDetail) this.third, this.flag, this.altFlag, (B9.a_2) this.second, composer, r_2.Q(1));
                break;
            }
        }
        return z_2.a;
    }

    /**
     * The caller must place values in the slots that the chosen kind casts them to.
     */
    public HostedComposable(Object content, Object first, Object third, boolean flag, boolean altFlag, Object second, int changed, int kind) {
        this.kind = kind;
        this.content = content;
        this.first = first;
        this.third = third;
        this.flag = flag;
        this.altFlag = altFlag;
        this.second = second;
    }

    public HostedComposable(boolean flag, s0.r_2 second, boolean altFlag, MenuLensState content, ResolvedSkin first, m0.e_2 third, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.second = second;
        this.altFlag = altFlag;
        this.content = content;
        this.first = first;
        this.third = third;
    }
}
