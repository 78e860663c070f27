/*
 * A stateless singleton with a private constructor, reached only through its shared INSTANCE.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.layout;

public final class CitadelLayoutSelector {
    public static final CitadelLayoutSelector INSTANCE = new CitadelLayoutSelector();
    public static final int $stable = 0;

    private CitadelLayoutSelector() {
    }
}
