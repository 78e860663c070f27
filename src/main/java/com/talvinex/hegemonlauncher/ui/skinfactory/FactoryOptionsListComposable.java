/*
 * Supplies a two-argument callable that draws nothing: it calls composer.b0() only when composer.Y
 * returns false, and otherwise returns at once.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory;

final class FactoryOptionsListComposable implements B9.e_2 {
    public static final FactoryOptionsListComposable INSTANCE = new FactoryOptionsListComposable();

    public FactoryOptionsListComposable() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        e0.q_2 composer = (e0.q_2) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // The bit tests match the clock callable: a second argument of 2 gives Y the values 0 and
        // false.
        if (!composer.Y(intValue & 1, (intValue & 3) != 2)) {
            composer.b0();
        }
        return n9.z_2.a;
    }
}
