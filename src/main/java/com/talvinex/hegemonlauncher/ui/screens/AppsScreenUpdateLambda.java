/*
 * Repeats an AppsScreenKt.appsGrid call with the stored flags, callbacks, list state, column
 * count, query and defaults. It supplies the composer it is given and changed with the lowest bit
 * set, then returns n9.z_2.a. kind is stored and switched on, but each of the three branches makes
 * the same call with the same arguments. As a result, kind 0, 1 or 7 all give the same outcome.
 */
package com.talvinex.hegemonlauncher.ui.screens;

public final class AppsScreenUpdateLambda implements B9.e_2 {
    public final int kind;
    public final boolean zeroEnabled;
    public final B9.a_2 onBack;
    public final B9.a_2 onAction;
    public final x0.t_2 baseListState;
    public final int columns;
    public final B9.c_2 onAppClick;
    public final String query;
    public final boolean showEmpty;
    public final B9.a_2 onDismiss;
    public final int changed;
    public final int defaults;

    /**
     * kind is the last parameter, after changed and defaults. Mixing up these three int arguments
     * still compiles.
     */
    public AppsScreenUpdateLambda(boolean zeroEnabled, B9.a_2 onBack, B9.a_2 onAction, x0.t_2 baseListState, int columns,
            B9.c_2 onAppClick, String query, boolean showEmpty, B9.a_2 onDismiss, int changed, int defaults, int kind) {
        this.kind = kind;
        this.zeroEnabled = zeroEnabled;
        this.onBack = onBack;
        this.onAction = onAction;
        this.baseListState = baseListState;
        this.columns = columns;
        this.onAppClick = onAppClick;
        this.query = query;
        this.showEmpty = showEmpty;
        this.onDismiss = onDismiss;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        switch (kind) {
            case 0:
                {
                    // defaults is passed through unchanged while changed gets its lowest bit set,
                    // so a stored 16 becomes 17. The composer must be an e0.q_2.
                    AppsScreenKt.appsGrid(zeroEnabled, onBack, onAction, baseListState, columns, onAppClick, query,
                            showEmpty, onDismiss, (e0.q_2) composer, e0.r_2.Q(changed | 1), defaults);
                    return n9.z_2.a;
                }
            case 1:
                {
                    AppsScreenKt.appsGrid(zeroEnabled, onBack, onAction, baseListState, columns, onAppClick, query,
                            showEmpty, onDismiss, (e0.q_2) composer, e0.r_2.Q(changed | 1), defaults);
                    return n9.z_2.a;
                }
            default:
                {
                    AppsScreenKt.appsGrid(zeroEnabled, onBack, onAction, baseListState, columns, onAppClick, query,
                            showEmpty, onDismiss, (e0.q_2) composer, e0.r_2.Q(changed | 1), defaults);
                    return n9.z_2.a;
                }
        }
    }
}
