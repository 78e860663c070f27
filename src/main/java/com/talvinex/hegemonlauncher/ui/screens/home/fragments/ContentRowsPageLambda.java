/*
 * Two-argument callback that calls ContentRowsFragment.renderContentRows with the first argument
 * as the q_2 and the value of r_2.Q(1) as its flag; every kind value leads to that same call.
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments;

import e0.q_2;
import e0.r_2;

import n9.z_2;

public final class ContentRowsPageLambda implements B9.e_2 {
    public final int kind;
    public final ContentRowsFragment fragment;

    public ContentRowsPageLambda(ContentRowsFragment fragment, int unused, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        q_2 composer = (q_2) first;
        ((Number) second).intValue();
        int changed = r_2.Q(1);
        switch (kind) {
            case 0:
                fragment.renderContentRows(changed, composer);
                return z_2.a;
            default:
                fragment.renderContentRows(changed, composer);
                return z_2.a;
        }
    }
}
