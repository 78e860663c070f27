/*
 * Composable lambda that captures every argument of CitadelScreenKt.CitadelRow and repeats that
 * call, with the composer passed in, each time invoke runs.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel;

public final class CitadelRowContent implements B9.e_2 {
    public final CitadelRow row;
    public final int rowIndex;
    public final int columnIndex;
    public final boolean focused;
    public final RowsStyle style;
    public final String title;
    public final String subtitle;
    public final B9.c_2 onClick;
    public final String[] labels;
    public final B9.e_2 leading;
    public final B9.e_2 trailing;
    public final Boolean enabled;
    public final B9.e_2 extra;
    public final B9.a_2 onAction;
    /**
     * Kept from the constructor and combined into the flags for the repeated call.
     */
    public final int changed;

    public CitadelRowContent(CitadelRow row, int rowIndex, int columnIndex, boolean focused, RowsStyle style,
            String title, String subtitle, B9.c_2 onClick, String[] labels, B9.e_2 leading, B9.e_2 trailing,
            Boolean enabled, B9.e_2 extra, B9.a_2 onAction, int changed) {
        this.row = row;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.focused = focused;
        this.style = style;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.labels = labels;
        this.leading = leading;
        this.trailing = trailing;
        this.enabled = enabled;
        this.extra = extra;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The second argument must be a non-null Integer: a different type throws
        // ClassCastException and null throws NullPointerException. Its value is not used.
        e0.q_2 composer = (e0.q_2) composerArg;
        ((Integer) changedArg).getClass();
        // Forces the lowest bit on before e0.r_2.Q. For example, changed 0 gives 1, changed 6
        // gives 7, and an odd value such as 5 stays 5.
        int updated = e0.r_2.Q(this.changed | 1);
        CitadelScreenKt.CitadelRow(this.row, this.rowIndex, this.columnIndex, this.focused, this.style, this.title,
                this.subtitle, this.onClick, this.labels, this.leading, this.trailing, this.enabled, this.extra,
                this.onAction, composer, updated);
        return n9.z_2.a;
    }
}
