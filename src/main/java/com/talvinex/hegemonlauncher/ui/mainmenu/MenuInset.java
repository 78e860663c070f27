package com.talvinex.hegemonlauncher.ui.mainmenu;

/**
 * Margini del menu: inizio, fine e fondo. I valori segnati nei bit di
 * {@code omittedMask} come omessi valgono 0.
 */
public final class MenuInset {
    public static final int $stable = 0;
    private final float bottom;
    private final float end;
    private final float start;

    /**
     * Bit 1 zeroes start, bit 2 end and bit 4 bottom. With omittedMask = 7 all three are 0
     * whatever start, end and bottom are. With omittedMask = 0 all three keep the given values.
     */
    public MenuInset(float start, float end, float bottom, int omittedMask) {
        this.start = (omittedMask & 1) != 0 ? 0 : start;
        this.end = (omittedMask & 2) != 0 ? 0 : end;
        this.bottom = (omittedMask & 4) != 0 ? 0 : bottom;
    }

    public final float getBottom() {
        return this.bottom;
    }

    public final float getEnd() {
        return this.end;
    }

    public final float getStart() {
        return this.start;
    }

    /**
     * Combines start, end and bottom with factor 31. It covers the same three fields that equals
     * compares, so equal insets hash alike.
     */
    public final int hashCode() {
        return Float.hashCode(this.bottom) + (Float.hashCode(this.start) * 31 + Float.hashCode(this.end)) * 31;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("MenuInset(start=");
        sb.append(this.start).append(".dp, end=");
        sb.append(this.end).append(".dp, bottom=");
        sb.append(this.bottom).append(".dp");
        sb.append(')');
        return sb.toString();
    }

    /**
     * Equal only when start, end and bottom each match (Dp equality).
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuInset)) {
            return false;
        }
        MenuInset menuInset = (MenuInset) obj;
        if (this.start != menuInset.start) {
            return false;
        }
        if (this.end != menuInset.end) {
            return false;
        }
        if (this.bottom == menuInset.bottom) {
            return true;
        }
        return false;
    }
}
