/*
 * Declares a public final class that has no fields or methods.
 */
package com.talvinex.hegemonlauncher.ui.components.initialization;

public final class FirstTimeInitializationDebugOverlayKt {

}
