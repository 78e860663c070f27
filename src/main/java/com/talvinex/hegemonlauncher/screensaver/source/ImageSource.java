/*
 * Declares an image source: a theme applicability check, loading images for a theme, and fetching
 * one RemoteImage.
 */
package com.talvinex.hegemonlauncher.screensaver.source;

import t9.c_2;

public interface ImageSource {
    Object fetchImage(RemoteImage remoteImage, r9.c_2 continuation);

    boolean isApplicable(ScreensaverTheme theme);

    Object loadImages(ScreensaverTheme theme, c_2 continuation);

    final class DefaultImpls {}
}
