/*
 * Holds five sizing values for a card (a reserved width and height, a render width and height, and
 * a scale factor) and defines equality, hashing and a text form that all use the same five fields.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

final class CardDimensions {

    private int renderHeight;
    private int renderWidth;
    private int reservedHeight;
    private int reservedWidth;
    private float scaleFactor;

    @Override
    public final int hashCode() {
        // Folds the fields in order reservedWidth, reservedHeight, renderWidth, renderHeight,
        // multiplying by 31 between each and once more at the end before adding the scale hash;
        // with reservedWidth 1 and the rest zero the result is 923521, and int overflow wraps
        // silently.
        int hash = Integer.hashCode(reservedWidth) * 31;
        return Float.hashCode(this.scaleFactor) + (((hash + Integer.hashCode(this.reservedHeight)) * 31 + Integer.hashCode(this.renderWidth)) * 31 + Integer.hashCode(this.renderHeight)) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("CardDimensions(reservedWidth=").append(this.reservedWidth)
                .append(", reservedHeight=").append(this.reservedHeight).append(", renderWidth=").append(this.renderWidth)
                .append(", renderHeight=").append(this.renderHeight).append(", scaleFactor=").append(this.scaleFactor).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CardDimensions)) {
            return false;
        }
        CardDimensions CardDimensions = (CardDimensions) obj;
        if (this.reservedWidth != CardDimensions.reservedWidth) {
            return false;
        }
        if (this.reservedHeight != CardDimensions.reservedHeight) {
            return false;
        }
        if (this.renderWidth != CardDimensions.renderWidth) {
            return false;
        }
        if (this.renderHeight != CardDimensions.renderHeight) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as unequal to -0.0f, which matches
        // Float.hashCode, so equal objects always hash alike.
        return Float.compare(this.scaleFactor, CardDimensions.scaleFactor) == 0;
    }
}
