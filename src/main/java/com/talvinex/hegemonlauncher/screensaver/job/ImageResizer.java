/*
 * Declares reading an image file's dimensions, possibly throwing FileNotFoundException.
 */
package com.talvinex.hegemonlauncher.screensaver.job;

import java.io.File;
import java.io.FileNotFoundException;

public interface ImageResizer {
    ImageDims readDimensions(File file) throws FileNotFoundException;
}
