/*
 * Runs one of three search-related actions; each constructor fixes the mode and what holder and
 * source contain. Mode 0 saves trailer focus, then fills the query from the movie detail: the
 * original title, else the title, else an empty string. It then sets a flag to true. Mode 1 posts
 * a SoftInputRunnable on the EditText if one is stored, and otherwise calls handleSoftInput with
 * the context. Mode 2 writes the given query, runs the search and asks for immediate focus on
 * "search_field".
 */
package com.talvinex.hegemonlauncher.ui.screens;

import android.content.Context;
import android.widget.EditText;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import com.talvinex.hegemonlauncher.model.Movie;
import com.talvinex.hegemonlauncher.model.MovieDetail;
import com.talvinex.hegemonlauncher.ui.components.trailerplay.TrailerPopupController;
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager;
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel;
import com.talvinex.hegemonlauncher.util.AppLogger;

public final class SearchActionRunner implements Function0<Object> {
    public final MutableState queryState;
    /**
     * Holds the flag state in mode 0, the EditText state in mode 1, and the SearchViewModel in
     * mode 2.
     */
    public final Object holder;
    /**
     * Holds the movie detail State in mode 0, the Context in mode 1, and the query String in mode
     * 2.
     */
    public final Object source;
    public final int switch_mode;

    /**
     * Each constructor fixes its own mode, so the argument types, not a mode number, decide which
     * branch invoke takes.
     */
    public SearchActionRunner(MutableState queryState, MutableState editTextState, Context context) {
        switch_mode = 1;
        this.queryState = queryState;
        holder = editTextState;
        source = context;
    }

    public SearchActionRunner(State detailState, MutableState queryState, MutableState flagState) {
        switch_mode = 0;
        source = detailState;
        this.queryState = queryState;
        holder = flagState;
    }

    public SearchActionRunner(MutableState queryState, String query, SearchViewModel searchViewModel) {
        switch_mode = 2;
        this.queryState = queryState;
        source = query;
        holder = searchViewModel;
    }

    @Override // Function0
    public final Object invoke() {
        switch (switch_mode) {
            case 0: {
                TrailerPopupController.INSTANCE.getClass();
                // saveFocus runs before any state is written.
                TrailerPopupController.saveFocus();
                State detailState = (State) this.source;
                MovieDetail movieDetail = (MovieDetail) detailState.getValue();
                String query = null;
                if (movieDetail != null) {
                    Movie movie = movieDetail.getMovie();
                    if (movie != null) {
                        query = movie.getOriginalTitle();
                        // A blank original title counts as missing. For example, "  " becomes
                        // null, so the title is used instead.
                        if (query != null && StringsKt.isBlank(query)) {
                            query = null;
                        }
                    }
                }
                if (query == null) {
                    // Missing or blank: fall back to the movie's title, or an empty string
                    MovieDetail fallbackDetail = (MovieDetail) detailState.getValue();
                    Movie fallbackMovie;
                    if (fallbackDetail != null && (fallbackMovie = fallbackDetail.getMovie()) != null) {
                        query = fallbackMovie.getTitle();
                    } else {
                        query = "";
                    }
                }
                // The query is written before the flag is set, so anything reacting to the flag
                // already sees the new query.
                this.queryState.setValue(query);
                ((MutableState) this.holder).setValue(true);
                AppLogger logger = AppLogger.INSTANCE;
                String str2 = (String) this.queryState.getValue();
                MovieDetail movieDetail2 = (MovieDetail) detailState.getValue();
                logger.getClass();
                return Unit.INSTANCE;
            }
            case 1: {
                AppLogger.INSTANCE.getClass();
                // A null EditText takes the handleSoftInput path, which uses only the Context.
                EditText editText = (EditText) ((MutableState) this.holder).getValue();
                Context context = (Context) this.source;
                if (editText != null) {
                    // post defers the runnable to the view's message queue, so it runs after the
                    // current call returns.
                    editText.post(new SoftInputRunnable(editText, context, 1));
                } else {
                    SearchSoftInputKt.handleSoftInput(context);
                }
                ((CharSequence) this.queryState.getValue()).length();
                return Unit.INSTANCE;
            }
            default: {
                String query = (String) this.source;
                // The state is updated before performSearch, so the field shows the text being
                // searched.
                this.queryState.setValue(query);
                ((SearchViewModel) this.holder).performSearch(query);
                // The focus request gets a delay of 0L.
                TVFocusManager.Companion.getInstance().requestFocusImmediately("search_field", 0L);
                return Unit.INSTANCE;
            }
        }
    }
}
