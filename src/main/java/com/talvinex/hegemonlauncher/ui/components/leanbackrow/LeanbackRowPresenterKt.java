package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

/**
 * Empty holder class; it declares no fields or methods.
 */
public final class LeanbackRowPresenterKt {

}
