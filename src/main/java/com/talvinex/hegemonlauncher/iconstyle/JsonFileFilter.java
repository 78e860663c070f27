/*
 * Accepts only regular files whose extension is exactly "json", so directories, extensionless
 * files and "data.JSON" are all rejected.
 */
package com.talvinex.hegemonlauncher.iconstyle;

import java.io.File;
import java.io.FileFilter;

public final class JsonFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        IconStyleStore.Companion companion = IconStyleStore.Companion;
        if (!file.isFile()) return false;
        String ext = kotlin.io.FilesKt.getExtension(file);
        return ext.equals("json");
    }
}
