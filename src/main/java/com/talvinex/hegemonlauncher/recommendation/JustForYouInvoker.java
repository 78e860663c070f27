/*
 * Wraps a JustForYouEngine as a no-argument function whose selector picks which of the engine's
 * static lazy-value methods invoke calls.
 */
package com.talvinex.hegemonlauncher.recommendation;

import functions.NoArgFunction;

public final class JustForYouInvoker implements NoArgFunction {

    public final int selector;

    public final JustForYouEngine engine;

    public JustForYouInvoker(JustForYouEngine justForYouEngine, int i) {
        this.selector = i;
        this.engine = justForYouEngine;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        JustForYouEngine justForYouEngine = this.engine;
        // Selector 0 calls thirdLazyValue and 1 calls secondLazyValue; any other value falls
        // through to firstLazyValue.
        switch (i) {
            case 0:
                return JustForYouEngine.thirdLazyValue(justForYouEngine);
            case 1:
                return JustForYouEngine.secondLazyValue(justForYouEngine);
            default:
                return JustForYouEngine.firstLazyValue(justForYouEngine);
        }
    }
}
