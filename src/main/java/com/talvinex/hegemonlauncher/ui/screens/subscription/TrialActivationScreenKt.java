/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.talvinex.hegemonlauncher.ui.screens.subscription;

public final class TrialActivationScreenKt {
}
