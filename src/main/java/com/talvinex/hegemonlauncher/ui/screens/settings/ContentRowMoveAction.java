/*
 * Moves one home-screen content row a single place up or down. It reads the current rows from
 * rowsState and builds the list of their ids. It then swaps the id at position with its neighbour,
 * passes the reordered ids to ContentRowViewModel.reorderContentRows and writes a status key into
 * statusState. Nothing changes when the row is already at the edge checked by its branch.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ContentRowMoveAction implements B9.a_2 {
    // 0 moves the row up, any other value moves it down
    public final int direction;
    public final int position;
    public final ContentRowViewModel viewModel;
    public final e0.c0_2 rowsState;
    public final e0.c0_2 statusState;

    public ContentRowMoveAction(int position, ContentRowViewModel viewModel,
            e0.c0_2 rowsState, e0.c0_2 statusState, int direction) {
        this.direction = direction;
        this.position = position;
        this.viewModel = viewModel;
        this.rowsState = rowsState;
        this.statusState = statusState;
    }

    @Override
    public final Object invoke() {
        switch (direction) {
        case 0: {
            int position = this.position;
            // Guards the top edge so target is never negative. With position 3, the ids at 3 and 2
            // swap and the status becomes home_settings_row_2_move_up. Position 1 gives
            // home_settings_row_0_move_down.
            if (position > 0) {
                Iterable<ContentRow> value = (Iterable<ContentRow>) (List) this.rowsState.getValue();
                ArrayList ids = new ArrayList<>(o9.n_2.o(value, 10));
                for (ContentRow row : value) {
                    ids.add(row.getId());
                }
                // The swap is done on the ArrayList that o9.m_2.t0 returns for the ids, and that
                // same list is what the view model receives.
                ArrayList reordered = o9.m_2.t0(ids);
                int target = position - 1;
                Collections.swap(reordered, position, target);
                this.viewModel.reorderContentRows(reordered);
                String status = "home_settings_row_" + target + (target > 0 ? "_move_up" : "_move_down");
                this.statusState.setValue(status);
            }
            return n9.z_2.a;
        }
        default: {
            e0.k1_2 rows = this.rowsState;
            // limit is the value a.a_2.f returns for the current rows, and the move happens only
            // while position is below it.
            int limit = a.a_2.f((List) rows.getValue());
            int position = this.position;
            if (position < limit) {
                Iterable<ContentRow> value = (Iterable<ContentRow>) (List) rows.getValue();
                ArrayList ids = new ArrayList<>(o9.n_2.o(value, 10));
                for (ContentRow row : value) {
                    ids.add(row.getId());
                }
                ArrayList reordered = o9.m_2.t0(ids);
                int target = position + 1;
                Collections.swap(reordered, position, target);
                this.viewModel.reorderContentRows(reordered);
                // With limit 4 and position 2, target is 3, which is not below limit, so the key
                // is home_settings_row_3_move_up. Position 1 gives home_settings_row_2_move_down.
                String status = "home_settings_row_" + target + (target < limit ? "_move_down" : "_move_up");
                this.statusState.setValue(status);
            }
            return n9.z_2.a;
        }
        }
    }

}
