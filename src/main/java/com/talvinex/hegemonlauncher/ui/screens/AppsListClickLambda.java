/*
 * Handles a click in the apps list. If a package is currently expanded, the click collapses it;
 * otherwise it selects the app at index through AppsScreenKt.selectApp.
 */
package com.talvinex.hegemonlauncher.ui.screens;

import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel;

import e0.c0_2;

import java.util.List;

public final class AppsListClickLambda implements B9.a_2 {
    public final c0_2 isExpanded;
    public final int index;
    public final List items;
    public final c0_2 expandedPackage;
    public final AppsViewModel viewModel;

    public AppsListClickLambda(c0_2 isExpanded, int index, List items, c0_2 expandedPackage, AppsViewModel viewModel) {
        this.isExpanded = isExpanded;
        this.index = index;
        this.items = items;
        this.expandedPackage = expandedPackage;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Collapsing takes priority, so a click while an item is expanded never selects anything.
        // Both the package and the isExpanded flag are cleared.
        if ((String) expandedPackage.getValue() != null) {
            expandedPackage.setValue(null);
            isExpanded.setValue(Boolean.FALSE);
        } else if (index >= 0 && index < items.size()) {
            AppsScreenKt.selectApp(items, viewModel, index);
        }
        return n9.z_2.a;
    }
}
