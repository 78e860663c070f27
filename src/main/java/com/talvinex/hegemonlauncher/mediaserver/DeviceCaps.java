/*
 * Answers whether the playback device handles a given codec or container.
 */
package com.talvinex.hegemonlauncher.mediaserver;

public interface DeviceCaps {
    boolean supportsCodec(String codec);
    boolean supportsContainer(String container);
}
