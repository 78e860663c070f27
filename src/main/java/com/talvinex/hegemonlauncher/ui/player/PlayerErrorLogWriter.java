/*
 * Appends one piece of text to a UTF-8 log file when run, by reading the whole file, trimming old
 * content if needed and writing it back; any Throwable is caught and dropped, so run never throws.
 */
package com.talvinex.hegemonlauncher.ui.player;

import java.io.File;

public final class PlayerErrorLogWriter implements Runnable {
    public final File file;
    public final String text;

    public PlayerErrorLogWriter(File file, String text) {
        this.file = file;
        this.text = text;
    }

    @Override
    public final void run() {
        File file = this.file;
        String text = this.text;
        try {
            PlayerErrorLog playerErrorLog = PlayerErrorLog.INSTANCE;
            // Reading and rewriting both happen under the PlayerErrorLog.INSTANCE monitor, so two
            // writers holding it cannot interleave and lose an append.
            synchronized (playerErrorLog) {
                String str = "";
                if (file.exists()) {
                    str = kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8);
                }
                // Trim the existing log to 32768 characters once it would pass 65536.
                if (text.length() + str.length() > 65536) {
                    // Example: 60000 existing plus 10000 new characters exceeds 65536, so the last
                    // 32768 existing characters are kept and 42768 are written; the new text
                    // itself is never shortened.
                    str = kotlin.text.StringsKt.takeLast(str, 32768);
                }
                kotlin.io.FilesKt.writeText(file, str.concat(text), kotlin.text.Charsets.UTF_8);
            }
        } catch (Throwable unused) {
        }
    }
}
