/*
 * Supplies fixed layout sizes for a card options panel through getters. The two widths are derived
 * from the base constants when the class loads, so changing a base constant changes them as well.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public final class OverlayTemplatesKt {
    private static final int BUTTON_COLUMNS = 2;
    private static final float BUTTON_MIN_WIDTH = 160.0f;
    private static final float BUTTON_SPACING = 10.0f;
    private static final float IMAGE_SIZE = BUTTON_MIN_WIDTH;
    private static final float IMAGE_BUTTONS_GAP = 16.0f;
    /**
     * With the current values this is 10 * 1 + 160 * 2 + 16 = 346.
     */
    private static final float BUTTONS_AREA_WIDTH = (BUTTON_SPACING * (BUTTON_COLUMNS - 1)) + (BUTTON_MIN_WIDTH * BUTTON_COLUMNS) + IMAGE_BUTTONS_GAP;
    private static final float PANEL_EDGE_PADDING = 24.0f;
    private static final float CARD_OPTIONS_OUTER_PADDING = 12.0f;
    /**
     * 24 + 160 + 16 + 346 + 16 = 562; IMAGE_BUTTONS_GAP is added here twice and once more inside
     * BUTTONS_AREA_WIDTH, so it counts three times in total.
     */
    private static final float CARD_OPTIONS_PANEL_WIDTH = PANEL_EDGE_PADDING + IMAGE_SIZE + IMAGE_BUTTONS_GAP + BUTTONS_AREA_WIDTH + IMAGE_BUTTONS_GAP;

    public static final float getButtonsAreaWidth() {
        return BUTTONS_AREA_WIDTH;
    }

    public static final float getButtonSpacing() {
        return BUTTON_SPACING;
    }

    public static final float getImageButtonsGap() {
        return IMAGE_BUTTONS_GAP;
    }

    public static final float getImageSize() {
        return IMAGE_SIZE;
    }

    public static final float getCardOptionsOuterPadding() {
        return CARD_OPTIONS_OUTER_PADDING;
    }

    public static final float getCardOptionsPanelWidth() {
        return CARD_OPTIONS_PANEL_WIDTH;
    }
}
