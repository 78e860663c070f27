/*
 * Immutable bundle of eight long values for the parts of a card, each set once by the constructor
 * and read back through its own getter.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

final class CardPalette {
    private final long background;
    private final long bar;
    private final long faceBottom;
    private final long faceTop;
    private final long icon;
    private final long surface;
    private final long text;
    private final long title;

    /**
     * The parameter order (background, surface, bar, icon, text, title, faceTop, faceBottom)
     * differs from the field declaration order, and all eight are longs, so arguments passed in
     * the wrong order still compile.
     */
    public CardPalette(long background, long surface, long bar, long icon, long text, long title, long faceTop, long faceBottom) {
        this.background = background;
        this.surface = surface;
        this.bar = bar;
        this.icon = icon;
        this.text = text;
        this.title = title;
        this.faceTop = faceTop;
        this.faceBottom = faceBottom;
    }

    public final long getBackground() {
        return this.background;
    }

    public final long getBar() {
        return this.bar;
    }

    public final long getFaceBottom() {
        return this.faceBottom;
    }

    public final long getFaceTop() {
        return this.faceTop;
    }

    public final long getIcon() {
        return this.icon;
    }

    public final long getSurface() {
        return this.surface;
    }

    public final long getText() {
        return this.text;
    }

    public final long getTitle() {
        return this.title;
    }
}
