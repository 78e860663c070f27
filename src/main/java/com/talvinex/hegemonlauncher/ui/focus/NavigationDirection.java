/*
 * Enumerates exactly four directions of movement: up, down, left and right.
 */
package com.talvinex.hegemonlauncher.ui.focus;

public enum NavigationDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT;

}
