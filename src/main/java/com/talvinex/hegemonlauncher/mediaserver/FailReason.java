/*
 * Failure categories for media-server calls; MediaServerHttp.toFailure maps IO exceptions onto
 * CLEARTEXT_REFUSED, TIMEOUT, TLS_ERROR and UNREACHABLE.
 */
package com.talvinex.hegemonlauncher.mediaserver;

import app.util.EnumEntriesFactory;

import kotlin.enums.EnumEntries;

public enum FailReason {
    INVALID_URL,
    UNREACHABLE,
    TIMEOUT,
    CLEARTEXT_REFUSED,
    TLS_ERROR,
    BAD_CREDENTIALS,
    WRONG_SERVER_TYPE,
    SERVER_CHANGED,
    HTTP_ERROR,
    BAD_RESPONSE,
    STORAGE_ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
}
