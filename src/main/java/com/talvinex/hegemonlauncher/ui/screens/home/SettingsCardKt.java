/*
 * An empty public final class with no fields or methods.
 */
package com.talvinex.hegemonlauncher.ui.screens.home;

public final class SettingsCardKt {}
