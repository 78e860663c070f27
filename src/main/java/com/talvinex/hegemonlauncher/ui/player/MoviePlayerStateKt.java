/*
 * Declares an empty final holder class with no members.
 */
package com.talvinex.hegemonlauncher.ui.player;

@SuppressWarnings("all")
public final class MoviePlayerStateKt {
}
