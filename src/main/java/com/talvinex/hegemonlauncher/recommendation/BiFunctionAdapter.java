/*
 * Adapts a TwoArgFunction to java.util.function.BiFunction. The selector fixed at construction
 * decides which boxed type apply casts the function's result to, so one class serves callers
 * expecting Float, Integer or Double results.
 */
package com.talvinex.hegemonlauncher.recommendation;

import functions.TwoArgFunction;

import java.util.function.BiFunction;

public final class BiFunctionAdapter implements BiFunction {

    /**
     * Selects the cast in apply: 0 to 4 give Float, 5, 8 and 9 give Integer, 6 and 7 give Double,
     * and any other value goes through DoubleCombiner.
     */
    public final int selector;

    public final TwoArgFunction function;

    public BiFunctionAdapter(int i, TwoArgFunction twoArgFunction) {
        this.selector = i;
        this.function = twoArgFunction;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Each cast throws ClassCastException when the function returns another type than the
        // selector expects, e.g. selector 5 with a Float result.
        switch (this.selector) {
            case 0:
                return (Float) this.function.invoke(first, second);
            case 1:
                return (Float) this.function.invoke(first, second);
            case 2:
                return (Float) this.function.invoke(first, second);
            case 3:
                return (Float) this.function.invoke(first, second);
            case 4:
                return (Float) this.function.invoke(first, second);
            case 5:
                return (Integer) this.function.invoke(first, second);
            case 6:
                return (Double) this.function.invoke(first, second);
            case 7:
                return (Double) this.function.invoke(first, second);
            case 8:
                return (Integer) this.function.invoke(first, second);
            case 9:
                return (Integer) this.function.invoke(first, second);
            // Any selector outside 0 to 9 requires the stored function to be a DoubleCombiner, or
            // this cast fails.
            default:
                return (Double) ((DoubleCombiner) this.function).invoke(first, second);
        }
    }
}
