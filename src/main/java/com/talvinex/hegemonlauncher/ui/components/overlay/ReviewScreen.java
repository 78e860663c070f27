/*
 * The two screens a review overlay state can hold, visible only inside this package.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

enum ReviewScreen {
    MAIN,
    QR
}
