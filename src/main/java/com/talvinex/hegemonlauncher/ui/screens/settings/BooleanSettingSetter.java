/*
 * Forwards a Boolean it receives to the deferred held since construction, then returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings;

public final class BooleanSettingSetter implements B9.Function1 {
    // Selects the action performed by invoke().
    public final int variant;
    public final Q9.p_2 deferred;

    public BooleanSettingSetter(Q9.p_2 deferred, int variant) {
        this.variant = variant;
        this.deferred = deferred;
    }

    @Override
    public final Object invoke(Object value) {
        Boolean flag = (Boolean) value;
        // Unboxing makes a null value throw NullPointerException before W is reached. A
        // non-Boolean already fails the cast above.
        flag.booleanValue();
        // Every variant passes the same flag to W on the deferred cast to Q9.q_2.
        switch (this.variant) {
            case 0:
                ((Q9.q_2) this.deferred).W(flag);
                return n9.Unit.INSTANCE;
            default:
                ((Q9.q_2) this.deferred).W(flag);
                return n9.Unit.INSTANCE;
        }
    }
}
