package com.talvinex.hegemonlauncher.repository;

import android.database.Cursor;

public final class AndroidChannelRepositoryKt {
    // Column value as a string, or null if the column is missing, null or unreadable
    public static final String getColumnString(Cursor cursor, String columnName) {
        String value = null;
        try {
            int columnIndex = cursor.getColumnIndex(columnName);
            // getColumnIndex returns -1 for an unknown column, so that case and SQL NULL both
            // yield null.
            if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                value = cursor.getString(columnIndex);
            }
        } catch (Exception unused) {
        }
        return value;
    }
}
