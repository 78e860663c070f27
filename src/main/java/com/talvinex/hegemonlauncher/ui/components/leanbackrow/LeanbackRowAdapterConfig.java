/*
 * Lets a row adapter report its initial padding, card type and card size.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public interface LeanbackRowAdapterConfig {
    public int getInitialPadding();

    public LeanbackCardType getCardType();

    public LeanbackCardSize getCardSize();
}
