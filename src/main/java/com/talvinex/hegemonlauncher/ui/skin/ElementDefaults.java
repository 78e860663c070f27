/*
 * Holds nothing except its single shared INSTANCE; it declares no other members.
 */
package com.talvinex.hegemonlauncher.ui.skin;

public final class ElementDefaults {

    public static final ElementDefaults INSTANCE = new ElementDefaults();

    private ElementDefaults() {}
}
