/*
 * Four axis-aligned directions; their ordinals follow declaration order, with UP at 0.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento;

public enum BentoDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT,
}
