/*
 * Adapts a one-argument callback onto ContentRowsFragment: the kind chosen at construction decides
 * whether an item goes to selectMovie (kind 0) or to onItemClicked (any other value).
 */
package com.talvinex.hegemonlauncher.ui.screens.home.fragments;

import com.talvinex.hegemonlauncher.model.ContentItem;

import n9.z_2;

public final class ContentRowsItemLambda implements B9.c_2 {
    public final int kind;
    public final ContentRowsFragment fragment;

    public ContentRowsItemLambda(ContentRowsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object item) {
        // Both branches cast the argument to ContentItem, so anything else throws
        // ClassCastException, while null passes the cast unchanged.
        switch (kind) {
            case 0:
                ContentRowsFragment.selectMovie(fragment, (ContentItem) item);
                return z_2.a;
            default:
                ContentRowsFragment.onItemClicked(fragment, (ContentItem) item);
                return z_2.a;
        }
    }
}
