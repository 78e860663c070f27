/*
 * Packs one of two single-statement writes into a Function1 that runs on an SQLiteConnection
 * passed to invoke. The constructor overload used fixes the variant and the payload's type: a
 * String libraryId gives variant 0, and a byte[] signature gives variant 1. invoke binds the key,
 * payload and timestamp and steps the statement once. It closes the statement in a finally block
 * and always returns Unit.
 */
package com.talvinex.hegemonlauncher.mediaserver.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MediaServerWriteCallback implements Function1 {
    public final int variant;
    public final String key;
    /**
     * Holds a String in variant 0 and a byte[] in variant 1, so each branch's cast matches its
     * constructor.
     */
    public final Serializable payload;
    public final long timestamp;

    /**
     * deleteStaleItems uses this overload with serverUid as the key and libraryId as the payload.
     */
    public MediaServerWriteCallback(long timestamp, String key, String payload) {
        this.variant = 0;
        this.key = key;
        this.payload = payload;
        this.timestamp = timestamp;
    }

    public MediaServerWriteCallback(long timestamp, String key, byte[] payload) {
        this.variant = 1;
        this.timestamp = timestamp;
        this.payload = payload;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        long j = this.timestamp;
        // Variant 0 prunes stale media items of a library; variant 1 records a device revocation.
        switch (this.variant) {
            case 0: {
                // The comparison is strict and crawledAt 0 is skipped. With timestamp 1000, a row
                // crawled at 500 is deleted, while rows at 0 or at 1000 stay.
                SQLiteStatement prepare = ((SQLiteConnection) obj).prepare("DELETE FROM mediaserver_items WHERE serverUid = ? AND libraryId = ? AND crawledAt > 0 AND crawledAt < ?");
                String str = this.key;
                try {
                    if (str == null) {
                        prepare.bindNull(1);
                    } else {
                        prepare.bindText(1, str);
                    }
                    String libraryId = (String) this.payload;
                    if (libraryId == null) {
                        prepare.bindNull(2);
                    } else {
                        prepare.bindText(2, libraryId);
                    }
                    prepare.bindLong(3, j);
                    // A single step runs the DELETE; no rows are read back.
                    prepare.step();
                } finally {
                    prepare.close();
                }
                return Unit.INSTANCE;
            }
            default: {
                // The timestamp becomes revokedAtMillis and the key is matched against
                // deviceKeyHex. If no device row matches, the UPDATE changes nothing.
                SQLiteStatement prepare2 = ((SQLiteConnection) obj).prepare("UPDATE known_devices SET revokedAtMillis = ?, revocationSignature = ? WHERE deviceKeyHex = ?");
                try {
                    prepare2.bindLong(1, j);
                    byte[] bArr = (byte[]) this.payload;
                    if (bArr == null) {
                        prepare2.bindNull(2);
                    } else {
                        // The signature bytes are stored as a BLOB; a null array stores NULL.
                        prepare2.bindBlob(2, bArr);
                    }
                    String str2 = this.key;
                    if (str2 == null) {
                        prepare2.bindNull(3);
                    } else {
                        prepare2.bindText(3, str2);
                    }
                    prepare2.step();
                } finally {
                    prepare2.close();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
