package com.talvinex.hegemonlauncher.screensaver.job

import java.io.File

interface ImageDownloader {
    /** Downloads [url] into [file], at most [bytes] bytes. */
    suspend fun download(url: String, file: File, bytes: Long): DownloadResult
}
