package app.util;

import androidx.room.util.StringUtil;

/**
 * Appends "?,?,..." for IN (...) lists of generated DAOs.
 */
public final class QueryPlaceholders {
    private QueryPlaceholders() {}

    public static void appendPlaceholders(int count, StringBuilder builder) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
