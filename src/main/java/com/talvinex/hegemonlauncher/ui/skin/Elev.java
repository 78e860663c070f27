/*
 * Holds nothing except its single shared INSTANCE; it declares no other members.
 */
package com.talvinex.hegemonlauncher.ui.skin;

public final class Elev {

    public static final Elev INSTANCE = new Elev();

    private Elev() {}
}
