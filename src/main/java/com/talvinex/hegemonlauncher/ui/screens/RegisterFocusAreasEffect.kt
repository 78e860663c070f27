/*
 * Runs the shared registerFocusAreas setup with no extra steps.
 */
package com.talvinex.hegemonlauncher.ui.screens

fun runRegisterFocusAreas() {
    registerFocusAreas()
}
