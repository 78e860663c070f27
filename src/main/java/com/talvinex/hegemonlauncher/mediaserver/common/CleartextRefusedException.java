/*
 * IOException subtype for a refused cleartext request, so failure mapping can tell it apart from
 * other IO errors.
 */
package com.talvinex.hegemonlauncher.mediaserver.common;

import java.io.IOException;

public final class CleartextRefusedException extends IOException {
    public static final int $stable = 0;

    public CleartextRefusedException(String message) {
        super(message);
    }
}
