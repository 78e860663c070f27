/*
 * ImageDecoder calls this after reading an image's header and before decoding its pixels, and each
 * time it hands the decoder to w_2.k and then w_2.o.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import android.graphics.ImageDecoder;

import b2.w_2;

public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        w_2.k(decoder);
        w_2.o(decoder);
    }
}
