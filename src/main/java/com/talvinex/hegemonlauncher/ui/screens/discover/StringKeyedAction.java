/*
 * Calls the stored loader with the stored key each time it is invoked. Variant 0 returns the
 * loader's result as a MovieDetail. Every other variant discards that result and returns
 * kotlin.Unit, so those variants run identical code.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

import com.talvinex.hegemonlauncher.model.MovieDetail;

public final class StringKeyedAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlin.jvm.functions.Function1 loader;
    public final String key;

    public StringKeyedAction(kotlin.jvm.functions.Function1 loader, String key, int variant) {
        this.variant = variant;
        this.loader = loader;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // A null result passes the cast and is returned as null; any object that is not a
                // MovieDetail throws ClassCastException.
                return (MovieDetail) this.loader.invoke(this.key);
            case 1:
                {
                    this.loader.invoke(this.key);
                    return kotlin.Unit.INSTANCE;
                }
            case 2:
                {
                    this.loader.invoke(this.key);
                    return kotlin.Unit.INSTANCE;
                }
            case 3:
                {
                    this.loader.invoke(this.key);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    this.loader.invoke(this.key);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
