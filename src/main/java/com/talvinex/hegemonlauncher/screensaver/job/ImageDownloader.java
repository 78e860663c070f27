/*
 * Declares one download method taking URL, file, byte count and continuation.
 */
package com.talvinex.hegemonlauncher.screensaver.job;

import java.io.File;

import r9.c_2;

public interface ImageDownloader {
    Object download(String url, File file, long bytes, c_2 continuation);
}
