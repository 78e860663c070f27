/*
 * Bundles a scope, a Context, a list name and a c0_2 state so a click can start one of two
 * ListManagerSettings tasks. Which constructor is called decides the task: the two differ only in
 * whether the Context or the list name comes second. invoke builds the chosen task object from the
 * three captured values and passes it with the scope to Q9.C_2.D.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

import android.content.Context;

import e0.c0_2;

import n9.z_2;

public final class LaunchListManagerAction implements B9.a_2 {
    // Selects which coroutine invoke() launches; set by the chosen constructor.
    public final int variant;
    public final Context context;
    public final String listName;
    public final Q9.A_2 scope;
    public final c0_2 nameState;

    /**
     * The (scope, Context, String, state) order sets variant to 1.
     */
    public LaunchListManagerAction(Q9.A_2 scope, Context context, String listName, c0_2 nameState) {
        this.variant = 1;
        this.scope = scope;
        this.context = context;
        this.listName = listName;
        this.nameState = nameState;
    }

    /**
     * The (scope, String, Context, state) order sets variant to 0. Swapping the middle arguments
     * at a call site therefore changes which task runs.
     */
    public LaunchListManagerAction(Q9.A_2 scope, String listName, Context context, c0_2 nameState) {
        this.variant = 0;
        this.scope = scope;
        this.listName = listName;
        this.context = context;
        this.nameState = nameState;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                Q9.C_2.D(this.scope, null, null, new ListManagerSettingsKt$ListManagerSettings$5$1$2$1$1$1(this.context, this.nameState, this.listName, null), 3);
                return z_2.a;
            default:
                // Both constructors only ever set 0 or 1, so this branch handles variant 1.
                Q9.C_2.D(this.scope, null, null, new ListManagerSettingsKt$ListManagerSettings$5$1$3$1$1$1(this.context, this.nameState, this.listName, null), 3);
                return z_2.a;
        }
    }
}
