/*
 * Renders one of three settings composables when invoked, chosen by the mode that the constructor
 * sets. Mode 0 draws LayoutFactoryHeader, mode 1 draws HomeScreenSettingsKt.ContentRowEditor, and
 * mode 2 falls to the default branch and draws SettingsDrawer. The eight Object slots are shared
 * by all three modes and hold different types in each, so invoke casts them back per mode, and
 * reading a slot under the wrong mode would throw ClassCastException. Each branch ignores
 * changedArg, casts composerArg to q_2, passes a fixed value through r_2.Q and returns z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory;

import com.talvinex.hegemonlauncher.model.ContentRow;
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen;
import com.talvinex.hegemonlauncher.ui.screens.settings.HomeScreenSettingsKt;
import com.talvinex.hegemonlauncher.ui.screens.settings.SettingsDrawerKt;
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel;
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel;

import B9.a_2;
import B9.c_2;
import B9.e_2;

import e0.q_2;
import e0.r_2;

import java.util.List;

import n9.z_2;

// The constructor used sets mode, which picks the composable that invoke() renders.
public final class LayoutFactoryDispatchLambda implements e_2 {
    public final a_2 action;
    public final boolean enabled;
    public final Object eighth;
    public final Object fifth;
    public final Object first;
    public final Object fourth;
    public final int mode;
    public final Object second;
    public final Object seventh;
    public final Object sixth;
    public final Object third;

    /**
     * Mode 2 constructor: it takes seven Strings, the enabled flag and two a_2 callbacks. The last
     * callback is stored in fifth, so the String slots skip it, running from first to fourth and
     * then from sixth to eighth.
     */
    public LayoutFactoryDispatchLambda(final String first, final String second, final String third, final String fourth, final String sixth, final String seventh, final String eighth, final boolean enabled, final a_2 action, final a_2 fifth, final int changed) {
        this.mode = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.enabled = enabled;
        this.action = action;
        this.fifth = fifth;
    }

    /**
     * Mode 0 constructor: slot order departs from parameter order. onLayoutClick goes in seventh
     * and draftLayout in eighth, so invoke must read them back from those slots.
     */
    public LayoutFactoryDispatchLambda(final String title, final boolean enabled, final String subtitle, final String skinName, final String currentSkinId, final a_2 onSave, final a_2 onReset, final a_2 onCancel, final LayoutScreen draftLayout, final a_2 onLayoutClick, final int changed) {
        this.mode = 0;
        this.first = title;
        this.enabled = enabled;
        this.second = subtitle;
        this.third = skinName;
        this.fourth = currentSkinId;
        this.action = onSave;
        this.fifth = onReset;
        this.sixth = onCancel;
        this.eighth = draftLayout;
        this.seventh = onLayoutClick;
    }

    /**
     * Mode 1 constructor: onBack goes in the typed action field and onSelect, a c_2, goes in
     * fourth. The two view models sit in fifth and eighth, and the item lists sit in sixth and
     * seventh.
     */
    public LayoutFactoryDispatchLambda(final ContentRow contentRow, final List rows, final List visibleRows, final a_2 onBack, final c_2 onSelect, final ContentRowViewModel contentRowViewModel, final boolean enabled, final List items, final List selectedItems, final WeTrakrViewModel weTrakrViewModel, final int changed) {
        this.mode = 1;
        this.first = contentRow;
        this.second = rows;
        this.third = visibleRows;
        this.action = onBack;
        this.fourth = onSelect;
        this.fifth = contentRowViewModel;
        this.enabled = enabled;
        this.sixth = items;
        this.seventh = selectedItems;
        this.eighth = weTrakrViewModel;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.mode) {
            case 0: {
                q_2 composer = (q_2) composerArg;
                final String title = (String) this.first;
                final boolean enabled = this.enabled;
                final String subtitle = (String) this.second;
                final String skinName = (String) this.third;
                final String currentSkinId = (String) this.fourth;
                final a_2 onSave = this.action;
                final a_2 onReset = (a_2) this.fifth;
                final a_2 onCancel = (a_2) this.sixth;
                // eighth is read before seventh here to match the header's parameter list, where
                // draftLayout comes before onLayoutClick.
                final LayoutScreen draftLayout = (LayoutScreen) this.eighth;
                final a_2 onLayoutClick = (a_2) this.seventh;
                int changed = r_2.Q(12582913);
                LayoutFactoryOverlayKt.LayoutFactoryHeader(title, enabled, subtitle, skinName, currentSkinId, onSave, onReset, onCancel, draftLayout, onLayoutClick, composer, changed);
                return z_2.a;
            }
            case 1: {
                q_2 composer = (q_2) composerArg;
                final ContentRow contentRow = (ContentRow) this.first;
                final List rows = (List) this.second;
                final List visibleRows = (List) this.third;
                final a_2 onBack = this.action;
                final c_2 onSelect = (c_2) this.fourth;
                final ContentRowViewModel contentRowViewModel = (ContentRowViewModel) this.fifth;
                final boolean enabled = this.enabled;
                final List items = (List) this.sixth;
                final List selectedItems = (List) this.seventh;
                final WeTrakrViewModel weTrakrViewModel = (WeTrakrViewModel) this.eighth;
                HomeScreenSettingsKt.ContentRowEditor(contentRow, rows, visibleRows, onBack, onSelect, contentRowViewModel, enabled, items, selectedItems, weTrakrViewModel, composer, r_2.Q(199681));
                return z_2.a;
            }
            default: {
                q_2 composer = (q_2) composerArg;
                final String first = (String) this.first;
                final String second = (String) this.second;
                final String third = (String) this.third;
                final String fourth = (String) this.fourth;
                final String sixth = (String) this.sixth;
                final String seventh = (String) this.seventh;
                final String eighth = (String) this.eighth;
                final boolean enabled = this.enabled;
                final a_2 action = this.action;
                // fifth holds the last constructor callback, so SettingsDrawer receives action and
                // then fifth, in the order they were passed.
                final a_2 fifth = (a_2) this.fifth;
                SettingsDrawerKt.SettingsDrawer(first, second, third, fourth, sixth, seventh, eighth, enabled, action, fifth, composer, r_2.Q(1));
                return z_2.a;
            }
        }
    }
}
