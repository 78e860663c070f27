/*
 * Four issue kinds, INVALID, CLAMPED, UNKNOWN and VERSION, carrying no data.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema;

public enum IssueKind {
    INVALID,
    CLAMPED,
    UNKNOWN,
    VERSION;

}
