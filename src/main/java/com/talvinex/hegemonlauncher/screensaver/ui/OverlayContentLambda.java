/*
 * Composable callback that, on invoke, calls one of eight content functions chosen by kind,
 * casting the untyped slots first, second and third to that function's parameter types. The typed
 * constructors fix kinds 0 to 3, and the general constructor takes kind from the caller for the
 * rest. No constructor stores changed; each branch passes its own constant through r_2.Q. invoke
 * returns z_2.a.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.profile.ProfileInfo;
import com.talvinex.hegemonlauncher.ui.components.overlay.ReviewOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelHeroKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelScreenKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.HeroInfoSize;
import com.talvinex.hegemonlauncher.ui.screens.settings.ProfilesOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.TimeSettingsOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.social.SocialScreenKt;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeCinematicStepsKt;
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeDraft;

import e0.c0_2;
import e0.q_2;
import e0.r_2;

import n9.z_2;

import java.util.Map;

public final class OverlayContentLambda implements B9.e_2 {

    /**
     * 0 is the credit block, 1 the review overlay, 2 the hero info, 3 the content layer, 4 the
     * profile row, 5 the time option row, 6 the social tile, and any other value the welcome step
     * actions.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;
    public final boolean flag;

    public OverlayContentLambda(Movie movie, String text, HeroInfoSize heroInfoSize, boolean flag, int changed) {
        this.kind = 2;
        this.first = movie;
        this.second = text;
        this.third = heroInfoSize;
        this.flag = flag;
    }

    /**
     * The caller must choose a kind whose casts match the slots. For example, kind 4 expects a
     * ProfileInfo in second and callbacks in first and third.
     */
    public OverlayContentLambda(Object second, boolean flag, n9.e_2 first, Object third, int changed, int kind) {
        this.kind = kind;
        this.second = second;
        this.flag = flag;
        this.first = first;
        this.third = third;
    }

    public OverlayContentLambda(String second, String first, boolean flag, s0.r_2 third, int changed) {
        this.kind = 0;
        this.second = second;
        this.first = first;
        this.flag = flag;
        this.third = third;
    }

    public OverlayContentLambda(boolean flag, B9.a_2 second, B9.a_2 first, B9.a_2 third, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    public OverlayContentLambda(boolean flag, c0_2 second, s0.r_2 third, m0.e_2 first, int changed) {
        this.kind = 3;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // second and first are the two credit strings and third is a modifier-type value.
                ScreensaverOverlayKt.CreditBlock((String) this.second, (String) this.first, this.flag, (s0.r_2) this.third, composer, r_2.Q(1));
                break;
            }
            case 1: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // The area tag is a fixed string; it is not taken from any slot.
                ReviewOverlayKt.ReviewOverlay(this.flag, (B9.a_2) this.second, (B9.a_2) this.first, (B9.a_2) this.third, "review_overlay_area", composer, r_2.Q(1));
                break;
            }
            case 2: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                CitadelHeroKt.CitadelHeroInfo((Movie) this.first, (String) this.second, (HeroInfoSize) this.third, this.flag, composer, r_2.Q(1));
                break;
            }
            case 3: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                CitadelScreenKt.CitadelContentLayer(this.flag, (c0_2) this.second, (s0.r_2) this.third, (m0.e_2) this.first, composer, r_2.Q(3073));
                break;
            }
            case 4: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // Here flag gives the row's boolean, and first and third are its two callbacks.
                ProfilesOverlayKt.ProfileRow((ProfileInfo) this.second, this.flag, (B9.a_2) this.first, (B9.a_2) this.third, composer, r_2.Q(3457));
                break;
            }
            case 5: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // The parameter order differs from the other branches: the flag constant comes
                // first and the composer sits in the middle. third must hold a Map.
                TimeSettingsOverlayKt.TimeOptionRow(r_2.Q(196663), (B9.a_2) this.first, composer, (String) this.second, (Map) this.third, this.flag);
                break;
            }
            case 6: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                SocialScreenKt.SocialTile((String) this.second, this.flag, (B9.e_2) this.first, (B9.a_2) this.third, composer, r_2.Q(3073));
                break;
            }
            // This branch handles kind 7 and any value above it.
            default: {
                q_2 composer = (q_2) composerArg;
                ((Integer) changedArg).getClass();
                // second must be the WelcomeDraft, with first and third as its two callbacks.
                WelcomeCinematicStepsKt.WelcomeStepActions((WelcomeDraft) this.second, this.flag, (B9.a_2) this.first, (B9.a_2) this.third, composer, r_2.Q(55));
                break;
            }
        }
        return z_2.a;
    }
}
