/*
 * Updates one pending_ops row, found by id, with a new attempt count and earliest retry time. It
 * runs on the SQLiteConnection passed to invoke and returns Unit.
 */
package com.talvinex.hegemonlauncher.p2p.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PendingOpBackoffUpdate implements Function1 {
   public final int attempts;
   public final long notBeforeMillis;
   public final long id;

   /**
    * The constructor takes notBeforeMillis, id, attempts, which differs from both the field order
    * and the bind order, so callers must keep this order.
    */
   public PendingOpBackoffUpdate(long notBeforeMillis, long id, int attempts) {
      this.attempts = attempts;
      this.notBeforeMillis = notBeforeMillis;
      this.id = id;
   }

   @Override
   public final Object invoke(Object connection) {
      SQLiteStatement statement = ((SQLiteConnection) connection)
            .prepare("UPDATE pending_ops SET attempts = ?, notBeforeMillis = ? WHERE id = ?");
      try {
         statement.bindLong(1, attempts);
         statement.bindLong(2, notBeforeMillis);
         statement.bindLong(3, id);
         statement.step();
      } finally {
         statement.close();
      }
      return Unit.INSTANCE;
   }
}
