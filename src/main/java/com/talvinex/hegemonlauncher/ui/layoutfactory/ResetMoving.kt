package com.talvinex.hegemonlauncher.ui.layoutfactory

import e0.c0_2

internal fun resetMoving(moving: c0_2) {
    // With moving false, the four direction targets are no longer emitted.
    moving.value = false;
}
