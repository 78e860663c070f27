/*
 * Walks a document tree through DocumentsContract and gathers the files below a starting folder as
 * FolderEntry records in a list the caller supplies. scanFolder queries one folder's children and
 * recurses into subfolders while depth is below MAX_DEPTH. It appends every other child it sees.
 * All recursive calls share that one list, and the MAX_SCANNED cap is checked against the list's
 * size.
 */
package com.talvinex.hegemonlauncher.screensaver.folder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

public final class FolderImporter {
    public static final int $stable = 0;
    private static final int MAX_DEPTH = 3;
    private static final int MAX_SCANNED = 3000;
    private static final int MIN_WIDTH = 800;
    private static final int TARGET_WIDTH = 1920;

    public static final FolderImporter INSTANCE = new FolderImporter();

    private FolderImporter() {
    }

    // Recursively collects the non-directory documents below the given tree document,
    // descending into subfolders up to MAX_DEPTH levels.
    public static final void scanFolder(ArrayList<FolderEntry> list, Uri treeUri, Context context, String documentId, int depth) {
        // The cap is checked only on entry to each call, so one folder's loop can overshoot it:
        // with 2999 entries already listed, a folder of 50 files leaves 3049.
        if (list.size() >= MAX_SCANNED) {
            return;
        }
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, documentId);
        // The projection's order fixes the column indexes read below (0 id, 1 name, 2 MIME type, 3
        // size, 4 last modified), and try-with-resources closes the cursor even when a recursive
        // call throws.
        try (Cursor cursor = context.getContentResolver()
                .query(childrenUri, new String[]{"document_id", "_display_name", "mime_type", "_size", "last_modified"}, null,
                        null, null)) {
            // A null cursor ends this folder quietly and adds nothing.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String childId = cursor.getString(0);
                // Rows without a document id are skipped, because the id is needed both to recurse
                // and to build the entry.
                if (childId == null) {
                    continue;
                }
                String mimeType = cursor.getString(2);
                if (mimeType == null) {
                    mimeType = "";
                }
                if (mimeType.equals("vnd.android.document/directory")) {
                    // Starting at depth 0, subfolders are entered at depths 1, 2 and 3; folders
                    // found at depth 3 are not opened, so the root and three nested levels are
                    // scanned.
                    if (depth < MAX_DEPTH) {
                        scanFolder(list, treeUri, context, childId, depth + 1);
                    }
                    continue;
                }
                String displayName = cursor.getString(1);
                // A missing display name becomes an empty string, so FolderEntry never receives
                // null here.
                String name = displayName == null ? "" : displayName;
                long size = cursor.getLong(3);
                long lastModified = cursor.getLong(4);
                list.add(new FolderEntry(childId, name, mimeType, size, lastModified));
            }
        }
    }
}
