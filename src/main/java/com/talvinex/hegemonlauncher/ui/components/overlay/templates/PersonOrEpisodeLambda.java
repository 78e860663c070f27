/*
 * Stores the arguments for one of five calls and replays them on a two-argument invoke. The kind
 * is set by whichever of the five constructors ran: 0 is PersonDetailOverlayTemplate, 1 is
 * EpisodeListItem, 2 is SubtitleSyncOverlayKt.OkButton, 3 is AppsTabContent, and any other value
 * is MovieDetailAutoScroll. The shared Object fields item, handle and extra hold different types
 * per kind, so each branch's casts depend on the kind matching its constructor.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay.templates;

import com.talvinex.hegemonlauncher.model.Episode;
import com.talvinex.hegemonlauncher.ui.player.EpisodeListOverlayKt;
import com.talvinex.hegemonlauncher.ui.player.SubtitleSyncOverlayKt;
import com.talvinex.hegemonlauncher.ui.screens.home.AppsTabContentKt;
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MovieDetailScrollHelperKt;

import e0.q_2;
import e0.r_2;

import java.util.Map;

import n9.z_2;

import w.Y0_2;

public final class PersonOrEpisodeLambda implements B9.e_2 {
    public final int kind;
    /**
     * Kinds 0, 1 and 3 pass this as a plain argument; kinds 2 and 4 OR it with 1 and pass it
     * through r_2.Q.
     */
    public final int number;
    /**
     * A String for kinds 0, 2 and 4, an Episode for kind 1, and a B9.a_2 for kind 3.
     */
    public final Object item;
    /**
     * A B9.a_2 for kinds 0 to 3 and a w.Y0_2 for kind 4.
     */
    public final Object handle;
    /**
     * A B9.e_2 for kind 0, a p9.e_2 for kind 1, a Map for kind 2, a B9.c_2 for kind 3 and a String
     * for kind 4.
     */
    public final Object extra;
    public final boolean enabled;

    public PersonOrEpisodeLambda(int number, String str, B9.a_2 function0, B9.e_2 function2, boolean enabled, int changed) {
        this.kind = 0;
        this.number = number;
        this.item = str;
        this.handle = function0;
        this.extra = function2;
        this.enabled = enabled;
    }

    /**
     * The final int is kept as number, and kind 2's invoke turns it into flags with r_2.Q(number |
     * 1); for example, 0 gives Q(1).
     */
    public PersonOrEpisodeLambda(B9.a_2 function0, boolean enabled, String str, Map map, int number) {
        this.kind = 2;
        this.item = str;
        this.handle = function0;
        this.enabled = enabled;
        this.extra = map;
        this.number = number;
    }

    public PersonOrEpisodeLambda(Episode episode, int number, boolean enabled, p9.e_2 episodes, B9.a_2 function0, int changed) {
        this.kind = 1;
        this.item = episode;
        this.number = number;
        this.enabled = enabled;
        this.extra = episodes;
        this.handle = function0;
    }

    /**
     * number is used as in kind 2: it becomes r_2.Q(number | 1) for MovieDetailAutoScroll.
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
     * The trailing changed argument is dropped, and kind 3 passes the fixed r_2.Q(27703) in its
     * place.
     */
    public PersonOrEpisodeLambda(boolean enabled, B9.a_2 function0, B9.a_2 function02, int number, B9.c_2 function1, int changed) {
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
                q_2 composer = (q_2) obj;
                ((Integer) obj2).intValue();
                // Kinds 0 and 1 ignore the changed argument given at construction and pass
                // r_2.Q(1) instead.
                PersonDetailOverlayTemplateKt.PersonDetailOverlayTemplate(number, (String) item, (B9.a_2) handle, (B9.e_2) extra, enabled, composer, r_2.Q(1));
                break;
            case 1:
                q_2 composer2 = (q_2) obj;
                ((Integer) obj2).intValue();
                EpisodeListOverlayKt.EpisodeListItem((Episode) item, number, enabled, (p9.e_2) extra, (B9.a_2) handle, composer2, r_2.Q(1));
                break;
            case 2:
                q_2 composer3 = (q_2) obj;
                ((Integer) obj2).intValue();
                SubtitleSyncOverlayKt.OkButton(r_2.Q(number | 1), (B9.a_2) handle, composer3, (String) item, (Map) extra, enabled);
                break;
            case 3:
                q_2 composer4 = (q_2) obj;
                ((Integer) obj2).intValue();
                AppsTabContentKt.AppsTabContent(enabled, (B9.a_2) handle, (B9.a_2) item, number, (B9.c_2) extra, composer4, r_2.Q(27703));
                break;
            default:
                q_2 composer5 = (q_2) obj;
                ((Integer) obj2).intValue();
                MovieDetailScrollHelperKt.MovieDetailAutoScroll((Y0_2) handle, (String) item, enabled, (String) extra, composer5, r_2.Q(number | 1));
                break;
        }
        return z_2.a;
    }
}
