/*
 * Holds every argument of one AppsScreenKt.appMenuDialog call so that the call can be made again
 * later. invoke passes back the stored app, view model, strings, states, list, callbacks and
 * defaults unchanged. It adds the composer it receives and the changed flags with the lowest bit
 * set, then returns n9.z_2.a. The second invoke argument is not used.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.model.AppInfo;
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel;

import e0.c0_2;
import e0.l0_2;

import java.util.List;

public final class AppInfoScreenLambda implements B9.e_2 {
    public final AppInfo app;
    public final AppsViewModel viewModel;
    public final String title;
    public final c0_2 isDialogOpen;
    public final List menuItems;
    public final l0_2 listState;
    public final B9.c_2 onSelect;
    public final B9.a_2 onDismiss;
    public final String subtitle;
    public final B9.c_2 onLaunch;
    public final int changed;
    public final int defaults;

    public AppInfoScreenLambda(AppInfo app, AppsViewModel viewModel, String title, c0_2 isDialogOpen, List menuItems,
            l0_2 listState, B9.c_2 onSelect, B9.a_2 onDismiss, String subtitle, B9.c_2 onLaunch, int changed,
            int defaults) {
        this.app = app;
        this.viewModel = viewModel;
        this.title = title;
        this.isDialogOpen = isDialogOpen;
        this.menuItems = menuItems;
        this.listState = listState;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.subtitle = subtitle;
        this.onLaunch = onLaunch;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // The composer arrives as Object and is cast to e0.q_2, so any other type throws
        // ClassCastException. changed is OR-ed with 1 on every call, so a stored 0 is passed as 1
        // and a stored 6 as 7.
        AppsScreenKt.appMenuDialog(app, viewModel, title, isDialogOpen, menuItems, listState, onSelect, onDismiss,
                subtitle, onLaunch, (e0.q_2) composer, e0.r_2.Q(changed | 1), defaults);
        return n9.z_2.a;
    }
}
