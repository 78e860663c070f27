/*
 * When invoked, removes its stored query from the SearchViewModel's history. Both modes do the
 * same, so the mode has no effect. The query is fixed at construction, so each instance always
 * removes the same entry.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.ui.search.SearchViewModel;

public final class SearchQueryUpdater implements B9.a_2 {
    public final SearchViewModel viewModel;
    public final String query;
    public final int switch_mode;

    public SearchQueryUpdater(SearchViewModel searchViewModel, String str, int i) {
        switch_mode = i;
        viewModel = searchViewModel;
        query = str;
    }

    @Override // B9.a_2
    public final Object invoke() {
        switch (switch_mode) {
            case 0:
                this.viewModel.removeFromHistory(this.query);
                return n9.z_2.a;
            default:
                this.viewModel.removeFromHistory(this.query);
                return n9.z_2.a;
        }
    }
}
