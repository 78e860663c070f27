/*
 * Packs the arguments of one of seven composable calls into four shared slots plus a boolean, and
 * replays the call when invoked with a composer. Five constructors fix mode themselves and the
 * first takes it from its caller. invoke casts the slots back to the types its branch needs, so a
 * slot's type depends entirely on the constructor used: callback holds a click handler in some
 * modes, the movie list in mode 5 and a HeroInfoSize in mode 4. No changed mask is stored; each
 * branch passes a fixed literal through e0.r_2.Q.
 */
package com.talvinex.hegemonlauncher.ui.components;

import com.talvinex.hegemonlauncher.ui.player.AudioSettingsOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.WatchPartyChatOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.CitadelHeroKt;
import com.talvinex.hegemonlauncher.ui.screens.citadel.HeroInfoSize;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SimilarMoviesSectionKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.TimeSettingsOverlayKt;
import com.talvinex.hegemonlauncher.util.AudioTrack;

import e0.k1_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ComposableParamsLambda implements B9.e_2 {
    /**
     * Set to a value from 1 to 5 by five of the constructors; the first constructor copies its
     * mode argument, where 0 selects SortOptionItem and any value outside 0 to 5 falls to
     * TimeFormatOption.
     */
    public final int mode;
    public final Object track;
    public final boolean flag;
    public final Object callback;
    public final Object label;
    public final Object extra;

    /**
     * The mode the caller passes decides which branch later casts these slots, so with mode 0 the
     * map must be a LinkedHashMap or the cast in invoke fails; label and value land in label and
     * track.
     */
    public ComposableParamsLambda(String label, String value, boolean flag, B9.a_2 onClick, Map map, int changed, int mode) {
        this.mode = mode;
        this.label = label;
        this.track = value;
        this.flag = flag;
        this.callback = onClick;
        this.extra = map;
    }

    public ComposableParamsLambda(String label, boolean flag, B9.c_2 onToggle, String description, Map map, int changed) {
        this.mode = 1;
        this.label = label;
        this.flag = flag;
        this.callback = onToggle;
        this.track = description;
        this.extra = map;
    }

    /**
     * The slots are filled in a different pattern here: the movie list goes into callback and the
     * click handler into extra, which is where branch 5 reads them back.
     */
    public ComposableParamsLambda(List movies, boolean flag, String title, B9.c_2 onClick, String subtitle, int changed) {
        this.mode = 5;
        this.callback = movies;
        this.flag = flag;
        this.label = title;
        this.extra = onClick;
        this.track = subtitle;
    }

    public ComposableParamsLambda(k1_2 state, String label, HeroInfoSize size, boolean flag, s0.o_2 modifier, int changed) {
        this.mode = 4;
        this.track = state;
        this.label = label;
        this.callback = size;
        this.flag = flag;
        this.extra = modifier;
    }

    /**
     * The chat state is kept in label and the send callback in track, matching the order in which
     * branch 3 hands them to WatchPartyChatPanel.
     */
    public ComposableParamsLambda(boolean flag, q0.p_2 chatState, B9.c_2 onSend, B9.c_2 onChange, s0.r_2 modifier, int changed) {
        this.mode = 3;
        this.flag = flag;
        this.label = chatState;
        this.track = onSend;
        this.callback = onChange;
        this.extra = modifier;
    }

    public ComposableParamsLambda(AudioTrack audioTrack, boolean flag, B9.a_2 onClick, String label, Map map, int changed) {
        this.mode = 2;
        this.track = audioTrack;
        this.flag = flag;
        this.callback = onClick;
        this.label = label;
        this.extra = map;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.mode) {
            case 0: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(1);
                // The incoming changed value is unboxed and dropped in every branch; here extra is
                // cast to LinkedHashMap, a stricter type than the Map the other branches use.
                AppsOverlayKt.SortOptionItem((String) this.label, (String) this.track, this.flag, (B9.a_2) this.callback, (LinkedHashMap) this.extra, composer, changed);
                return n9.z_2.a;
            }
            case 1: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(3073);
                AudioSettingsOverlayKt.SettingToggle((String) this.label, this.flag, (B9.c_2) this.callback, (String) this.track, (Map) this.extra, composer, changed);
                return n9.z_2.a;
            }
            case 2: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(1);
                AudioSettingsOverlayKt.AudioTrackItem((AudioTrack) this.track, this.flag, (B9.a_2) this.callback, (String) this.label, (Map) this.extra, composer, changed);
                return n9.z_2.a;
            }
            case 3: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(1);
                WatchPartyChatOverlayKt.WatchPartyChatPanel(this.flag, (q0.p_2) this.label, (B9.c_2) this.track, (B9.c_2) this.callback, (s0.r_2) this.extra, composer, changed);
                return n9.z_2.a;
            }
            case 4: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(3073);
                boolean flag = this.flag;
                CitadelHeroKt.citadelHeroInfo((k1_2) this.track, (String) this.label, (HeroInfoSize) this.callback, flag, (s0.o_2) this.extra, composer, changed);
                return n9.z_2.a;
            }
            case 5: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                int changed = e0.r_2.Q(1);
                SimilarMoviesSectionKt.SimilarMoviesSection((List) this.callback, this.flag, (String) this.label, (B9.c_2) this.extra, (String) this.track, composer, changed);
                return n9.z_2.a;
            }
            default: {
                e0.q_2 composer = (e0.q_2) composerValue;
                ((Integer) changedValue).intValue();
                // The default branch reorders the slots for TimeFormatOption, which takes the
                // changed value and the callback before the composer, and the boolean last.
                int changed = e0.r_2.Q(196663);
                TimeSettingsOverlayKt.TimeFormatOption(changed, (B9.a_2) this.callback, composer, (String) this.label, (String) this.track, (Map) this.extra, this.flag);
                return n9.z_2.a;
            }
        }
    }
}
