/*
 * Supplies the wall-clock time in milliseconds as a plain () -> Long function.
 */
package com.talvinex.hegemonlauncher.mediaserver.plex

internal object CurrentTimeMillis : () -> Long {
    override fun invoke() = System.currentTimeMillis()
}
