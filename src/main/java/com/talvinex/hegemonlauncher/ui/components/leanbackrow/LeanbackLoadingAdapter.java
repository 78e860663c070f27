/*
 * An ArrayObjectAdapter built with a null presenter that also reports row layout settings through
 * LeanbackRowAdapterConfig. Its getters return the stored padding, card type and card size as they
 * are. Before anything assigns them, these read 0 and null.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public final class LeanbackLoadingAdapter extends androidx.leanback.widget.ArrayObjectAdapter implements LeanbackRowAdapterConfig {
    public static final int $stable = 0;

    public static final Companion Companion = new Companion(0);

    private LeanbackCardSize cardSize;
    private int cardSpacing;
    private LeanbackCardType cardType;
    private int initialPadding;
    private int rowIndex;
    private String rowPrefix;
    private int totalRows;

    /**
     * Protected, so it can only be built from a subclass or within this package; passing a null
     * presenter leaves the adapter without one at construction.
     */
    protected LeanbackLoadingAdapter() {
        super((androidx.leanback.widget.Presenter) null);
    }

    @Override
    public final int getInitialPadding() {
        return initialPadding;
    }

    @Override
    public final LeanbackCardType getCardType() {
        return cardType;
    }

    @Override
    public final LeanbackCardSize getCardSize() {
        return cardSize;
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
