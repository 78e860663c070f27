/*
 * Immutable pair of id and nameRes with value equality: two instances are equal exactly when both
 * ints match.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class ThemeKeyword {
    private final int id;
    private final int nameRes;

    public ThemeKeyword(int id, int nameRes) {
        this.id = id;
        this.nameRes = nameRes;
    }

    public final int getId() {
        return this.id;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    @Override
    public final String toString() {
        return "ThemeKeyword(id=" + this.id + ", nameRes=" + this.nameRes + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeKeyword)) {
            return false;
        }
        ThemeKeyword themeKeyword = (ThemeKeyword) obj;
        if (this.id != themeKeyword.id) {
            return false;
        }
        return this.nameRes == themeKeyword.nameRes;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so this is 31 * id + nameRes; for example, id 2
        // and nameRes 5 give 67. Overflow wraps, and equal objects always hash alike.
        return Integer.hashCode(this.nameRes) + (Integer.hashCode(this.id) * 31);
    }
}
