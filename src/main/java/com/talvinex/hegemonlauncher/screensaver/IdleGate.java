/*
 * A singleton with no state or methods; INSTANCE is its only instance.
 */
package com.talvinex.hegemonlauncher.screensaver;

public final class IdleGate {

    public static final IdleGate INSTANCE = new IdleGate();

    private IdleGate() {
    }

}
