/*
 * Holds fifteen values captured from a list selection overlay and, when invoked with no arguments,
 * packs them into a ListSelectionOverlayKt$ListSelectionOverlay$10$1$1$3$1$3$1$1 block and hands
 * that block, together with the stored scope, to Q9.C_2.D. The object does no work of its own
 * beyond this. Everything the block needs is passed through unchanged: the two e0.c0_2 states, the
 * Trakt service and view model, the list manager, the remote destinations and the Android context.
 * The same scope object is given both to the block and to Q9.C_2.D.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

import android.content.Context;

import com.talvinex.hegemonlauncher.service.TraktService;
import com.talvinex.hegemonlauncher.slm.SmartListManager;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel;

import java.util.Set;

public final class ListSelectionLaunchAction implements B9.a_2 {
    public final Q9.A_2 scope;
    public final String listName;
    public final boolean isRemote;
    public final SmartListManager listManager;
    public final String listKey;
    public final B9.c_2 onSelected;
    public final ContentRowViewModel rowModel;
    public final boolean includeHidden;
    public final Set selection;
    public final e0.c0_2 pageState;
    public final TraktService traktService;
    public final TraktViewModel traktModel;
    public final e0.c0_2 selectionState;
    public final RemoteListDestinations destinations;
    public final Context context;

    public ListSelectionLaunchAction(Q9.A_2 scope, String listName, boolean isRemote, SmartListManager listManager, String listKey, B9.c_2 onSelected, ContentRowViewModel rowModel, boolean includeHidden, Set selection, e0.c0_2 pageState, TraktService traktService, TraktViewModel traktModel, e0.c0_2 selectionState, RemoteListDestinations destinations, Context context) {
        this.scope = scope;
        this.listName = listName;
        this.isRemote = isRemote;
        this.listManager = listManager;
        this.listKey = listKey;
        this.onSelected = onSelected;
        this.rowModel = rowModel;
        this.includeHidden = includeHidden;
        this.selection = selection;
        this.pageState = pageState;
        this.traktService = traktService;
        this.traktModel = traktModel;
        this.selectionState = selectionState;
        this.destinations = destinations;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        e0.c0_2 mutableState = this.pageState;
        e0.c0_2 mutableState2 = this.selectionState;
        RemoteListDestinations remoteListDestinations = this.destinations;
        Context context = this.context;
        String string = this.listName;
        boolean bl = this.isRemote;
        SmartListManager smartListManager = this.listManager;
        String string2 = this.listKey;
        B9.c_2 function1 = this.onSelected;
        ContentRowViewModel contentRowViewModel = this.rowModel;
        boolean bl2 = this.includeHidden;
        Q9.A_2 coroutineScope = this.scope;
        Set set = this.selection;
        TraktService traktService = this.traktService;
        TraktViewModel traktViewModel = this.traktModel;
        // The arguments follow the constructor's order with one exception: the scope moves from
        // first place to eighth, right after includeHidden. Changing this order would misalign the
        // block's parameters. The trailing null fills the block's final parameter.
        ListSelectionOverlayKt$ListSelectionOverlay$10$1$1$3$1$3$1$1 launchBlock = new ListSelectionOverlayKt$ListSelectionOverlay$10$1$1$3$1$3$1$1(string, bl, smartListManager, string2, function1, contentRowViewModel, bl2, coroutineScope, set, mutableState, traktService, traktViewModel, mutableState2, remoteListDestinations, context, null);
        // Only the scope and the block come from this object; the two nulls and the 3 are fixed.
        Q9.C_2.D(coroutineScope, null, null, launchBlock, 3);
        return n9.z_2.a;
    }
}
