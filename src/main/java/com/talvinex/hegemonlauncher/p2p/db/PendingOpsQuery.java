/*
 * Runs one of three functions fixed at construction by variant. Variant 0 treats the argument as a
 * SQLiteConnection and loads every pending_ops row for the stored tmdbId and mediaType as
 * PendingOpEntity objects in id order. Any other variant treats the argument as an Integer and
 * returns a signed product of the two stored ints.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import app.util.ColumnLookup;

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverHeroKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// One class backs several functions; variant selects which one runs.
public final class PendingOpsQuery implements Function1 {
   public final int variant;
   public final int tmdbId;
   public final int mediaType;

   /**
    * Constructor order is tmdbId, mediaType, variant; variant 0 queries, 1 negates the product,
    * and any other value returns it as is.
    */
   public PendingOpsQuery(int tmdbId, int mediaType, int variant) {
      this.variant = variant;
      this.tmdbId = tmdbId;
      this.mediaType = mediaType;
   }

   @Override
   public final Object invoke(Object argument) {
      switch (variant) {
         case 0: {
            SQLiteStatement statement = ((SQLiteConnection) argument)
                  .prepare("SELECT * FROM pending_ops WHERE tmdbId = ? AND mediaType = ? ORDER BY id");
            ArrayList list;
            try {
               statement.bindLong(1, tmdbId);
               statement.bindLong(2, mediaType);
               // Column positions are resolved once before stepping, so each row is read by plain
               // index.
               int idIndex = ColumnLookup.columnIndex(statement, "id");
               int kindIndex = ColumnLookup.columnIndex(statement, "kind");
               int targetKindIndex = ColumnLookup.columnIndex(statement, "targetKind");
               int targetHexIndex = ColumnLookup.columnIndex(statement, "targetHex");
               int tmdbIdIndex = ColumnLookup.columnIndex(statement, "tmdbId");
               int mediaTypeIndex = ColumnLookup.columnIndex(statement, "mediaType");
               int originIndex = ColumnLookup.columnIndex(statement, "origin");
               int createdAtIndex = ColumnLookup.columnIndex(statement, "createdAtMillis");
               int attemptsIndex = ColumnLookup.columnIndex(statement, "attempts");
               int notBeforeIndex = ColumnLookup.columnIndex(statement, "notBeforeMillis");
               list = new ArrayList<>();
               while (statement.step()) {
                  long id = statement.getLong(idIndex);
                  // Integer columns come back as long and are narrowed by cast, so a stored value
                  // outside int range wraps rather than failing.
                  int kind = (int) statement.getLong(kindIndex);
                  int targetKind = (int) statement.getLong(targetKindIndex);
                  String targetHex;
                  // targetHex and origin are the only columns checked for NULL and become null
                  // fields; the rest are read directly.
                  if (statement.isNull(targetHexIndex)) {
                     targetHex = null;
                  } else {
                     targetHex = statement.getText(targetHexIndex);
                  }
                  int rowTmdbId = (int) statement.getLong(tmdbIdIndex);
                  int rowMediaType = (int) statement.getLong(mediaTypeIndex);
                  byte[] origin = statement.isNull(originIndex) ? null : statement.getBlob(originIndex);
                  long createdAtMillis = statement.getLong(createdAtIndex);
                  int attempts = (int) statement.getLong(attemptsIndex);
                  long notBeforeMillis = statement.getLong(notBeforeIndex);
                  list.add(new PendingOpEntity(id, kind, targetKind, targetHex, rowTmdbId, rowMediaType,
                        origin, createdAtMillis, attempts, notBeforeMillis));
               }
            } finally {
               // Closing in finally frees the statement even when binding or stepping throws; no
               // matching rows yields an empty list.
               statement.close();
            }
            return list;
         }
         case 1: {
            ((Integer) argument).intValue();
            String playId = DiscoverHeroKt.PLAY_ID;
            // For tmdbId 3 and mediaType 2 this returns -6, and the default branch returns 6; int
            // multiplication wraps on overflow without error.
            return -tmdbId * mediaType;
         }
         default: {
            ((Integer) argument).intValue();
            String playId = DiscoverHeroKt.PLAY_ID;
            return tmdbId * mediaType;
         }
      }
   }
}
