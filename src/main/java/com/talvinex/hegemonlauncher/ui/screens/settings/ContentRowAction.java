/*
 * Calls a one-argument action with a content row bound at construction, then returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import com.talvinex.hegemonlauncher.model.ContentRow;

public final class ContentRowAction implements B9.Function0 {
    // Selects the action performed by invoke().
    public final int variant;
    public final B9.Function1 action;
    public final ContentRow row;

    public ContentRowAction(int variant, B9.Function1 function1, ContentRow contentRow) {
        this.variant = variant;
        this.action = function1;
        this.row = contentRow;
    }

    @Override
    public final Object invoke() {
        // All four branches make the same call, so any variant value gives the same result.
        // Whatever action.invoke returns is dropped in favour of Unit.
        switch (this.variant) {
            case 0:
                this.action.invoke(this.row);
                return n9.Unit.INSTANCE;
            case 1:
                this.action.invoke(this.row);
                return n9.Unit.INSTANCE;
            case 2:
                this.action.invoke(this.row);
                return n9.Unit.INSTANCE;
            default:
                this.action.invoke(this.row);
                return n9.Unit.INSTANCE;
        }
    }
}
