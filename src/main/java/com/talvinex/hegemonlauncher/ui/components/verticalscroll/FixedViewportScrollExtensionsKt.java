/*
 * Holds only a private log tag string and has no other members.
 */
package com.talvinex.hegemonlauncher.ui.components.verticalscroll;

public final class FixedViewportScrollExtensionsKt {
    private static final String TAG = "FixedViewportScrollExtensions";
}
