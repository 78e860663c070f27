/*
 * Hands one of two blocks to Q9.C_2.D with the stored scope, picked by kind, which each
 * constructor fixes. kind 0 is built from an app and a menu-open state: it passes an AppMenuDialog
 * block for the app and id, then closes the menu by setting that state to false. kind 1 is built
 * from a detail state and a TraktViewModel. It derives a title, a movie flag and an overview from
 * the current MovieDetail, falling back on the id, and passes a MovieDetailScreen block with those
 * values.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import e0.c0_2;
import e0.k1_2;

public final class MovieDetailLaunchLambda implements B9.a_2 {
    // Selects which action this instance runs
    public final int kind;
    public final Q9.A_2 scope;
    public final Context context;
    /**
     * Holds the AppInfo for kind 0 and the k1_2 detail state for kind 1; target likewise holds the
     * menu-open state or the TraktViewModel.
     */
    public final Object payload;
    public final String id;
    public final Object target;

    public MovieDetailLaunchLambda(Q9.A_2 scope, Context context, AppInfo app, String id, c0_2 isMenuOpen) {
        kind = 0;
        this.scope = scope;
        this.context = context;
        this.payload = app;
        this.id = id;
        target = isMenuOpen;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    AppInfo app = (AppInfo) payload;
                    AppsScreenKt$AppMenuDialog$3$1$2$4$1$7$1$1$1 block = new AppsScreenKt$AppMenuDialog$3$1$2$4$1$7$1$1$1(
                            context, app, id, null);
                    Q9.C_2.D(scope, null, null, block, 3);
                    ((c0_2) target).setValue(Boolean.FALSE);
                    return n9.z_2.a;
                }
            default:
                {
                    MovieDetail value = (MovieDetail) ((k1_2) payload).getValue();
                    Movie movieValue = value != null ? value.getMovie() : null;
                    String title;
                    // The title falls back to the id when there is no detail, no movie or a null
                    // title; for example, a null detail with id tv_42 gives the title tv_42.
                    if (movieValue == null || (title = movieValue.getTitle()) == null) {
                        title = id;
                    }
                    // With no movie, the flag is the negation of K9.x_2.t(id, "tv_", false),
                    // computed from the id alone.
                    boolean movie = movieValue != null ? movieValue.isMovie() : !K9.x_2.t(id, "tv_", false);
                    String overview = movieValue != null ? movieValue.getOverview() : null;
                    // This guarantees the block never receives null for the overview.
                    if (overview == null) {
                        overview = "";
                    }
                    TraktViewModel traktViewModel = (TraktViewModel) target;
                    MovieDetailScreenKt$MovieDetailScreen$14$3$1$4$1$1 block = new MovieDetailScreenKt$MovieDetailScreen$14$3$1$4$1$1(
                            context, title, movie, overview, traktViewModel, null);
                    Q9.C_2.D(scope, null, null, block, 3);
                    return n9.z_2.a;
                }
        }
    }

    public MovieDetailLaunchLambda(String id, Q9.A_2 scope, k1_2 detailState, Context context,
            TraktViewModel traktViewModel) {
        kind = 1;
        this.id = id;
        this.scope = scope;
        this.payload = detailState;
        this.context = context;
        target = traktViewModel;
    }
}
