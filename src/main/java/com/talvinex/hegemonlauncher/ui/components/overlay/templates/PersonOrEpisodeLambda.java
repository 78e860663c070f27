package com.talvinex.hegemonlauncher.ui.components.overlay.templates;

import com.talvinex.hegemonlauncher.model.Episode;
import com.talvinex.hegemonlauncher.ui.player.EpisodeListOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.SubtitleSyncOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.home.AppsTabContentKt;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MovieDetailScrollHelperKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.Map;

import kotlin.Unit;

import w.Y0_2;

/**
 * Five composables share these fields, so item, handle and extra change type with kind. Each
 * branch casts them to what its constructor stored, and a mismatch throws ClassCastException.
 */
public final class PersonOrEpisodeLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int number;
    public final Object item;
    public final Object handle;
    public final Object extra;
    public final boolean enabled;

    /**
     * Constructor order does not follow kind: this one is kind 0, and the ones below are 2, 1, 4
     * and 3.
     */
    public PersonOrEpisodeLambda(int number, String str, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function2 function2, boolean enabled, int changed) {
        this.kind = 0;
        this.number = number;
        this.item = str;
        this.handle = function0;
        this.extra = function2;
        this.enabled = enabled;
    }

    /**
     * kind 2: number is the caller's changed value and is ORed with 1 at invoke time, so 8 becomes
     * 9.
     */
    public PersonOrEpisodeLambda(kotlin.jvm.functions.Function0 function0, boolean enabled, String str, Map map, int number) {
        this.kind = 2;
        this.item = str;
        this.handle = function0;
        this.enabled = enabled;
        this.extra = map;
        this.number = number;
    }

    /**
     * kind 1: number is a plain argument. changed is dropped and invoke uses Q(1).
     */
    public PersonOrEpisodeLambda(Episode episode, int number, boolean enabled, p9.e_2 episodes, kotlin.jvm.functions.Function0 function0, int changed) {
        this.kind = 1;
        this.item = episode;
        this.number = number;
        this.enabled = enabled;
        this.extra = episodes;
        this.handle = function0;
    }

    /**
     * kind 4: handle holds the scroll state, and number is again a changed value ORed with 1 at
     * invoke time.
     */
    public PersonOrEpisodeLambda(Y0_2 scrollState, String str, boolean enabled, String str2, int number) {
        this.kind = 4;
        this.handle = scrollState;
        this.item = str;
        this.enabled = enabled;
        this.extra = str2;
        this.number = number;
    }

    /**
     * kind 3: changed is dropped, and invoke always uses the fixed 27703.
     */
    public PersonOrEpisodeLambda(boolean enabled, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, int number, kotlin.jvm.functions.Function1 function1, int changed) {
        this.kind = 3;
        this.enabled = enabled;
        this.handle = function0;
        this.item = function02;
        this.number = number;
        this.extra = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                PersonDetailOverlayTemplateKt.PersonDetailOverlayTemplate(number, (String) item, (kotlin.jvm.functions.Function0) handle, (kotlin.jvm.functions.Function2) extra, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                EpisodeListOverlayKt.EpisodeListItem((Episode) item, number, enabled, (p9.e_2) extra, (kotlin.jvm.functions.Function0) handle, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 2:
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                SubtitleSyncOverlayKt.OkButton(RecomposeScopeImplKt.updateChangedFlags(number | 1), (kotlin.jvm.functions.Function0) handle, composer3, (String) item, (Map) extra, enabled);
                break;
            case 3:
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                AppsTabContentKt.AppsTabContent(enabled, (kotlin.jvm.functions.Function0) handle, (kotlin.jvm.functions.Function0) item, number, (kotlin.jvm.functions.Function1) extra, composer4, RecomposeScopeImplKt.updateChangedFlags(27703));
                break;
            // Reached for kind 4 and for any value that no constructor sets.
            default:
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).intValue();
                MovieDetailScrollHelperKt.MovieDetailAutoScroll((Y0_2) handle, (String) item, enabled, (String) extra, composer5, RecomposeScopeImplKt.updateChangedFlags(number | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
