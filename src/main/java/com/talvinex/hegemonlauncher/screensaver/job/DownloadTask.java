/*
 * Packs one download request into a zero-argument callable. The constructor stores the target,
 * URL, byte count, file and a kind selector. invoke then sends those values to one of two static
 * download methods. The kind chosen at construction fixes which downloader runs and which type
 * target must have.
 */
package com.talvinex.hegemonlauncher.screensaver.job;

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DeviantArtWallpaperSync;

import java.io.File;

import B9.a_2;

public final class DownloadTask implements a_2 {
    public final int kind;
    public final Object target;
    public final String url;
    public final long bytes;
    public final File file;

    public DownloadTask(Object target, String url, long bytes, File file, int kind) {
        this.kind = kind;
        this.target = target;
        this.url = url;
        this.bytes = bytes;
        this.file = file;
    }

    // kind 0 downloads through OkHttpImageDownloader, anything else through DeviantArtWallpaperSync.
    @Override
    public final Object invoke() {
        // The target is cast to match kind, so a mismatched pair throws ClassCastException when
        // invoke runs, not when the task is constructed.
        switch (this.kind) {
            case 0:
                // The stored fields are forwarded in the order url, bytes, file, which differs
                // from the constructor's parameter order.
                return OkHttpImageDownloader.performDownload((OkHttpImageDownloader) this.target, this.url, this.bytes, this.file);
            default:
                return DeviantArtWallpaperSync.downloadImage((DeviantArtWallpaperSync) this.target, this.url, this.bytes, this.file);
        }
    }
}
