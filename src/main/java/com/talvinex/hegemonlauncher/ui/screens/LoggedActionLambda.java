/*
 * Runs the wrapped block and returns a result chosen by kind: kind 3 returns Boolean.TRUE, and
 * every other kind returns n9.z_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens;

public final class LoggedActionLambda implements B9.a_2 {
    // Selects which action this instance runs
    public final int kind;
    public final B9.a_2 block;

    public LoggedActionLambda(int kind, B9.a_2 block) {
        this.kind = kind;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        // Every branch invokes block first, so an exception from block propagates before any value
        // is returned.
        switch (kind) {
            case 0:
                {
                    block.invoke();
                    return n9.z_2.a;
                }
            case 1:
                {
                    block.invoke();
                    return n9.z_2.a;
                }
            case 2:
                {
                    block.invoke();
                    return n9.z_2.a;
                }
            case 3:
                {
                    block.invoke();
                    return Boolean.TRUE;
                }
            default:
                {
                    block.invoke();
                    return n9.z_2.a;
                }
        }
    }

    // The label is accepted but not kept
    public LoggedActionLambda(String label, B9.a_2 block) {
        // kind is fixed at 0 here, so invoke runs block and returns n9.z_2.a.
        kind = 0;
        this.block = block;
    }
}
