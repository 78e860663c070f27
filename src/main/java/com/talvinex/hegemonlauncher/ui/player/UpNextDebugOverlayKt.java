/*
 * Empty class in this package that declares no members.
 */
package com.talvinex.hegemonlauncher.ui.player;

public final class UpNextDebugOverlayKt {
}
